/*
 * Checks ZPLCreater output as GBK text. One test builds a label from init, line, QR code and print
 * pieces. The other turns a bitmap into a single ^GFA field.
 */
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
    public void labelWithALineAndAQrCode() throws Exception {
        String label = new String(zpl.crtiInit(400, 300), "gbk") + new String(zpl.crtiLine(10, 20, 200, 3, 3), "gbk")
                + new String(zpl.crtiQRcode(10, 40, 5, "H", "12345"), "gbk") + new String(zpl.crtiPrint(1), "gbk");
        // The QR piece separates its lines with a bare LF while the other pieces use CRLF, and its
        // field data is led by HA.
        assertEquals("^XA\r\n^PW400\r\n^LL300\r\n^FO10,20\r\n^GB200,3,3,B,0\r\n^FS"
                + "^FO10,40\n^BQN,2,5,H\n^FDHA,12345^FS\n^PQ1\r\n^XZ\r\n", label);
    }

    @Test
    public void bitmapIsOneHexGraphicField() throws Exception {
        byte[] field = zpl.crtiBitmap(5, 6, TestBitmaps.of(
                "#........#",
                ".#.......t"));
        // Each 10-pixel row packs into 2 bytes. Row one gives 80 40 (pixels 0 and 9). Row two
        // gives 40 00, because its transparent pixel counts as white. That makes 4 bytes in total.
        assertEquals("^FO5,6\r\n^GFA,4,4,2,80404000^FS", new String(field, "gbk"));
    }
}
