package za.co.norlerex.samsungpedometer.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordUtil {

	/**
	 * Returns the MD5 digest of the UTF-8 text as 32 lowercase hex digits.
	 */
	public static String generateMD5FromString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			// Signum 1 keeps the digest positive and %032x pads leading zeros, so the result is
			// always 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
