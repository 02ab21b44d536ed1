/*
 * Blank means null, empty, or only characters that trim removes.
 */
package cn.com.tx.aus.util;

public class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
