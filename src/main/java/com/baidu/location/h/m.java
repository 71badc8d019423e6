/*
 * Its single static accessor returns whatever e.a() yields, typed as l.
 */
package com.baidu.location.h;

public final class m {

    public static l a() {
        return e.a();
    }
}
