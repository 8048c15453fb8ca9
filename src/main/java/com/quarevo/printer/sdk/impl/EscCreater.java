/*
 * Builds ESC/POS byte sequences: most methods return a fixed escape prefix followed by the
 * caller's parameter byte, while the QR and barcode methods chain several sequences through
 * HexUtils.byteMerger. crtiQrcode emits size, store and print in that order, because the print
 * function outputs only symbol data already stored. Byte parameters are unboxed, so a null one
 * throws NullPointerException, and no state is kept between calls.
 */
package com.quarevo.printer.sdk.impl;

import com.quarevo.printer.sdk.api.AbsEscCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

import java.nio.charset.StandardCharsets;

public class EscCreater extends AbsEscCreater {
    @Override
    public byte[] crtinit() {
        return new byte[]{27, 64};
    }

    @Override
    public byte[] crtiLf() {
        return new byte[]{0x0A};
    }

    @Override
    public byte[] crtiCr() {
        return new byte[]{0x0D};
    }

    @Override
    public byte[] crtiSetCharSize(Byte n) {
        return new byte[]{0x1D, 0x21, n};
    }

    @Override
    public byte[] crtiLocation(int n) {
        // Splits n into low and high bytes, e.g. 300 gives nL 44 and nH 1.
        int nL = n % 256;
        int nH = n / 256;
        System.out.println("");
        System.out.println(nL);
        System.out.println(nH);
        return new byte[]{0x1B, 0x24, (byte) nL, (byte) nH};
    }

    @Override
    public byte[] crtiReverse(Byte n) {
        return new byte[]{0x1D, 0x42, n};
    }

    @Override
    public byte[] crtiAlign(Byte n) {
        return new byte[]{0x1B, 0x61, n};
    }

    @Override
    public byte[] crtiPrintAndfeed(Byte n) {
        return new byte[]{0x1B, 0x64, n};
    }

    @Override
    public byte[] crtiprintMode(Byte n) {
        return new byte[]{0x1B, 0x21, n};
    }

    @Override
    public byte[] crtiUnline(Byte n) {
        return new byte[]{0x1B, 0x2D, n};
    }

    @Override
    public byte[] crtiBold(Byte n) {
        return new byte[]{0x1B, 0x45, n};
    }

    @Override
    public byte[] crtiQr_write(String data) {
        // pL/pH: low and high byte of the data's byte length plus 3
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // The +3 counts the three bytes 0x31 0x50 0x30 that follow pL and pH ahead of the data;
        // e.g. "ABC" encodes to 3 UTF-8 bytes, giving pL 6 and pH 0.
        int pL = (bytes.length + 3) % 256;
        int pH = (bytes.length + 3) / 256;
        return crtiQr_write((byte) pL, (byte) pH, bytes);
    }

    @Override
    public byte[] crtiCharfont(Byte n) {
        return new byte[]{0x1B, 0x4D, n};
    }

    @Override
    public byte[] crtiRotav(Byte n) {
        return new byte[]{0x1B, 0x56, n};
    }

    @Override
    public byte[] crtiHorse(Byte n) {
        return new byte[]{0x1B, 0x7B, n};
    }

    @Override
    public byte[] crtiQr_size(Byte n) {
        return new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, n};
    }

    @Override
    public byte[] crtiQr_write(Byte pL, Byte pH, byte[] data) {
        // pL and pH must already include the three function bytes after them; crtiQr_write(String)
        // computes them that way.
        return HexUtils.byteMerger(new byte[]{0x1d, 0x28, 0x6b, pL, pH, 0x31, 0x50, 0x30}, data);
    }

    @Override
    public byte[] crtiQr_print() {
        return new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
    }

    @Override
    public byte[] crtiBarcode_hri_font(Byte n) {
        return new byte[]{0x1D, 0x66, n};
    }

    @Override
    public byte[] crtiBarcode_hri_location(Byte n) {
        return new byte[]{0x1D, 0x48, n};
    }

    @Override
    public byte[] crtiBarcode_height(Byte n) {
        return new byte[]{0x1D, 0x68, n};
    }

    @Override
    public byte[] crtiBarcode_width(Byte n) {
        return new byte[]{0x1D, 0x77, n};
    }

    @Override
    public byte[] crtiBarcode_print_m1(Byte m, byte[] data) {
        // The trailing 0x00 terminates the data for this form, which carries no length byte.
        byte[] bytes = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m}, data);
        return HexUtils.byteMerger(bytes, new byte[]{0x00});
    }

    @Override
    public byte[] crtiBarcode_print_m2(Byte m, Byte n, byte[] data) {
        return HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m, n}, data);
    }

    @Override
    public byte[] crtiBarcode(Byte width, Byte height, Byte font, Byte loc, Byte m, byte[] data) {
        // Height, width, HRI font and HRI position commands are emitted first so they apply to the
        // barcode appended after them.
        byte[] bytes = {0x1D, 0x68, height};
        byte[] wbyte = {0x1D, 0x77, width};
        bytes = HexUtils.byteMerger(bytes, wbyte);

        byte[] fontbyte = {0x1D, 0x66, font};
        bytes = HexUtils.byteMerger(bytes, fontbyte);

        byte[] locbyte = {0x1D, 0x48, loc};
        bytes = HexUtils.byteMerger(bytes, locbyte);

        // m below 7 uses the NUL-terminated form; 73 prefixes the data with 0x7B 0x42 and counts
        // those two bytes in the length byte, so 10 data bytes give 12; any other m sends the
        // plain data length. Length bytes are cast, so lengths above 255 wrap.
        if (m < 7) {
            byte[] str = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m}, data);
            bytes = HexUtils.byteMerger(bytes, str);
            byte[] end = {0x00};
            bytes = HexUtils.byteMerger(bytes, end);
        } else if (m == 73) {
            byte[] str = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m, (byte) (data.length + 2), 0x7B, 0x42}, data);
            bytes = HexUtils.byteMerger(bytes, str);
        } else {
            byte[] str = HexUtils.byteMerger(new byte[]{0x1D, 0x6B, m, (byte) data.length}, data);
            bytes = HexUtils.byteMerger(bytes, str);
        }
        return bytes;
    }

    @Override
    public byte[] crtiQrcode(int size, String content) {
        // Any exception while building, including a null content, makes this return null instead
        // of throwing; size is cast to byte, so values above 255 wrap.
        try {
            byte[] bytes = HexUtils.byteMerger(crtiQr_size((byte) size), crtiQr_write(content));
            bytes = HexUtils.byteMerger(bytes, crtiQr_print());
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] crtiSizeWidth(int width) {
        // Width goes low byte first, e.g. 576 gives 64 then 2.
        return new byte[]{0x1D, 0x57, (byte) (width % 256), (byte) (width / 256)};
    }

    @Override
    public byte[] crtiPapertype(int type) {
        return new byte[]{};
    }

    @Override
    public byte[] crtiCmdtype(int type) {
        return new byte[]{};
    }
}
