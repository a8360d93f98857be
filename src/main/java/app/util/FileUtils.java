/*
 * Computes MD5 digests and renders them as lowercase hex, giving 32 characters for MD5's 16 bytes.
 */
package app.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, as lowercase hex, of a string (UTF-8) or of a file.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static String getMD5Code(String text) {
        MessageDigest md5 = newMd5();
        // A null text is hashed as the empty string.
        return toHex(md5.digest(StringUtils.notNullString(text).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * MD5 of the file's bytes; null when the file cannot be read.
     */
    public static String getFileMD5(String path) {
        MessageDigest md5 = newMd5();
        try (InputStream in = new FileInputStream(path)) {
            // The file is read in 8 KB blocks, so a large file is never held whole in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        return toHex(md5.digest());
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this unchecked wrap is not
            // expected to be thrown.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops sign extension, so byte -1 gives "ff", and %02x keeps
            // leading zeros, so 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
