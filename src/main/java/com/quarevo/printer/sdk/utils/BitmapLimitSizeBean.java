/*
 * Plain holder of a print width and height limit as public fields.
 */
package com.quarevo.printer.sdk.utils;

public class BitmapLimitSizeBean {
    //需要限制打印的宽度
    public int limitWidth;
    //需要限制打印的高度
    @Deprecated
    public int limitHeight;

}
