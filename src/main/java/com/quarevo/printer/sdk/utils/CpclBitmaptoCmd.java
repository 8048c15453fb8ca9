/*
 * Builds printer commands that draw a bitmap at (o_x, o_y). Pixels are grayed with weights 0.3,
 * 0.59 and 0.11, thresholded at 0x80, and packed eight per byte row by row: a 1 bit for dark, a 0
 * bit for light or fully transparent, with rows padded by 0 bits. The mode picks the wrapper: 1
 * gives an EG line carrying the bytes as text from HexUtils.byteTobyteStr, 0 a CG header followed
 * by the raw bytes, and 3 a CG header with the compressed length and bytes. Any other mode returns
 * an empty array; header text is GBK-encoded.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

public class CpclBitmaptoCmd {


    /**
     * 图片数据转指令
     *
     * @param o_x 起点x坐标
     * @param o_y 起点y坐标
     * @param bi  原始图片
     * @return 指令字节
     */
    public static byte[] cpcl_imgToInstruct(int o_x, int o_y, Bitmap bi) throws Exception {
        // Uses mode 0 and the pixel order of the four-argument overload.
        return cpcl_imgToInstruct(o_x, o_y, 0, bi);
    }

    /**
     * 图片数据转指令
     *
     * @param o_x  起点x坐标
     * @param o_y  起点y坐标
     * @param mode 指令模式
     * @param dir  为1时倒序读取像素
     * @param bi   原始图片
     * @return 指令字节
     */
    public static byte[] cpcl_imgToInstruct(int o_x, int o_y, int mode, int dir, Bitmap bi) throws Exception {

        final int width = bi.getWidth();
        final int height = bi.getHeight();
        // wPrintByte is the row width in bytes after padding: width 10 gives wModByte 6 and
        // wPrintByte 2, so a 10 by 3 image packs into 6 bytes.
        int wModByte = width % 8 == 0 ? 0 : 8 - width % 8;
        int wPrintByte = (width + wModByte) / 8;

        //区域像素
        int[] oldPx = new int[width * height];

        //获取区域像素
        bi.getPixels(oldPx, 0, width, 0, 0, width, height);

        //计算灰度阈值
        int threshold = HexUtils.getThreshold(oldPx);
        System.out.println("int threshold ---" + threshold);
        //遍历像素，灰度化
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = oldPx[i * width + j];
                // With dir 1, pixels are taken from the end of the array, so output pixel (i, j)
                // is source pixel (height-1-i, width-1-j), which turns the image by 180 degrees.
                if (dir == 1) {
                    //从下到上写数据
                    color = oldPx[width * height - 1 - (i * width + j)];


                }

                // The >> 24 shift carries the sign bit, so the & 0xff is needed to bring alpha
                // into 0 to 255.
                final int alpha = color >> 24 & 0xff;
                final int r = (color & 0xff0000) >> 16;
                final int g = (color & 0xff00) >> 8;
                final int b = (color & 0xff);

                int gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);


                //全透明
                if (alpha == 0) {
                    gray = 255;
                } else {
                    // Here a gray of exactly 128 counts as dark; the four-argument overload uses <
                    // 0x80, so 128 is light there.
                    if (gray <= 0x80) {
                        gray = 0;
                    } else {
                        gray = 255;
                    }
                }
                // After thresholding, gray is only 0 or 255, so dark gives bit 1 and light bit 0.
                if (gray == 0xFF) {
                    res.append("0");
                } else {
                    res.append("1");
                }
            }
            for (int k = 0; k < wModByte; k++) {
                res.append("0");
            }
        }
        String x = res.toString();
        // x holds height × wPrintByte × 8 characters, so each 8-character group packs into one
        // byte, high nibble first.
        byte[] bitmapBytes = new byte[x.length() / 8];
        for (int i = 0; i < x.length(); i += 8) {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            y1 <<= 4;
            byte yz = (byte) (y1 | z1);
            bitmapBytes[i / 8] = yz;
        }

        //定义返回数据流
        byte[] result = new byte[]{};
        if (mode == 1) {
            //EG指令，图像数据为十六进制字符串
            String istr = String.format("EG %d %d %d %d %s\r\n", wPrintByte, height, o_x, o_y, HexUtils.byteTobyteStr(bitmapBytes));
            result = istr.getBytes("gbk");
        } else if (mode == 0) {
            //cpcl指令集
            String istr = String.format("CG %d %d %d %d ", wPrintByte, height, o_x, o_y);
            result = istr.getBytes("gbk");

            System.out.println(istr);
            System.out.println(bitmapBytes.length);
            result = HexUtils.byteMerger(result, bitmapBytes);
            result = HexUtils.byteMerger(result, "\r\n".getBytes("gbk"));
        } else if (mode == 3) {
            //cpcl指令集，图像数据压缩后发送
            String istr = String.format("CG %d %d %d %d,", wPrintByte, height, o_x, o_y);
            result = istr.getBytes("gbk");
            // bitmapBytes is replaced before its length is written, so the count in the header is
            // of the compressed bytes.
            bitmapBytes = ZLibUtils.compress(bitmapBytes);
            result = HexUtils.byteMerger(result, (bitmapBytes.length + ",").getBytes("gbk"));
            result = HexUtils.byteMerger(result, bitmapBytes);
            result = HexUtils.byteMerger(result, "\r\n".getBytes("gbk"));
        }

        return result;
    }

    /**
     * 图片数据转指令
     *
     * @param o_x  起点x坐标
     * @param o_y  起点y坐标
     * @param mode 指令模式
     * @param bi   原始图片
     * @return 指令字节
     */
    public static byte[] cpcl_imgToInstruct(int o_x, int o_y, int mode, Bitmap bi) throws Exception {

        // Packs the same way as the overload with dir, but always reads pixels in source order and
        // treats gray below 0x80 as dark.
        final int width = bi.getWidth();
        final int height = bi.getHeight();
        int wModByte = width % 8 == 0 ? 0 : 8 - width % 8;
        int wPrintByte = (width + wModByte) / 8;

        //区域像素
        int[] oldPx = new int[width * height];

        //获取区域像素
        bi.getPixels(oldPx, 0, width, 0, 0, width, height);

        //遍历像素，灰度化
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = oldPx[i * width + j];

                final int alpha = color >> 24 & 0xff;
                final int r = (color & 0xff0000) >> 16;
                final int g = (color & 0xff00) >> 8;
                final int b = (color & 0xff);

                int gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);

                //全透明
                if (alpha == 0) {
                    gray = 255;
                } else {
                    if (gray < 0x80) {
                        gray = 0;
                    } else {
                        gray = 255;
                    }
                }
                if (gray == 0xFF) {
                    res.append("0");
                } else {
                    res.append("1");
                }
            }
            for (int k = 0; k < wModByte; k++) {
                res.append("0");
            }
        }
        String x = res.toString();
        System.out.println(x);
        byte[] bitmapBytes = new byte[x.length() / 8];
        for (int i = 0; i < x.length(); i += 8) {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            y1 <<= 4;
            byte yz = (byte) (y1 | z1);
            bitmapBytes[i / 8] = yz;
        }

        //定义返回数据流
        byte[] result = new byte[]{};
        if (mode == 1) {
            //EG指令，图像数据为十六进制字符串
            String istr = String.format("EG %d %d %d %d %s\r\n", wPrintByte, height, o_x, o_y, HexUtils.byteTobyteStr(bitmapBytes));
            result = istr.getBytes("gbk");
        } else if (mode == 0) {
            //cpcl指令集
            String istr = String.format("CG %d %d %d %d ", wPrintByte, height, o_x, o_y);
            result = istr.getBytes("gbk");
            result = HexUtils.byteMerger(result, bitmapBytes);
            result = HexUtils.byteMerger(result, "\r\n".getBytes("gbk"));
        } else if (mode == 3) {
            //cpcl指令集，图像数据压缩后发送
            String istr = String.format("CG %d %d %d %d,", wPrintByte, height, o_x, o_y);
            result = istr.getBytes("gbk");
            // As in the other overload, the count written next is the length of the compressed
            // bytes.
            bitmapBytes = ZLibUtils.compress(bitmapBytes);
            result = HexUtils.byteMerger(result, (bitmapBytes.length + ",").getBytes("gbk"));
            result = HexUtils.byteMerger(result, bitmapBytes);
            result = HexUtils.byteMerger(result, "\r\n".getBytes("gbk"));
        }

        return result;
    }

}
