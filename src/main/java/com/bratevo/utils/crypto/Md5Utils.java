/*
 * Computes message digests of a file, a byte array or a string and renders them as lowercase hex.
 * Every path ends in toHexString, which delegates to toHexRange over the whole array. The digest
 * algorithm is the name passed to MessageDigest.getInstance, and a NoSuchAlgorithmException is
 * printed and turned into a null result.
 */
package com.bratevo.utils.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5OfFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }

        FileInputStream is = new FileInputStream(file);
        try {
            FileChannel fc = is.getChannel();
            // Maps the whole file read-only instead of reading it in chunks; an IOException from
            // opening or mapping propagates to the caller.
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(buffer);
            return toHexString(digest.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // closing the stream closes its channel too
            is.close();
        }

        return null;
    }

    public static String md5OfBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(bytes);
            return toHexString(digest.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String md5OfString(String str) {
        if (str == null) {
            return null;
        }

        // getBytes() uses the platform default charset, so the same text can digest differently on
        // platforms with different defaults.
        return md5OfBytes(str.getBytes());
    }

    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        return toHexRange(bytes, 0, bytes.length);
    }

    private static String toHexRange(byte[] bytes, int start, int length) {
        if (bytes == null || start < 0 || length < 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder(length * 2);
        int end = start + length;
        for (int i = start; i < end; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255,
            // giving "ff", and byte 10 gives "a", which is padded to "0a" below.
            String s = Integer.toHexString(bytes[i] & 0xFF);
            //s 前面补0
            if (s.length() == 1) {
                s = '0' + s;
            }

            builder.append(s);
        }

        return builder.toString();
    }
}
