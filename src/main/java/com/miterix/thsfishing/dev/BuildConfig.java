package com.miterix.thsfishing.dev;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
