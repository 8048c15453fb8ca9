/*
 * Round-trip checks for three encoders: PCX run-length packing, HexUtils' run-length compression
 * of bit strings, and Base64 PNG decoding into a Bitmap that yields null on bad input.
 */
package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.quarevo.printer.sdk.TestBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncodingsTest {

    @Test
    public void pcxRoundTripKeepsRunsAndHighLiterals() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(1);
        // A run of 64 exceeds the largest count a PCX byte can hold (63). It is therefore split
        // into 0xFF 7 (192+63) followed by 0xC1 7.
        for (int i = 0; i < 64; i++) {
            data.write(7);
        }
        // Literal bytes of 0xC0 or more, such as 200 and 250, would be read as counts. The packer
        // writes them with a 0xC1 prefix, while 1 passes through bare.
        data.write(200);
        data.write(3);
        data.write(3);
        data.write(250);
        byte[] plain = data.toByteArray();
        byte[] packed = PCXUtils.compress(plain);
        assertArrayEquals(new byte[]{1, (byte) 255, 7, (byte) 193, 7, (byte) 193, (byte) 200, (byte) 194, 3,
                (byte) 193, (byte) 250}, packed);
        assertArrayEquals(plain, PCXUtils.decompress(packed));
    }

    @Test
    public void runLengthBitStringRoundTrip() {
        // In the expected result, whole bytes that are all zeros or all ones become "(" bit count
        // ")". So 16 zeros become (02) and three 0xFF bytes become (13), while mixed bytes stay as
        // bit text.
        String bits = "0000000000000000" + "10101010" + "11111111" + "11111111" + "11111111" + "01100110";
        String packed = HexUtils.compressA(bits);
        assertEquals("(02)10101010(13)01100110", packed);
        assertEquals(bits, HexUtils.uncompressA(packed));
    }

    @Test
    public void base64PngDecodesToItsBitmapAndBadInputToNull() {
        // From the assertions, '#' is a black pixel and '.' is a white one.
        Bitmap bitmap = TestBitmaps.of("...", ".#.");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

        Bitmap decoded = HexUtils.base64ToBufferedImage(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        assertEquals(3, decoded.getWidth());
        assertEquals(2, decoded.getHeight());
        assertEquals(Color.BLACK, decoded.getPixel(1, 1));
        assertEquals(Color.WHITE, decoded.getPixel(0, 1));
        assertNull(HexUtils.base64ToBufferedImage("!!not base64!!"));
        // Valid Base64 whose bytes are not an image also gives null, not only input that is not
        // Base64.
        assertNull(HexUtils.base64ToBufferedImage(Base64.encodeToString("not an image".getBytes(), Base64.NO_WRAP)));
    }
}
