/*
 * Encrypts and decrypts short strings with AES-GCM under one key per install. Both public methods
 * call getKey, which loads the key from its own private preferences file or, on first use,
 * generates and stores it. Every encryption draws a new random IV and puts it in front of the
 * output, and decryptValue takes it back from the first 12 bytes. If the stored key is lost or
 * replaced, every earlier value fails to decrypt with a GeneralSecurityException.
 */
package com.rensatec.compass.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensatec.compass.tools.Tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values that the Session keeps in the preferences (last username, device tokens,
 * personal card flags) with AES/GCM. The 256-bit key is made once per install and kept in a
 * private preferences file of the application. An encrypted value is the 12-byte IV followed by
 * the cipher text and its tag; the Session stores it as hex text.
 */
public final class Crypto {

	private static final String PREFERENCES_NAME = "com.rensatec.compass.crypto";

	private static final String KEY_PREFERENCE = "com.rensatec.compass.crypto.key";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final int IV_LENGTH = 12;

	private static final int TAG_LENGTH_BITS = 128;

	private Crypto() {
	}

	/**
	 * Encrypts the UTF-8 bytes of the value with the key of this install.
	 *
	 * @return the IV followed by the cipher text.
	 * @throws NullPointerException when the value is null.
	 */
	public static byte[] encryptValue(Context context, String value) throws GeneralSecurityException {
		byte[] plain = value.getBytes(StandardCharsets.UTF_8);
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV on every call makes the same value encrypt to different bytes each
		// time; GCM must never reuse an IV with one key.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
		byte[] encrypted = cipher.doFinal(plain);
		// Copies the IV and widens the array with zeros, which the next line overwrites with the
		// cipher text; a 3-byte value gives 3 + 16 tag bytes, so the result is 12 + 19 = 31 bytes.
		byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return result;
	}

	/**
	 * Decrypts a value made by encryptValue with the key of this install.
	 *
	 * @throws GeneralSecurityException when the value is too short, was changed or was made with
	 * another key.
	 */
	public static String decryptValue(Context context, byte[] value) throws GeneralSecurityException {
		// A value of 12 bytes or fewer holds no cipher text; longer values that still lack a full
		// 16-byte tag fail in doFinal instead.
		if (value.length <= IV_LENGTH) {
			throw new GeneralSecurityException("Encrypted value too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, value, 0, IV_LENGTH));
		// doFinal checks the tag before returning any text and throws AEADBadTagException, a
		// GeneralSecurityException, when the bytes or the key do not match.
		byte[] plain = cipher.doFinal(value, IV_LENGTH, value.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	/**
	 * Reads the key of this install, making and storing it on first use.
	 */
	private static synchronized SecretKey getKey(Context context) throws GeneralSecurityException {
		// The method is synchronized on the class, so two first calls cannot each generate a key
		// and overwrite the other's.
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		byte[] encodedKey = Tools.fromHexString(preferences.getString(KEY_PREFERENCE, null));
		SecretKey key;
		// A null result, as for a missing preference, takes the branch that generates a key.
		if (encodedKey != null) {
			key = new SecretKeySpec(encodedKey, "AES");
		} else {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256);
			key = generator.generateKey();
			// commit writes synchronously and reports failure; throwing here stops a key that was
			// never saved from encrypting values that could not be decrypted after the process
			// restarts.
			if (!preferences.edit().putString(KEY_PREFERENCE, Tools.toHexString(key.getEncoded())).commit()) {
				throw new GeneralSecurityException("Key could not be stored");
			}
		}
		return key;
	}
}
