/*
 * Converts between strings, hex text, byte arrays and byte lists, and turns a bitmap into a
 * row-padded string of '1' and '0' pixels. compressA can shorten that string with run markers and
 * uncompressA restores it. getThreshold picks a gray cut-off by Otsu's between-class variance,
 * while getGrayString uses a fixed cut-off of 200. All members are static and share no state.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HexUtils {

    public static byte[] hexgetBytes(String str) {// 根据GBK编码获取字节数组
        // Encodes the string with GBK; if the charset is rejected, the zero-filled placeholder,
        // sized to the string's char count, is returned instead.
        byte[] bytes = new byte[str.length()];
        try {
            bytes = str.getBytes("gbk");
        } catch (Exception e) {

        }
        return bytes;
    }

    public static byte[] hexgetBytes(String str, String charSet) {
        // 根据指定编码获取字节数组
        byte[] bytes = new byte[str.length()];
        try {
            // Uses the same fallback as the GBK overload: an unsupported charSet name leaves the
            // zero-filled placeholder array as the result.
            bytes = str.getBytes(charSet);
        } catch (Exception e) {

        }
        return bytes;
    }

    public static byte[] hexStr2ByteArr(String strIn) {
        // 移除字符串中的空格和换行
        strIn = strIn.replaceAll(" ", "");
        strIn = strIn.replaceAll("\n", "");

        // 获取需要转换的字符串的字节数组
        byte[] arrB = strIn.getBytes();
        // 字节数组长度
        int iLen = arrB.length;

        System.out.println("字符数据------1-0");
        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];
        System.out.println("字符数据------1-1");
        // 循环计算每个字节的值
        for (int i = 0; i < iLen; i = i + 2) {

            String strTmp = new String(arrB, i, 2);

            // Each pair of characters is parsed in base 16 and the cast keeps the low 8 bits, so
            // "0A ff" gives {10, -1}. The text must hold an even number of valid hex digits,
            // otherwise the last pair runs past the array or parseInt throws.
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }

        return arrOut;

    }

    public static String byteTobyteStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: byte
            // 0x0A gives 0x10A, then "10a", then "0a". Upper-casing makes {10, -1} yield "0AFF".
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Uses the same zero-padding as byteTobyteStr but lower-case, so {10, -1} yields "0aff"; null
     * input gives null.
     */
    public static String byteToHexstr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString().toLowerCase();
    }

    // 数组添加到数组列表
    public static void arrayAddToList(byte[] array, ArrayList<Byte> arrayList) {

        // Appends in order, boxing each byte; a null array throws NullPointerException.
        for (int i = 0; i < array.length; i++) {
            arrayList.add(array[i]);
        }
    }

    // 字符串 转数组
    public static byte[] strTobytes(String s) {
        // 根据指定编码获取字节数组
        byte[] bytes = new byte[s.length()];
        try {
            // Uses GBK like hexgetBytes(String), but prints the stack trace before falling back to
            // the zero-filled array.
            bytes = s.getBytes("GBK");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    // 将集合对象转成数组对象
    public static byte[] listToArray(@NonNull ArrayList<Byte> byteArrayList) {
        // Unboxes each element in order; a null element throws NullPointerException.
        byte[] byteArray = new byte[byteArrayList.size()];
        for (int index = 0; index < byteArrayList.size(); index++) {
            byteArray[index] = byteArrayList.get(index);
        }
        return byteArray;
    }

    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

    /**
     * Copies length bytes starting at off; if off + length passes the end of b, arraycopy throws
     * IndexOutOfBoundsException.
     */
    public static byte[] subByte(byte[] b, int off, int length) {
        byte[] b1 = new byte[length];
        System.arraycopy(b, off, b1, 0, length);
        return b1;
    }


    /**
     * Scans in 8-character blocks and records, keyed by start index, each run of all-"00000000" or
     * all-"11111111" blocks as "(0n)" or "(1n)", where n is the block count. The length must be a
     * multiple of 8, as getGrayString produces, or substring throws at the tail. Example:
     * "0000000000000000" followed by "10110011" becomes "(02)10110011".
     */
    public static String compressA(String s1) {
        Map<Integer, String> idx = new TreeMap<>();
        int i = 0;
        int rc0, rc1 = 0;
        while (i < s1.length()) {
            if (s1.substring(i, i + 8).equals("00000000")) {
                rc0 = 0;
                for (int j = i + 8; j < s1.length() && s1.substring(j, j + 8).equals("00000000"); j += 8) {
                    rc0++;
                }
                idx.put(i, "(0" + Integer.toString(rc0 + 1) + ")");
                // Skipping the whole run keeps recorded runs from overlapping, so the rebuild pass
                // below can copy the text between them.
                i += (rc0 + 1) * 8;
            } else if (s1.substring(i, i + 8).equals("11111111")) {
                rc1 = 0;
                for (int j = i + 8; j < s1.length() && s1.substring(j, j + 8).equals("11111111"); j += 8) {
                    rc1++;
                }
                idx.put(i, "(1" + Integer.toString(rc1 + 1) + ")");
                i += (rc1 + 1) * 8;
            } else {
                i += 8;
            }
        }

        StringBuilder res = new StringBuilder();
        int s = 0;
        // TreeMap returns the keys in ascending index order, and s marks where the last run ended.
        // The digits after the type character times 8 give the run length, so "(012)" at index 16
        // moves s to 16 + 96 = 112.
        for (int i1 : idx.keySet()) {
            res.append(s1.substring(s, i1)).append(idx.get(i1));
            String sv = idx.get(i1);
            int len = Integer.parseInt(sv.substring(2, sv.length() - 1));
            s = i1 + len * 8;
        }
        if (s < s1.length()) {
            res.append(s1.substring(s, s1.length()));
        }
        return res.toString();
    }

    /**
     * Reverses compressA by expanding each "(dn)" marker into n copies of eight d characters, with
     * d being '0' or '1'. A marker whose first digit is anything else expands to an empty string.
     */
    public static String uncompressA(String src) {
        StringBuilder sb = new StringBuilder();
        List<String> idx = new ArrayList<>();
        String pattern = "\\([0-9]*\\)";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(src);
        while (m.find()) {
            String ix = m.group();
            int ic = Integer.parseInt(ix.substring(2, ix.length() - 1));
            StringBuilder sb1 = new StringBuilder();
            if (ix.charAt(1) == '0') {
                for (int i = 0; i < ic; i++) {
                    sb1.append("00000000");
                }
            }
            if (ix.charAt(1) == '1') {
                for (int i = 0; i < ic; i++) {
                    sb1.append("11111111");
                }
            }
            idx.add(sb1.toString());
        }
        for (String i : idx) {
            // Expansions are collected in match order, so replacing the first remaining marker
            // each time pairs every marker with its own expansion. The inserted digits contain no
            // parentheses and are never matched again.
            src = src.replaceFirst("\\([0-9]*\\)", i);
        }
        return src;
    }


    /**
     * Emits one character per pixel, row by row: "1" when the plain average of red, green and blue
     * is at least 200, otherwise "0". Alpha is ignored.
     */
    public static String getGrayString(Bitmap bi) {
        int width = bi.getWidth(), height = bi.getHeight(), px, wModByte = 0;
        if (width % 8 != 0) {
            // Each row is padded with "1" to a multiple of 8, so width 13 adds 3. This keeps every
            // row to whole bytes and gives compressA aligned 8-character blocks.
            wModByte = 8 - width % 8;
        }
        int[] rgb = new int[3];
        StringBuilder res = new StringBuilder();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                px = bi.getPixel(x, y);
                rgb[0] = (px & 0xff0000) >> 16;
                rgb[1] = (px & 0xff00) >> 8;
                rgb[2] = px & 0xff;
                String s;
                if ((rgb[0] + rgb[1] + rgb[2]) / 3 >= 200) {
                    s = "1";
                } else {
                    s = "0";
                }
                res.append(s);
            }
            for (int l = 0; l < wModByte; l++) {
                res.append("1");
            }
        }

        return res.toString();
    }

    /**
     * Builds a 256-bin histogram of gray values weighted 0.3 R + 0.59 G + 0.11 B, then returns the
     * split i that maximises w0 * w1 * (u0 - u1)^2. It returns 128 when no split gives a positive
     * value, as for an empty or single-gray array.
     */
    public static int getThreshold(int[] oldPx) {
        int r, g, b;
        int[] list = new int[256];
        int gray, TH = 128;
        int grayScale = 256;
        for (int i = 0; i < oldPx.length; i++) {
            r = (oldPx[i] & 0xff0000) >> 16;
            g = (oldPx[i] & 0xff00) >> 8;
            b = ((oldPx[i] & 0xff));
            gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
            list[gray]++;
        }
        // 阈值算法：最大类间方差法
        double w0 = 0; // B点阈值左侧像素点个数
        double w1 = 0; // B点阈值右侧像素点个数
        double u0_temp = 0;
        double u1_temp = 0;
        double u0 = 0; // B点阈值左侧像素平均灰度
        double u1 = 0; // B点阈值右侧像素平均灰度
        double delta_temp = 0;
        double delta_max = 0;
        for (int i = 0; i < grayScale; i++) { // i作为阈值分割点，计算类间方差

            delta_temp = 0;
            u1 = 0;
            u0 = 0;
            u1_temp = 0;
            u0_temp = 0;
            w1 = 0;
            w0 = 0;
            for (int j = 0; j < grayScale; j++) {
                if (j <= i) {
                    w0 += list[j]; // 灰度值为 j 的像素个数
                    u0_temp += j * list[j];
                } else {
                    w1 += list[j]; // 灰度值为 j 的像素个数
                    u1_temp += j * list[j];
                }
            }

            // When a side holds no pixels this divides 0.0 by 0.0 and gives NaN, so the comparison
            // below is false and that split is skipped.
            u0 = u0_temp / w0;
            u1 = u1_temp / w1;

            delta_temp = (float) (w0 * w1 * Math.pow(u0 - u1, 2));
            if (delta_temp > delta_max) {
                delta_max = delta_temp;
                TH = i;
            }
        }
        return TH;
    }

    public static Bitmap base64ToBufferedImage(String imageString) { // 将base64字符解码为位图

        byte[] imageByte;
        try {
            // Malformed Base64 throws and is caught here, returning null; BitmapFactory also
            // returns null for bytes it cannot decode as an image.
            imageByte = Base64.decode(imageString, Base64.NO_PADDING);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    //int 转 byte[]
    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Stores the value big-endian, highest byte first: 0x01020304 gives {1, 2, 3, 4} and
            // -1 gives four 0xFF bytes.
            b[i] = (byte) (n >> (24 - i * 8));
        }
        return b;
    }
}
