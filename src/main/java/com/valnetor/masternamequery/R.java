package com.valnetor.masternamequery;

/** Auto-generated resource identifiers. */
public final class R {
	public static final class array {
		public static final int listArray = 0x7f050000;
		public static final int listValues = 0x7f050001;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int actionbar_title_color = 0x7f06000b;
		public static final int candidate_background = 0x7f060008;
		public static final int candidate_normal = 0x7f060005;
		public static final int candidate_other = 0x7f060007;
		public static final int candidate_recommended = 0x7f060006;
		public static final int layout_border_color = 0x7f06000a;
		public static final int solid_blue = 0x7f060002;
		public static final int solid_green = 0x7f060003;
		public static final int solid_red = 0x7f060000;
		public static final int solid_white = 0x7f060001;
		public static final int solid_yellow = 0x7f060004;
		public static final int status_bar_color = 0x7f060009;
	}
	public static final class drawable {
		public static final int blue = 0x7f020002;
		public static final int green = 0x7f020003;
		public static final int red = 0x7f020001;
		public static final int screen_background_black = 0x7f020005;
		public static final int semi_black = 0x7f020008;
		public static final int translucent_background = 0x7f020006;
		public static final int transparent_background = 0x7f020007;
		public static final int valnetor1 = 0x7f020000;
		public static final int yellow = 0x7f020004;
	}
	public static final class id {
		public static final int btnLogon = 0x7f0b000d;
		public static final int btnSearch = 0x7f0b0008;
		public static final int button1 = 0x7f0b0011;
		public static final int chkDOB = 0x7f0b0005;
		public static final int chkFemale = 0x7f0b0007;
		public static final int chkMale = 0x7f0b000a;
		public static final int chkUnknown = 0x7f0b0009;
		public static final int editFirstName = 0x7f0b0002;
		public static final int editLastName = 0x7f0b0001;
		public static final int editLogonPassword = 0x7f0b000c;
		public static final int editLogonUserName = 0x7f0b000b;
		public static final int editMiddleName = 0x7f0b0003;
		public static final int editSSN = 0x7f0b0004;
		public static final int editTextDOB = 0x7f0b0006;
		public static final int itemExit = 0x7f0b001a;
		public static final int itemLogon = 0x7f0b0019;
		public static final int itemPrefs = 0x7f0b0018;
		public static final int layoutMain = 0x7f0b0000;
		public static final int listNameline = 0x7f0b000e;
		public static final int progSpinner = 0x7f0b000f;
		public static final int textView1 = 0x7f0b0010;
		public static final int txtAddress = 0x7f0b0015;
		public static final int txtDOB = 0x7f0b0017;
		public static final int txtFirstname = 0x7f0b0013;
		public static final int txtLastname = 0x7f0b0012;
		public static final int txtSSN = 0x7f0b0014;
		public static final int txtSex = 0x7f0b0016;
	}
	public static final class integer {
		public static final int SSN_Length = 0x7f070000;
		public static final int one = 0x7f070001;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int logon = 0x7f030001;
		public static final int namelist = 0x7f030002;
		public static final int progress = 0x7f030003;
		public static final int row = 0x7f030004;
	}
	public static final class menu {
		public static final int menu = 0x7f0a0000;
	}
	public static final class string {
		public static final int app_name = 0x7f080000;
		public static final int btnSearch = 0x7f080006;
		public static final int cancel = 0x7f080017;
		public static final int connection_error = 0x7f08001e;
		public static final int conntimeout = 0x7f08003f;
		public static final int descFemale = 0x7f08002b;
		public static final int descMale = 0x7f08002a;
		public static final int descUnknown = 0x7f08002c;
		public static final int deviceID = 0x7f080033;
		public static final int editDOB = 0x7f080025;
		public static final int editFirstName = 0x7f080005;
		public static final int editLastName = 0x7f080004;
		public static final int editMiddleName = 0x7f080024;
		public static final int editSSN = 0x7f080026;
		public static final int hello_world = 0x7f08003b;
		public static final int lblDOB = 0x7f08002f;
		public static final int lblSearchDOB = 0x7f080030;
		public static final int lgnClicked = 0x7f080037;
		public static final int logon = 0x7f080036;
		public static final int lost_connection = 0x7f08001c;
		public static final int menu_settings = 0x7f080002;
		public static final int mnuExit = 0x7f080038;
		public static final int mnuLogon = 0x7f080039;
		public static final int okay = 0x7f080016;
		public static final int onClickListViewItem = 0x7f080032;
		public static final int onClicked = 0x7f080031;
		public static final int page_title = 0x7f08001a;
		public static final int pleasewait = 0x7f08003e;
		public static final int refresh = 0x7f080019;
		public static final int settings = 0x7f080018;
		public static final int strSelectedDate = 0x7f08003a;
		public static final int summaryPassword = 0x7f08000a;
		public static final int summaryURL = 0x7f08000c;
		public static final int summaryUsername = 0x7f080008;
		public static final int summarytimeout = 0x7f080040;
		public static final int textAddress = 0x7f080023;
		public static final int textDOB = 0x7f080011;
		public static final int textFemale = 0x7f080028;
		public static final int textFirstname = 0x7f080014;
		public static final int textLastName = 0x7f080013;
		public static final int textLastnameFirstname = 0x7f08000f;
		public static final int textMale = 0x7f080027;
		public static final int textSSN = 0x7f080010;
		public static final int textSex = 0x7f080022;
		public static final int textUnknown = 0x7f080029;
		public static final int titleNameLine = 0x7f080012;
		public static final int titlePassword = 0x7f080009;
		public static final int titlePrefs = 0x7f08000d;
		public static final int titleTimeline = 0x7f08000e;
		public static final int titleURL = 0x7f08000b;
		public static final int titleUserName = 0x7f080007;
		public static final int title_activity_main = 0x7f080003;
		public static final int title_activity_network = 0x7f080015;
		public static final int title_activity_open_pdf = 0x7f08002e;
		public static final int title_activity_pdf_view = 0x7f08003d;
		public static final int title_activity_settings = 0x7f080020;
		public static final int title_activity_splash = 0x7f08003c;
		public static final int tt_app_name = 0x7f080001;
		public static final int txtAddress = 0x7f080021;
		public static final int txtPassword = 0x7f080035;
		public static final int txtUserName = 0x7f080034;
		public static final int updated = 0x7f08001b;
		public static final int urlsetting = 0x7f08002d;
		public static final int wifi_connected = 0x7f08001d;
		public static final int xml_error = 0x7f08001f;
	}
	public static final class style {
        public static final int AppTheme = 0x7f090000;
	}
	public static final class xml {
		public static final int prefs = 0x7f040000;
	}
}
