/*
 * Shared failure response: it always reports unsuccessful, and reading its data throws instead of
 * returning a value.
 */
package com.minovex.restful.bean;

public final class ErrResp extends BaseResp2 {
    public static final ErrResp INSTANCE = new ErrResp();

    private ErrResp() {

    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public Object getData() {
        throw new RuntimeException("Can not call getData in ErrResp");
    }

}
