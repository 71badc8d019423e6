package com.baidu.location.h;

public final class c {
    private static final k instance = new k();

    /** Always the same k. */
    public static k a() {
        return instance;
    }
}
