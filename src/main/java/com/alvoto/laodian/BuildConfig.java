package com.alvoto.laodian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
