package com.wellaren.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ImageUrlUtils {

	// A file name safe key for an image url: the hex MD5 of the url.
	public static String toCacheKey(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros, so every key has 32 hex digits; signum 1 keeps a high
			// first byte from making the number negative.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
