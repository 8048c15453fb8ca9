package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscBitmaptoCmdTest {

    @Test
    public void bitImageBandsCoverA25RowReceiptImage() {
        Bitmap bitmap = Bitmap.createBitmap(384, 25, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(1, 23, Color.BLACK);
        bitmap.setPixel(383, 24, Color.BLACK);

        int band = 5 + 384 * 3 + 1;
        byte[] expected = new byte[3 + 2 * band];
        expected[0] = 0x1B;
        expected[1] = 0x33;
        for (int j = 0; j < 2; j++) {
            int at = 3 + j * band;
            expected[at] = 0x1B;
            expected[at + 1] = 0x2A;
            expected[at + 2] = 33;
            expected[at + 3] = (byte) 128;
            expected[at + 4] = 1;
            expected[at + band - 1] = 10;
        }
        expected[3 + 5] = (byte) 0x80;
        expected[3 + 5 + 3 + 2] = 0x01;
        expected[3 + band + 5 + 383 * 3] = (byte) 0x80;
        assertArrayEquals(expected, EscBitmaptoCmd.esc_imgToInstruct1(0, bitmap));
    }
}
