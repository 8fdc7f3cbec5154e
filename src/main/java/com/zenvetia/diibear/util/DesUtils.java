/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding, using a key fixed in the method, and
 * returns the ciphertext as single-line Base64 text.
 */
package com.zenvetia.diibear.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

	/**
	 * 加密后转字符串（过程 utf8 -> byte[] -> 转Base64Code ）
	 */
	public static String encryptDes(String str) {
		try {
			String desKey = "YOUR_KEY";
			byte[] desKeyBytes = desKey.getBytes("UTF-8");
			SecretKeySpec key = new SecretKeySpec(desKeyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] clearText = str.getBytes("UTF-8");
			byte[] cipherText = cipher.doFinal(clearText);
			String encodedStr = new String(Base64.encode(cipherText,
					Base64.NO_WRAP));
			return encodedStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a step above throws, which includes a null str; the caller then gets
		// the input back unchanged.
		return str;
	}

}
