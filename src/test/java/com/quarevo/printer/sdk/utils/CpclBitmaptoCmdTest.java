package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quarevo.printer.sdk.TestBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CpclBitmaptoCmdTest {

    @Test
    public void mode3SendsZlibOfThePackedImage() throws Exception {
        byte[] cmd = CpclBitmaptoCmd.cpcl_imgToInstruct(3, 4, 3, TestBitmaps.of(
                "#........#",
                ".#.......t"));
        String text = new String(cmd, "ISO-8859-1");
        String header = "CG 2 2 3 4,";
        assertEquals(header, text.substring(0, header.length()));
        int comma = text.indexOf(',', header.length());
        int length = Integer.parseInt(text.substring(header.length(), comma));
        assertEquals(comma + 1 + length + 2, cmd.length);
        assertEquals("\r\n", text.substring(cmd.length - 2));
        assertArrayEquals(new byte[]{(byte) 0x80, 0x40, 0x40, 0x00},
                ZLibUtils.decompress(Arrays.copyOfRange(cmd, comma + 1, comma + 1 + length)));
    }

    @Test
    public void mode0SendsRawBytesBehindCg() throws Exception {
        byte[] cmd = CpclBitmaptoCmd.cpcl_imgToInstruct(3, 4, TestBitmaps.of(
                "#........#",
                ".#.......t"));
        assertEquals("CG 2 2 3 4 " + "\u0080@@\u0000" + "\r\n", new String(cmd, "ISO-8859-1"));
    }
}
