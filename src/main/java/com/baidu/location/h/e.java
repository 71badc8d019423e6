package com.baidu.location.h;

public final class e {
    private static final l instance = new l();

    /** Always the same l. */
    public static l a() {
        return instance;
    }
}
