package com.baidu.pano.platform.http;

/**
 * Adds no state; both constructors only forward to k.
 */
public class m_2 extends k {

    public m_2() {
        super();
    }

    public m_2(Throwable throwable) {
        super(throwable);
    }

}
