/*
 * Hashes a password by appending a fixed salt and digesting the UTF-8 bytes with SHA-512. It
 * returns the digest as Base64 text, or null if the algorithm or encoding is unavailable. The same
 * input always gives the same output.
 */
package jaltelin.comp.pclauncher.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.mina.util.Base64;

public class EncryptionUtil {

    private static final String SALT = "H§R&q}9";

    public static String encrypt(String password) {
        String generatedPassword;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update((password + SALT).getBytes("UTF-8"));
            byte[] bytes = md.digest();
            // The 64 digest bytes encode to 88 Base64 characters, ending in "==".
            bytes = Base64.encodeBase64(bytes);
            generatedPassword = new String(bytes, "UTF-8");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException  e) {
            generatedPassword = null;
        }
        return generatedPassword;
    }
}
