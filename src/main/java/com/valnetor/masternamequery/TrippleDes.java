/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * single-line Base64. The constructor only stores the key text. On every call, encrypt turns the
 * key and the fixed IV string into bytes with the platform default charset and builds a new
 * Cipher, so one instance can be reused for many calls.
 */
package com.valnetor.masternamequery;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TrippleDes {
	
	public static final String DESEDE_ENCRYPTION_SCHEME_PADDING = "DESede/CBC/PKCS5Padding";
	public static final String DESEDE_ENCRYPTION_SCHEME = "DESEDE";
	public static final String DES_ENCRYPTION_SCHEME = "DES";
	String key;
	String initializationVector;
	IvParameterSpec iv;

	public TrippleDes(String key) throws Exception { 
		try{
			this.key = key;
			this.initializationVector = "CHANGEME";
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	public String encrypt(String unencryptedString) throws IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException {

		byte[] plaintext = unencryptedString.getBytes();
		// DESede needs a key of 24 bytes (some providers also accept 16); any other length makes
		// init throw InvalidKeyException, which passes up to the caller.
		byte[] tdesKeyData = key.getBytes();
		// CBC needs an IV of exactly one DES block, which is 8 bytes.
		byte[] myIV = initializationVector.getBytes();
		
		Cipher c3des = Cipher.getInstance(DESEDE_ENCRYPTION_SCHEME_PADDING);
		SecretKeySpec myKey = new SecretKeySpec(tdesKeyData, DESEDE_ENCRYPTION_SCHEME);
		
		IvParameterSpec ivspec = new IvParameterSpec(myIV);

		try {
			c3des.init(Cipher.ENCRYPT_MODE, myKey, ivspec);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
	
		// NO_WRAP leaves out line breaks, so the result fits as one line of text inside an XML
		// element.
		return Base64.encodeToString(c3des.doFinal(plaintext), Base64.NO_WRAP);

	}

}
