/*
 * Checks EscCreater's ESC/POS byte sequences by joining command outputs and comparing their hex
 * form with expected strings. One test builds a whole receipt with a barcode and QR code. The
 * other covers how each barcode form ends or counts its data.
 */
package com.quarevo.printer.sdk.impl;

import static org.junit.Assert.assertEquals;

import com.quarevo.printer.sdk.utils.HexUtils;

import org.junit.Test;

public class EscCreaterTest {
    private final EscCreater esc = new EscCreater();

    /**
     * Starts from an empty array and appends each part with byteMerger, in argument order.
     */
    private static byte[] join(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            all = HexUtils.byteMerger(all, part);
        }
        return all;
    }

    private static String hex(byte[]... parts) {
        return HexUtils.byteTobyteStr(join(parts));
    }

    @Test
    public void receiptWithBarcodeAndQrCode() throws Exception {
        String receipt = hex(esc.crtinit(), esc.crtiSizeWidth(576), esc.crtiBold((byte) 1), esc.crtiAlign((byte) 1),
                "Total 9.90".getBytes("gbk"), esc.crtiLf(),
                esc.crtiBarcode((byte) 2, (byte) 80, (byte) 0, (byte) 2, (byte) 73, "No.123".getBytes()),
                esc.crtiQrcode(6, "https://example.org"));
        // Width 576 appears little-endian as 40 02. The CODE128 data No.123 is led by length 08,
        // which counts the 7B 42 selector plus its 6 bytes. The QR store length 0x16 is the 19 URL
        // bytes plus 3.
        assertEquals("1B40" + "1D574002" + "1B4501" + "1B6101" + "546F74616C20392E3930" + "0A"
                + "1D6850" + "1D7702" + "1D6600" + "1D4802" + "1D6B49087B42" + "4E6F2E313233"
                + "1D286B0300314306" + "1D286B1600315030" + "68747470733A2F2F6578616D706C652E6F7267"
                + "1D286B0300315130", receipt);
        // The data bytes are the UTF-8 form of the two characters. The length byte 09 is those 6
        // bytes plus 3.
        assertEquals("1D286B0900315030" + "E7A5A8E68DAE", hex(esc.crtiQr_write("票据")));
    }

    @Test
    public void barcodeFunctionsEndOrCountTheirData() throws Exception {
        byte[] data = "123".getBytes();
        String head = "1D6850" + "1D7702" + "1D6600" + "1D4800";
        // Type 4 ends its data with a NUL. Type 73 gets 7B 42 and a length of 5 (2 + 3 data
        // bytes). Type 69 gets a bare length byte of 3.
        assertEquals(head + "1D6B04" + "313233" + "00",
                hex(esc.crtiBarcode((byte) 2, (byte) 80, (byte) 0, (byte) 0, (byte) 4, data)));
        assertEquals(head + "1D6B49057B42" + "313233",
                hex(esc.crtiBarcode((byte) 2, (byte) 80, (byte) 0, (byte) 0, (byte) 73, data)));
        assertEquals(head + "1D6B4503" + "313233",
                hex(esc.crtiBarcode((byte) 2, (byte) 80, (byte) 0, (byte) 0, (byte) 69, data)));
        assertEquals("1D6B04" + "313233" + "00", hex(esc.crtiBarcode_print_m1((byte) 4, data)));
    }
}
