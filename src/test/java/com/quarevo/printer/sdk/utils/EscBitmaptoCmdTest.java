/*
 * Checks the ESC/POS image commands built by EscBitmaptoCmd. These are 24-dot column bands, GS v 0
 * raster blocks (whole and split into 80-row pieces), and the same raster bytes sent over the fake
 * Bluetooth link after an ESC @ reset.
 */
package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quarevo.printer.sdk.TestBitmaps;
import com.quarevo.printer.sdk.km_bluetooth.BtSocket;
import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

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

        // Each band has the ESC * header (5 bytes), then 3 bytes for each of the 384 columns (24
        // vertical dots), then a line feed. Because 25 rows need two bands, the second band holds
        // only row 24.
        int band = 5 + 384 * 3 + 1;
        byte[] expected = new byte[3 + 2 * band];
        expected[0] = 0x1B;
        // ESC 3 with n 0 (the byte left at zero) sets line spacing to zero, so the bands butt
        // together.
        expected[1] = 0x33;
        for (int j = 0; j < 2; j++) {
            int at = 3 + j * band;
            expected[at] = 0x1B;
            expected[at + 1] = 0x2A;
            expected[at + 2] = 33;
            // 384 columns written low byte first: 384 = 128 + 1 * 256.
            expected[at + 3] = (byte) 128;
            expected[at + 4] = 1;
            expected[at + band - 1] = 10;
        }
        expected[3 + 5] = (byte) 0x80;
        // Pixel (1,23) is column 1 and dot 23 of the first band. That puts it in the third byte of
        // that column, at the lowest bit.
        expected[3 + 5 + 3 + 2] = 0x01;
        // Pixel (383,24) is the top dot of the last column in the second band.
        expected[3 + band + 5 + 383 * 3] = (byte) 0x80;
        assertArrayEquals(expected, EscBitmaptoCmd.esc_imgToInstruct1(0, bitmap));
    }

    @Test
    public void rasterImageHasOneHeaderAndBlackBits() throws Exception {
        // The bytes are GS v 0 with 2 bytes per row (10 pixels rounded up) and 2 rows. Row 0 gives
        // 80 40, and row 1 gives 40 00 because the 't' pixel prints as white.
        assertEquals("1D76300002000200" + "80404000", HexUtils.byteTobyteStr(EscBitmaptoCmd.esc_imgToInstructAll(0,
                TestBitmaps.of("#........#", ".#.......t"))));
    }

    @Test
    public void rasterImageSplitsInto80RowBlocks() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int row : new int[]{0, 80, 160, 199}) {
            bitmap.setPixel(0, row, Color.BLACK);
        }
        byte[] block = new byte[80];
        block[0] = (byte) 0x80;
        byte[] last = new byte[40];
        last[0] = (byte) 0x80;
        last[39] = (byte) 0x80;
        // 200 rows split into 80, 80 and 40 rows (0x50 and 0x28 in the header). Black rows 160 and
        // 199 land at offsets 0 and 39 of the last block.
        String expected = "1D76300001005000" + HexUtils.byteTobyteStr(block)
                + "1D76300001005000" + HexUtils.byteTobyteStr(block)
                + "1D76300001002800" + HexUtils.byteTobyteStr(last);
        assertEquals(expected, HexUtils.byteTobyteStr(EscBitmaptoCmd.esc_imgToInstruct(0, bitmap)));
    }

    @Test
    public void imagesSentOverBluetoothPrintTransparentPixelsWhite() throws Exception {
        BtSocket.enableAdapter();
        Kmbluetooth.getInstance().openBluetoothAdapter();
        // Opening the connection returns 0 on success.
        assertEquals(0, Kmbluetooth.getInstance().getConnectedBlutooth(BtSocket.MAC));
        try {
            EscBitmaptoCmd.singleThreshold(TestBitmaps.of("#........#", ".#.......t"), 0);
            BtSocket.assertReceived(HexUtils.hexStr2ByteArr("1B40" + "1D76300002000200" + "80404000"));
            EscBitmaptoCmd.esc1_imgToInstruct(0, TestBitmaps.of("#........#", ".#.......t"));
            // This path sends the same bytes as singleThreshold and then adds four CR LF pairs.
            BtSocket.assertReceived(HexUtils.hexStr2ByteArr("1B40" + "1D76300002000200" + "80404000" + "0D0A0D0A0D0A0D0A"));
        } finally {
            Kmbluetooth.getInstance().closeBluetoothAdapter();
        }
    }
}
