/*
 * Console logging helpers: d, i, v and w print "tag : text" to standard output, and both e
 * overloads print to standard error.
 */
package com.pelvorix.vast.domain.model;

public class VASTLog {

    public static void d(String tag, Object text) {
        System.out.println(tag + " : " + text);
    }

    public static void i(String tag, Object text) {
        System.out.println(tag + " : " + text);
    }

    public static void v(String tag, Object text) {
        System.out.println(tag + " : " + text);
    }

    public static void w(String tag, Object text) {
        System.out.println(tag + " : " + text);
    }

    public static void e(String tag, Object text) {
        System.err.println(tag + " : " + text);
    }

    /**
     * Appends the throwable's message, then prints its stack trace; a null throwable throws
     * NullPointerException.
     */
    public static void e(String tag, Object text, Throwable e) {
        System.err.println(tag + " : " + text + " : " + e.getMessage());
        e.printStackTrace();
    }
}
