/*
 * Builds random alphanumeric strings, drawing each character uniformly from 62 letters and digits
 * with SecureRandom.
 */
package com.ixlanex.et.utils;

import java.security.SecureRandom;

/**
 * 随机字符串（字母和数字）
 */
public final class RandomStrGen {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStrGen() {
    }

    public static String getRandomString(int length) {
        // Length 0 gives an empty string; a negative length fails here in the StringBuilder
        // constructor before any character is drawn.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
