package com.quarevo.printer.sdk.impl;

import static org.junit.Assert.assertEquals;

import com.quarevo.printer.sdk.TestBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZPLCreaterTest {
    private final ZPLCreater zpl = new ZPLCreater();

    @Test
    public void bitmapIsOneHexGraphicField() throws Exception {
        byte[] field = zpl.crtiBitmap(5, 6, TestBitmaps.of(
                "#........#",
                ".#.......t"));
        assertEquals("^FO5,6\r\n^GFA,4,4,2,80404000^FS", new String(field, "gbk"));
    }
}
