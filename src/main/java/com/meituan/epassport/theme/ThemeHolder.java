/*
 * Keeps one shared EPassportTheme in a public static field, which is null until assigned.
 */
package com.meituan.epassport.theme;

public class ThemeHolder {

    public static EPassportTheme theme;
}
