package com.zaldemex.beebestmanager;

public final class AppFlags {
    /** Set once the Flutter plugins have been registered. */
    public static boolean registered;
}
