/*
 * Builds order and prescription numbers from a millisecond time stamp plus random characters, and
 * exposes the random-string builder used by RandomCodeUtils.
 */
package com.eltavel.outpatient.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 编号生成工具
 */
public class UUIDUtils {

    private static final String DIGITS = "0123456789";

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private UUIDUtils() {
    }

    /**
     * 订单号：yyyyMMddHHmmssSSS + 4 位随机数
     */
    public static String getOrderNo() {
        // The result is 17 time characters plus 4 digits, 21 in all.
        return timestamp() + getRandom(4, true);
    }

    /**
     * 处方号：CF + yyyyMMddHHmmssSSS + 4 位随机数
     */
    public static String getPrescriptionNo() {
        // The CF prefix gives 23 characters in all.
        return "CF" + timestamp() + getRandom(4, true);
    }

    /**
     * 指定长度的随机串，onlyNumber 为 true 时只含数字，否则含数字和字母
     */
    public static String getRandom(int length, boolean onlyNumber) {
        // DIGITS gives 10 choices per character and CHARS gives 62.
        String source = onlyNumber ? DIGITS : CHARS;
        StringBuilder builder = new StringBuilder(length);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < length; i++) {
            // Each position is drawn independently and uniformly, so repeated characters are
            // possible. A length of 0 gives an empty string.
            builder.append(source.charAt(random.nextInt(source.length())));
        }
        return builder.toString();
    }

    /**
     * A new formatter is built per call because SimpleDateFormat must not be shared between
     * threads.
     */
    private static String timestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
