/*
 * Hashes the string's default-charset bytes with MD5, spells the digest as 32 lowercase hex
 * characters, and then reorders them through decode.
 */
package com.brabeno.app.bizcircle.util;

import java.security.MessageDigest;

public class MD5 {
    public static String getMD5(String source) {
        char[] array = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String md5StrX = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            byte[] bs = md.digest();
            char[] buffer = new char[32];
            // Each of the 16 digest bytes gives two characters, high nibble first. The mask
            // removes sign extension, so the byte 0xAB, stored as -85, becomes 'a' then 'b'.
            for (int i = 0, k = 0; i < 16; i++) {
                byte b = bs[i];
                buffer[k++] = array[(b >>> 4) & 0x0f];
                buffer[k++] = array[b & 0x0f];
            }
            md5StrX = new String(buffer);
        } catch (Exception e) {

        }
        return decode(md5StrX);
    }

    /**
     * For a 32-character input, the output swaps characters 0 and 31 and characters 4 and 27,
     * leaving the rest in place. For example, an input that starts "abcde" and ends "wxyz" comes
     * out starting "zbcd" and ending "wxya", with the same swap made at positions 4 and 27.
     */
    public static String decode(String md5StrX) {
        StringBuffer sb = new StringBuffer();
        sb.append(md5StrX.charAt(md5StrX.length() - 1));
        sb.append(md5StrX.substring(1, 4));
        sb.append(md5StrX.charAt(md5StrX.length() - 5));
        sb.append(md5StrX.substring(5, md5StrX.length() - 5));
        sb.append(md5StrX.charAt(4));
        sb.append(md5StrX.substring(md5StrX.length() - 4, md5StrX.length() - 1));
        sb.append(md5StrX.charAt(0));
        return sb.toString();
    }
}
