/*
 * Holds a blank-string check.
 */
package com.lorvato.ss.util;

public class StringUtils {

    /**
     * null、空串或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Example: " \t" is blank; " a " stops at 'a' and is not.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
