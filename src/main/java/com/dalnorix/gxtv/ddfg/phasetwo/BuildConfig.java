package com.dalnorix.gxtv.ddfg.phasetwo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
