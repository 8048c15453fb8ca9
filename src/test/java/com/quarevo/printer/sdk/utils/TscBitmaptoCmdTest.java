package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertEquals;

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
        assertEquals("BITMAP 3,4,2,1,10,(11)55\r\n", new String(cmd, "UTF-8"));
    }

    @Test
    public void compressedImageWithNoRunIsAllHex() throws Exception {
        byte[] cmd = TsplImageCmd.printCompressA_Image(0, 0, "10", TestBitmaps.of(
                "#.#.#.#.##",
                ".#.#.#.#.#"));
        assertEquals("CLS\r\nBITMAP 0,0,2,2,10,553FAABF\r\nPRINT 1\r\n",
                new String(cmd, "UTF-8"));
    }
}
