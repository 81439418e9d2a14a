package com.telmevo.xxt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
