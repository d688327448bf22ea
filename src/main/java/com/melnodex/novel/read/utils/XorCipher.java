/*
 * XORs the bytes of a text with a key from CipherKeyUtils, repeating the key cyclically, and
 * carries the result as NO_WRAP Base64. Decoding undoes the Base64 and applies the same XOR, so
 * both sides must use the same key.
 */
package com.melnodex.novel.read.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class XorCipher {
	
	public static String encode(String data) {
		return XorCipher.encodeWithKey("", data);
	}
	
	public static String encodeWithKey(String key , String data) {
		String encryptKey = CipherKeyUtils.getKey(key);
		byte[] dataBytes = data.getBytes();
		int pwdLen = encryptKey.length();
		int result = dataBytes.length;
		byte[] output = new byte[result];
		
		for (int i = 0 ; i < result ; i++) {
			// Only the low byte of each key character is used, and the key wraps around: with a
			// 3-character key, data byte 4 uses key index 1.
			byte keyChar = (byte)(encryptKey.charAt((i % pwdLen)));
			byte dataChar = dataBytes[i];
			output[i] = (byte)((int)keyChar ^ (int)dataChar);
		}
		try {
			String string = new String(Base64.encode(output, Base64.NO_WRAP), "utf-8");
			return string;
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String decode(String encodedString) {
		return XorCipher.decodeWithKey("" , encodedString);
	}
	
	public static String decodeWithKey(String key , String encodedString) {
		String encryptKey = CipherKeyUtils.getKey(key);
		byte[] encodedBytes = Base64.decode(encodedString, Base64.NO_WRAP);
		int pwdLen = encryptKey.length();
		int decodedLen = encodedBytes.length;
		byte[] output = new byte[decodedLen];
		for (int i = 0  ; i < decodedLen ; i++) {
			byte keyChar = (byte)(encryptKey.charAt((i % pwdLen)));
			// XOR is its own inverse, so applying the same key bytes at the same positions
			// restores the original bytes.
			output[i] = (byte)(encodedBytes[i]^keyChar);
		}
		try {
			String string = new String(output, "utf-8");
			return string;
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
