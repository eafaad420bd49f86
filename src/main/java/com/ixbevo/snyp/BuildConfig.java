package com.ixbevo.snyp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
