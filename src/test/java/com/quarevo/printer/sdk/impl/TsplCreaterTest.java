/*
 * Runs TsplCreater under Robolectric with native graphics. Checks a complete label's text, the
 * fixed escape bytes of three device commands, and the text form of a bitmap command.
 */
package com.quarevo.printer.sdk.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quarevo.printer.sdk.utils.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TsplCreaterTest {
    private final TsplCreater tspl = new TsplCreater();

    @Test
    public void turnedLabelWithText() throws Exception {
        // From these nine arguments, only CLS, SIZE, REFERENCE, DIRECTION and SPEED lines are
        // expected before the text.
        byte[] label = tspl.crtiInitPage(40, 30, 8, 16, true, false, 4, -1, true);
        label = HexUtils.byteMerger(label, tspl.crtiText(20, 20, "TSS24.BF2", 0, 1, 1, 0, "Hello"));
        label = HexUtils.byteMerger(label, tspl.crtiPrint(1, 1));
        assertEquals("CLS\r\nSIZE 40mm,30mm\r\nREFERENCE 8,16\r\nDIRECTION 1,0\r\nSPEED 4\r\n"
                + "TEXT 20,20,\"TSS24.BF2\",0,1,1,\"Hello\"\r\nPRINT 1\r\n", new String(label, "gbk"));
    }

    @Test
    public void deviceCommandsAreRawBytes() {
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x3F}, tspl.critGetDevStat());
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x43}, tspl.critRestart());
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x52}, tspl.critReset());
    }

    @Test
    public void wholeImageIsOneBitStringLine() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(1, 0, Color.BLACK);
        StringBuilder bits = new StringBuilder();
        // Width 100 pads to 104 bits (13 bytes) per row, over 8 rows. Here 1 is white and 0 is
        // black, so only bit 1 of row 0 is 0, and the padding bits are 1s.
        for (int i = 0; i < 104 * 8; i++) {
            bits.append(i == 1 ? '0' : '1');
        }
        // The command carries x 5, y 6, 13 bytes per row, height 8 and mode 1, then the bits as
        // ASCII digits on one line.
        assertEquals("BITMAP 5,6,13,8,1," + bits + "\r\n", new String(tspl.crtiBitmap_a1(5, 6, "1", bitmap), "UTF-8"));
    }
}
