/*
 * Hashes a string with MD5 and writes the digest out as hex, two characters per byte.
 */
package com.syrofen.android.tools;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes, as 32 lowercase hex characters.
 */
public class MD5Encrypt implements IEncrypt {

	@Override
	public String encrypt(String source) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each nibble is masked to 0..15 before forDigit, so byte 0x0A gives "0a", keeping
				// two characters per byte. A negative byte such as 0xF3 also comes out as "f3".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked errors and a null source both come out as a RuntimeException, so the
			// interface method needs no throws clause.
			throw new RuntimeException(e);
		}
	}
}
