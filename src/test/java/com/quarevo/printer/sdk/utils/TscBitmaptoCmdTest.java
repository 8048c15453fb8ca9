/*
 * Checks TSPL BITMAP commands from TscBitmaptoCmd and TsplImageCmd, covering run-length mode 10,
 * raw mode 0, zlib mode 3, reversed pixel order and width-limited scaling. In the raw and
 * run-length outputs, black pixels are 0 bits and white (including row padding) are 1 bits.
 */
package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.quarevo.printer.sdk.TestBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TscBitmaptoCmdTest {

    @Test
    public void mode10WritesRunsAndHexBytes() throws Exception {
        byte[] cmd = TscBitmaptoCmd.addImage(3, 4, 10, TestBitmaps.of("........#.#.#.#."));
        // The first 8 white pixels form 0xFF, which is one byte of 1 bits, written (11). The
        // pattern #.#.#.#. is 01010101, shown as hex 55.
        assertEquals("BITMAP 3,4,2,1,10,(11)55\r\n", new String(cmd, "UTF-8"));
    }

    @Test
    public void compressedImageWithNoRunIsAllHex() throws Exception {
        byte[] cmd = TsplImageCmd.printCompressA_Image(0, 0, "10", TestBitmaps.of(
                "#.#.#.#.##",
                ".#.#.#.#.#"));
        // Padding bits are 1. So the row "##" plus six pad bits gives 0x3F, and ".#" plus six pad
        // bits gives 0xBF.
        assertEquals("CLS\r\nBITMAP 0,0,2,2,10,553FAABF\r\nPRINT 1\r\n",
                new String(cmd, "UTF-8"));
    }

    @Test
    public void mode0MarksWhiteAndMode4MarksBlackWithOtsuThreshold() throws Exception {
        Bitmap grey = TestBitmaps.of(
                "g........g",
                ".g........");
        byte[] mode0 = TscBitmaptoCmd.addImage(3, 4, 0, grey);
        // Grey 'g' pixels count as black here. Row 0 gives 0x7F 0xBF.
        assertEquals("BITMAP 3,4,2,2,0," + "\u007F\u00BF\u00BF\u00FF" + "\r\n", new String(mode0, "ISO-8859-1"));

        String mode4 = new String(TscBitmaptoCmd.addImage(3, 4, 4, grey), "ISO-8859-1");
        String header = "BITMAP 3,4,2,2,3,";
        assertEquals(header, mode4.substring(0, header.length()));
        int comma = mode4.indexOf(',', header.length());
        int length = Integer.parseInt(mode4.substring(header.length(), comma));
        // The command is the header, then the decimal length, a comma, that many zlib bytes, and
        // CR LF.
        assertEquals(comma + 1 + length + 2, mode4.length());
        byte[] zlib = mode4.substring(comma + 1, comma + 1 + length).getBytes("ISO-8859-1");
        // In the zlib payload the bits are inverted: black pixels are 1s.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x40, 0x40, 0x00}, ZLibUtils.decompress(zlib));
    }

    @Test
    public void dir1ReadsThePixelsBackwards() throws Exception {
        byte[] cmd = TscBitmaptoCmd.imgToInstruct(0, 0, 0, 1, TestBitmaps.of(
                "#........#",
                ".#.......t"));
        // Rows and columns are both reversed (a 180° turn). The transparent pixel leads row 0 and
        // reads as white, giving FF 7F.
        assertEquals("BITMAP 0,0,2,2,0," + "\u00FF\u007F\u007F\u00BF" + "\r\n", new String(cmd, "ISO-8859-1"));
    }

    @Test
    public void scaleLimtKeepsTheAspectRatio() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap scaled = TscBitmaptoCmd.scaleLimt(bitmap, 384);
        assertEquals(384, scaled.getWidth());
        // 100 * 384 / 200 = 192.
        assertEquals(192, scaled.getHeight());
        // An image already at the width limit is returned as the same object, not a copy.
        assertSame(scaled, TscBitmaptoCmd.scaleLimt(scaled, 384));
    }
}
