package com.baidu.location.h;

/** The one instance that c.a() hands out; it holds no state. */
public final class k {
    k() {
    }
}
