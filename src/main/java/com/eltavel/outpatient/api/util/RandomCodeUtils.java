/*
 * Generates outpatient numbers from a time stamp plus random digits, and plain six-digit random
 * codes.
 */
package com.eltavel.outpatient.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 随机编码工具
 */
public class RandomCodeUtils {

    private RandomCodeUtils() {
    }

    /**
     * 门诊号：yyMMddHHmmssSSS + 3 位随机数
     */
    public static String getOutPatientNo() {
        // The result is 15 time characters plus 3 digits, 18 in all. Two calls in the same
        // millisecond differ only in those digits.
        return new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date()) + UUIDUtils.getRandom(3, true);
    }

    /**
     * 六位随机数字
     */
    public static String sixRandom() {
        // The upper bound is exclusive, so the value runs from 100000 to 999999 and always has six
        // digits.
        return String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
    }
}
