package com.syrofen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
