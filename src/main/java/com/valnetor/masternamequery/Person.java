/*
 * Holds one person's details as immutable public fields; toString returns only the SSN, so
 * anything that prints a Person shows that number.
 */
package com.valnetor.masternamequery;

public class Person {
	public final String ssn;
	public final String lastname;
	public final String firstname;
	public final String middlename;
	public final String address;
	public final String sex;
	public final String dob;
	
	public Person(String ssn, String lastname, String firstname, String middlename, String address, String sex, String dob) {
		this.ssn = ssn;
		this.lastname = lastname;
		this.firstname = firstname;
		this.middlename = middlename;
		this.address = address;
		this.sex = sex;
		this.dob = dob;
	}
	
	@Override
	public String toString() {
		return ssn;
	}

}
