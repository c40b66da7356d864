package com.lanrivel.thanksgiving;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
