package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class EncodingsTest {

    @Test
    public void pcxRoundTripKeepsRunsAndHighLiterals() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(1);
        for (int i = 0; i < 64; i++) {
            data.write(7);
        }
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
        String bits = "0000000000000000" + "10101010" + "11111111" + "11111111" + "11111111" + "01100110";
        String packed = HexUtils.compressA(bits);
        assertEquals("(02)10101010(13)01100110", packed);
        assertEquals(bits, HexUtils.uncompressA(packed));
    }
}
