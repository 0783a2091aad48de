/*
 * Turns strings into Base64 ciphertext and back using a javax.crypto Cipher keyed from a passkey
 * through DESKeySpec. encrypt and encryptWithKey encode the text in charsetName, pass it through
 * encryptBytes (createKey then doEncrypt), Base64-encode the result, decode those bytes with the
 * platform default charset and run cleanString over the output. decrypt undoes the Base64 and
 * cipher steps and decodes in charsetName. The static algorithm field names both the
 * SecretKeyFactory and the Cipher transformation, so one value drives key creation and encryption.
 */
package com.bratevo.utils.crypto;

import android.util.Base64;

import com.bratevo.utils.StringUtils;

import java.nio.charset.Charset;
import java.security.Key;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	/**
	 * Shared by createKey, doEncrypt and doDecrypt; changing it changes key derivation and the
	 * transformation together.
	 */
	static String algorithm = "";

	static String charsetName = "UTF-8";

	private static byte[] decryptBytes(byte[] data, String passkey)
			throws Exception {
		return doDecrypt(data, createKey(passkey), algorithm);
	}

	private static byte[] encryptBytes(byte[] data, String passkey)
			throws Exception {
		return doEncrypt(data, createKey(passkey), algorithm);
	}

	public static String encrypt(String text) throws Exception {
		String cleaned = cleanString(text);

		byte[] plainBytes = cleaned.getBytes(charsetName);

		byte[] encrypted = encryptBytes(plainBytes, "");
		byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
		Charset cs = Charset.defaultCharset();
		String strs = StringUtils.newString(encoded, cs);
		return cleanString(strs);
	}

	public static SecretKey createKey(String passkey)
			throws Exception {

		SecretKey secretKey = null;
		DESKeySpec keySpec = null;
		SecretKeyFactory keyFactory = null;
		// getBytes() uses the platform default charset; DESKeySpec reads only the first 8 bytes
		// and throws InvalidKeyException when fewer are given.
		byte[] keyBytes = passkey.getBytes();

		keySpec = new DESKeySpec(keyBytes);
		keyFactory = SecretKeyFactory.getInstance(algorithm);

		secretKey = keyFactory
				.generateSecret(keySpec);

		return secretKey;
	}

	public static String cleanString(String text) {
		if (text != null) {
			Matcher matcher = Pattern.compile("").matcher(text);
			text = matcher.replaceAll("");
		} else {
			// A null text becomes an empty string, so encrypt treats null input as empty text.
			text = "";
		}
		return text;
	}

	public static String encryptWithKey(String text, String key)
			throws Exception {
		byte[] plainBytes = text.getBytes(charsetName);

		byte[] encrypted = encryptBytes(plainBytes, key);
		byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
		Charset cs = Charset.defaultCharset();
		String strs = StringUtils.newString(encoded, cs);
		return cleanString(strs);
	}

	public static String decrypt(String text)
			throws Exception {
        // Returns null rather than throwing when StringUtils.isEmpty accepts the text, so callers
        // must handle a null result.
        if(StringUtils.isEmpty(text)){
            return null;
        }

        byte[] decoded = Base64.decode(text, Base64.DEFAULT);

		byte[] decrypted = decryptBytes(decoded, "");

		String result = new String(decrypted,charsetName);

		return result;
	}

	public static String encryptQuietly(String text){
		try {
			// Any failure in encrypt is printed and turned into an empty string, so callers never
			// see the exception.
			return encrypt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	private static byte[] doEncrypt(byte[] data, Key key,
                                           String transformation) throws Exception {
		byte[] result = null;
		Cipher cipher = null;
		// A new Cipher is obtained on every call, so no cipher state is shared between calls or
		// threads.
		cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		result = cipher.doFinal(data);
		return result;
	}

	private static byte[] doDecrypt(byte[] data, Key key,
                                           String transformation) throws Exception {
		byte[] result = null;

		Cipher cipher = null;
		cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, key);
		result = cipher.doFinal(data);
		return result;
	}
}
