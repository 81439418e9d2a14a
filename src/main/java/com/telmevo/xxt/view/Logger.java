/*
 * An interface with Log-style verbose, debug, info, warning and error methods, each taking a tag
 * and a message, with an optional Throwable, and returning an int as android.util.Log does.
 */
package com.telmevo.xxt.view;

/**
 * A wrapper interface around {@link android.util.Log}.
 */
public interface Logger {
    public int v(String tag, String msg);
    public int v(String tag, String msg, Throwable tr);
    public int d(String tag, String msg);
    public int d(String tag, String msg, Throwable tr);
    public int i(String tag, String msg);
    public int i(String tag, String msg, Throwable tr);
    public int w(String tag, String msg);
    public int w(String tag, String msg, Throwable tr);
    public int e(String tag, String msg);
    public int e(String tag, String msg, Throwable tr);
}
