/*
 * Subclass of k with no behavior of its own; both constructors forward to the matching superclass
 * constructors.
 */
package com.baidu.pano.platform.http;

public class m extends k {

    public m() {
        super();
    }

    public m(Throwable throwable) {
        super(throwable);
    }

}
