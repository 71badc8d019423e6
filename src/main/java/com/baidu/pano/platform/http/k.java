package com.baidu.pano.platform.http;

/** The exception that the http classes throw; m adds nothing to it. */
public class k extends Exception {
    private static final long serialVersionUID = 1L;

    public k() {
        super();
    }

    public k(Throwable throwable) {
        super(throwable);
    }
}
