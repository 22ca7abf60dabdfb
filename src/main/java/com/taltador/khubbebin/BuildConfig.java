package com.taltador.khubbebin;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
