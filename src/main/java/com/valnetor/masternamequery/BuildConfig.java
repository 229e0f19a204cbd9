package com.valnetor.masternamequery;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
