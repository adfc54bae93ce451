/*
 * Validates passwords: 7 to 16 printable ASCII characters with no spaces, containing at least one
 * letter, one digit and one other symbol.
 */
package com.rallevel.assistproject.utils;

/**
 * 输入校验
 */
public class EditextverifyUtil {

    /**
     * 密码：7-16位，必须同时包含字母、数字和符号，只允许可见的ASCII字符
     */
    public static boolean checkPasswd(String pwd) {
        if (pwd == null || !pwd.matches("[\\x21-\\x7e]{7,16}")) {
            return false;
        }
        return pwd.matches(".*[A-Za-z].*") && pwd.matches(".*[0-9].*") && pwd.matches(".*[^A-Za-z0-9].*");
    }
}
