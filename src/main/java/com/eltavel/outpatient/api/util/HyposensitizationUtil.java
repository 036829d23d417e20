/*
 * Masks personal data for display by keeping a few leading and trailing characters and replacing
 * the rest with asterisks, one per hidden character so the length is kept. Inputs too short to
 * mask come back unchanged, including null.
 */
package com.eltavel.outpatient.api.util;

/**
 * 脱敏工具：姓名、手机号、证件号
 */
public class HyposensitizationUtil {

    private HyposensitizationUtil() {
    }

    /**
     * 姓名：两个字时隐去第二个字，更长时只留首尾（张*、张*丰）
     */
    public static String hyposensitizationForName(String name) {
        // Null and single-character names are returned unchanged.
        if (name == null || name.length() < 2) {
            return name;
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        // For example, a four-character name keeps its first and last characters around two
        // asterisks.
        return name.charAt(0) + repeat(name.length() - 2) + name.charAt(name.length() - 1);
    }

    /**
     * 手机号：留前三位和后四位（138****1234）
     */
    public static String hyposensitizationForPhone(String phone) {
        // Strings under 8 characters are returned as is. An 11-digit number keeps 3 digits, then 4
        // asterisks, then 4 digits.
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + repeat(phone.length() - 7) + phone.substring(phone.length() - 4);
    }

    /**
     * 证件号：留前六位和后四位，长度不变（身份证第17位性别位仍在）
     */
    public static String hyposensitizationForCardNo(String cardNo) {
        // Values under 11 characters are returned unchanged. An 18-character number becomes 6
        // characters, 8 asterisks and 4 characters.
        if (cardNo == null || cardNo.length() < 11) {
            return cardNo;
        }
        return cardNo.substring(0, 6) + repeat(cardNo.length() - 10) + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * Builds count asterisks; zero or a negative count gives an empty string.
     */
    private static String repeat(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
