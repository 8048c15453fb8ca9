/*
 * Turns a bitmap into a row-major string of '0' and '1' pixels, '1' for light pixels (integer
 * average of R, G and B at least 200) and '0' for dark ones, each row padded with '1's to whole
 * bytes; alpha is ignored. compressA then replaces runs of all-0 or all-1 bytes with markers such
 * as (05) or (13) and writes the other bytes as two upper-case hex digits each.
 * getByteArrayFromString and byteToHex do the bits-to-bytes and bytes-to-hex steps.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.TreeMap;

public class Compress {


    public void file() {

    }


    public static String getGrayString(Bitmap bi) {


        final int width = bi.getWidth();
        final int height = bi.getHeight();
        // Padding bits per row: width 10 gives 6, width 16 gives 0.
        int wModByte = width % 8 == 0 ? 0 : 8 - width % 8;

        int grayLevel = 0;
        int[] rgb = new int[3];

        StringBuilder res = new StringBuilder();

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 分离三原色
                grayLevel = bi.getPixel(j, i);
                rgb[0] = (grayLevel & 0xff0000) >> 16;
                rgb[1] = (grayLevel & 0xff00) >> 8;
                rgb[2] = (grayLevel & 0xff);
                // 转成灰度
                grayLevel = (rgb[0] + rgb[1] + rgb[2]) / 3;
                if (grayLevel >= 200) {
                    grayLevel = 1;
                } else {
                    grayLevel = 0;
                }
                res.append(grayLevel);
            }
            // 每行补齐到整字节
            for (int k = 0; k < wModByte; k++) {
                // Padding counts as light pixels, so in compressA it can join an all-1 run.
                res.append("1");
            }
        }

        return res.toString();
    }

    public static String compressA(Bitmap bi) {
        final int width = bi.getWidth();
        final int height = bi.getHeight();
        int wModByte = width % 8 == 0 ? 0 : 8 - width % 8;

        int grayLevel = 0;
        int[] rgb = new int[3];

        StringBuilder sbRes = new StringBuilder();

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 分离三原色
                grayLevel = bi.getPixel(j, i);
                rgb[0] = (grayLevel & 0xff0000) >> 16;
                rgb[1] = (grayLevel & 0xff00) >> 8;
                rgb[2] = (grayLevel & 0xff);
                // 转成灰度
                grayLevel = (rgb[0] + rgb[1] + rgb[2]) / 3;
                if (grayLevel >= 200) {
                    grayLevel = 1;

                } else {
                    grayLevel = 0;
                }
                sbRes.append(grayLevel);
            }
            for (int k = 0; k < wModByte; k++) {
                sbRes.append("1");
            }
        }
        String s1 = sbRes.toString();
        System.out.println("s1:" + s1);
        System.out.println("s1length:" + s1.length());
        // 记录连续全0或全1字节的起始位置及游程标记
        Map<Integer, String> idx = new TreeMap<Integer, String>();

        // Because every row is padded to a multiple of 8, s1's length is a multiple of 8 and each
        // substring(i, i + 8) stays in range. A run is the first byte plus the equal bytes that
        // follow, and i jumps past all of them; e.g. three zero bytes at 0 store (03) at key 0 and
        // move i to 24.
        for (int i = 0; i < s1.length(); ) {
            if ((s1.substring(i, i + 8).equals("00000000"))) {
                int rc0 = 0;
                for (int j = i + 8; j < s1.length(); j += 8) {
                    if (s1.substring(j, j + 8).equals("00000000"))
                        rc0 += 1;
                    else
                        break;
                }
                StringBuilder sb0 = new StringBuilder("(0");
                idx.put(i, sb0.append(Integer.toString(rc0 + 1)).append(")").toString());
                i = i + (rc0 + 1) * 8;
            } else if ((s1.substring(i, i + 8).equals("11111111"))) {
                int rc1 = 0;
                for (int j = i + 8; j < s1.length(); j += 8) {
                    if (s1.substring(j, j + 8).equals("11111111"))
                        rc1 += 1;
                    else
                        break;
                }
                StringBuilder sb1 = new StringBuilder("(1");
                idx.put(i, sb1.append(Integer.toString(rc1 + 1)).append(")").toString());
                i = i + (rc1 + 1) * 8;
            } else {
                i = i + 8;
            }
        }

        // The TreeMap yields run starts in ascending order; the bits between the previous run's
        // end s and the next run's start are hex-encoded before its marker. E.g. 00000000 00000000
        // 10101010 gives "(02)AA".
        StringBuilder res = new StringBuilder();
        int s = 0;
        for (int start : idx.keySet()) {
            String prefix = s1.substring(s, start);
            if (prefix.length() > 0) {
                byte[] prefix_b = getByteArrayFromString(prefix);
                String prefix_hex = byteToHex(prefix_b);
                res.append(prefix_hex);
            }
            res.append(idx.get(start));
            String sv = idx.get(start);
            // The run length is read back from between the two-character prefix and the closing
            // parenthesis, e.g. (012) gives 12, which moves s 96 bits past start.
            int len = Integer.parseInt(sv.substring(2, sv.length() - 1));
            s = start + len * 8;
        }

        // Hex-encodes any bits after the last run, or the whole string when no run was found.
        if (s < s1.length())
            res.append(byteToHex(getByteArrayFromString(s1.substring(s, s1.length()))));

        System.out.println("压缩前length:" + s1.length());
        System.out.println("压缩后length:" + res.toString().length());

        return res.toString();
    }

    public static byte[] getByteArrayFromString(String x) {
        // The input length must be a multiple of 8; each 8-bit group becomes one byte with the
        // first four bits as the high nibble. E.g. 10100011 gives 0xA3.
        byte[] bgraph = new byte[x.length() / 8];
        for (int i = 0; i < x.length(); i += 8) {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            // The compound shift casts back to byte, so 1010 becomes -96; OR with 0011 then yields
            // -93, the bit pattern 0xA3.
            y1 <<= 4;
            byte yz = (byte) (y1 | z1);
            bgraph[i / 8] = yz;
        }
        return bgraph;
    }


    /**
     * 将字节数组转化成16进制形式的字符串
     */
    public static String byteToHex(byte[] bytes) {
        // A null array gives null; an empty one gives "".
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: 0x05
            // becomes 105, then 05.
            builder.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
        }

        return builder.toString().toUpperCase();
    }

}
