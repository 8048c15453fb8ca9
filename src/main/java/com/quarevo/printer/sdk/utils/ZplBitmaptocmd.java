package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into one ZPL graphic field (^GFA, hex data). A 1 bit is a black dot, the first
 * pixel is the high bit, and rows are padded to whole bytes with white.
 */
public class ZplBitmaptocmd {

    public static byte[] addImage(int x, int y, Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int wPrintByte = (width + 7) / 8;//每行打印的字节数
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] imgbuf = new byte[wPrintByte * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pixel = pixels[i * width + j];
                int alpha = (pixel >> 24) & 0xff;
                int red = (pixel & 0x00FF0000) >> 16;
                int green = (pixel & 0x0000FF00) >> 8;
                int blue = pixel & 0x000000FF;
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                // 全透明为白色
                if (alpha != 0 && grey < 128) {
                    imgbuf[i * wPrintByte + j / 8] |= (byte) (0x80 >> (j % 8));
                }
            }
        }
        String istr = String.format("^FO%d,%d\r\n^GFA,%d,%d,%d,%s^FS", x, y, imgbuf.length, imgbuf.length,
                wPrintByte, HexUtils.byteTobyteStr(imgbuf));
        return HexUtils.hexgetBytes(istr);
    }
}
