package com.b2c.hypermarket;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
