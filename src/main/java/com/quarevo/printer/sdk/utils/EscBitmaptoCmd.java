/*
 * Converts an Android Bitmap into one-bit raster data for ESC/POS printers. Each pixel is
 * thresholded to black (1) or white (0), and fully transparent pixels count as white. Each row is
 * padded with white to a multiple of 8 dots, and every 8 characters of the bit string are packed
 * into one byte. The result goes out as GS v 0 raster blocks (the whole image at once, or segments
 * of 80 rows) or, in esc_imgToInstruct1, as 24-dot ESC * column bands. esc1_imgToInstruct and
 * singleThreshold reset the printer with ESC @ and write through Kmbluetooth themselves; the other
 * converters only return the bytes.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

public class EscBitmaptoCmd {

    /**
     *
     * @param mode  一般为0
     * @param bitmap 需要打印的图
     */
    public static byte[] esc_imgToInstructAll(int mode, Bitmap bitmap ) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Padding example: for width 100, 100 % 8 = 4, so 4 white dots are added and wPrintByte is
        // 13; width 96 needs no padding.
        int wModByte = (width % 8) == 0 ? 0 : (8 - (width % 8));   //每行补位的像素数
        int wPrintByte = (width + wModByte) / 8;//每行打印的字节数
        int pixels[] = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);//此方法一次读入各像素值
        StringBuilder s = new StringBuilder();
        for(int i = 0; i< height; i++)
        {
            for(int j = 0; j< width; j++){
                int pixel = pixels[i*width + j];
                // Only an alpha of 0 counts as transparent. For alpha 128 and above the signed
                // shift gives a negative value, which still fails the zero test.
                int alpha = ((pixel  & 0xFF000000) >> 24);
                int red = ((pixel  & 0x00FF0000 ) >> 16);
                int green = ((pixel  & 0x0000FF00) >> 8);
                int blue = (pixel  & 0x000000FF);
                //保证所有像素为黑白像素
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                if(alpha ==0){
                    grey = 255;
                }else {
                    if (grey < 128) {
                        grey = 0;
                    } else {
                        grey = 255;
                    }
                }
                if(grey == 255)
                    s.append("0");
                else
                    s.append("1");//GSV0指令是1打印黑色；0不打印，跟图片预览显示的效果一样原图是黑色的点在佳博上也是打印为黑色
            }
            for (int i1=0;i1<wModByte;i1++){//补位，补够8的倍数,如果宽就补0即为白色
                s.append("0");
            }
        }
        String x = s.toString();
        byte[] imgbuf = new byte[x.length() / 8];
        // The string length is always a multiple of 8 because every row was padded. Each run gives
        // its first four digits as the high nibble and the next four as the low nibble; "10110001"
        // gives 11 and 1, so 0xB1. Four binary digits never exceed 15, so parseByte stays in
        // range.
        for( int i=0; i<x.length(); i=i+8)
        {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            imgbuf[i/8] = (byte)(((y1  << 4) | z1));
        }
        // The header is GS v 0 m xL xH yL yH. xH is fixed at 0, so the row width must fit in one
        // byte (at most 255 bytes, or 2040 dots). A height of 600 rows splits into yh 2 and yl 88.
        int yh = height / 256;
        int yl = height % 256;
        byte[] bytes = new byte[]{0x1d, 0x76, 0x30, (byte) mode,(byte)wPrintByte,0x00,(byte)yl,(byte)yh};
        bytes = HexUtils.byteMerger(bytes,imgbuf);
        return bytes;
    }

    /**
     * These weights differ slightly from the inline 0.3/0.59/0.11 used by the other converters.
     */
    private static int RGB2Gray(int r, int g, int b) {
        int gray = (int)(0.299 * r + 0.587 * g + 0.114 * b);
        return gray;
    }

    /**
     * Returns 1 for a dark pixel, 0 for a light one, and 0 outside the bitmap, so a partial last
     * band is filled with white. Alpha is not checked, so a transparent pixel is judged by its
     * color channels.
     */
    public static byte px2Byte(int x, int y, Bitmap bit) {
        if(x < bit.getWidth() && y < bit.getHeight())
        {
            byte b;
            int pixel = bit.getPixel(x, y);
            int red = (pixel & 0x00ff0000) >> 16; // 取高两位
            int green = (pixel & 0x0000ff00) >> 8; // 取中两位
            int blue = pixel & 0x000000ff;  // 取低两位
            int gray = RGB2Gray(red,green,blue);
            if(gray < 128)
            {
                b = 1;
            }
            else
            {
                b = 0;
            }
            return b;
        }
        return 0;
    }

    public static byte[] esc_imgToInstruct1(int mode, Bitmap bmp) {
        // ESC 3 0, then per 24-row band: ESC * 33 nL nH, 3 bytes a column and LF
        byte[] bmpdata = new byte[3 + (bmp.getHeight() + 23) / 24 * (5 + bmp.getWidth() * 3 + 1)];
        int k = 0;

        bmpdata[k++] = 0x1b;
        bmpdata[k++] = 0x33;
        bmpdata[k++] = 0x00;

        // Dividing by a float adds a pass for a partial band: for height 50, 50/24f ≈ 2.08, so j
        // runs 0, 1 and 2, matching the rounded-up band count used for the size.
        for (int j = 0; j < bmp.getHeight() / 24f; j++) {
            bmpdata[k++] = 0x1b;
            bmpdata[k++] = 0x2a;
            bmpdata[k++] = 33;
            bmpdata[k++] = (byte) (bmp.getWidth() % 256); //nL
            bmpdata[k++] = (byte) (bmp.getWidth() / 256); //nH
            for (int i = 0; i < bmp.getWidth(); i++) {
                // Each column takes three bytes, and each byte holds 8 vertically stacked dots.
                for (int m = 0; m < 3; m++) {
                    for (int n = 0; n < 8; n++) {
                        byte b = px2Byte(i, j * 24 + m * 8 + n, bmp);
                        // This sets bmpdata[k] to twice its value plus b, which is a left shift
                        // followed by the new bit. After 8 steps the top pixel sits in bit 7; this
                        // relies on the array starting at zero.
                        bmpdata[k] += bmpdata[k] + b;
                    }
                    k++;
                }
            }
            bmpdata[k++] = 10;
        }
        return bmpdata;
    }

    /**
     *
     * @param mode  一般为0
     * @param bitmap 需要打印的图，按每80行分段生成指令
     */
    public static byte[] esc_imgToInstruct(int mode, Bitmap bitmap ) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int wModByte = (width % 8) == 0 ? 0 : (8 - (width % 8));   //每行补位的像素数
        int wPrintByte = (width + wModByte) / 8;//每行打印的字节数
        int pixels[] = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);//此方法一次读入各像素值
        StringBuilder s = new StringBuilder();
        for(int i = 0; i< height; i++)
        {
            for(int j = 0; j< width; j++){
                int pixel = pixels[i*width + j];
                int alpha = ((pixel  & 0xFF000000) >> 24);
                int red = ((pixel  & 0x00FF0000 ) >> 16);
                int green = ((pixel  & 0x0000FF00) >> 8);
                int blue = (pixel  & 0x000000FF);
                //保证所有像素为黑白像素
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                if(alpha ==0){
                    grey = 255;
                }else {
                    if (grey < 128) {
                        grey = 0;
                    } else {
                        grey = 255;
                    }
                }
                if(grey == 255)
                    s.append("0");
                else
                    s.append("1");//GSV0指令是1打印黑色；0不打印，跟图片预览显示的效果一样原图是黑色的点在佳博上也是打印为黑色
            }
            for (int i1=0;i1<wModByte;i1++){//补位，补够8的倍数,如果宽就补0即为白色
                s.append("0");
            }
        }
        String x = s.toString();

        byte[] imgbuf = new byte[x.length() / 8];
        for( int i=0; i<x.length(); i=i+8)
        {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            imgbuf[i/8] = (byte)(((y1  << 4) | z1));
        }
        int number;
        byte[] bytes = new byte[0];

        //每段80行
        if(height % 80  == 0){
            number = height / 80 ;
        }else{
            number = height / 80 + 1;
        }
        for(int i=0;i<number;i++){
            byte[] byt;
            // The last segment takes whatever remains of imgbuf, for example 40 rows times
            // wPrintByte bytes.
            if(i == (number-1)){
                byt = HexUtils.subByte(imgbuf, i * wPrintByte * 80,imgbuf.length-i * wPrintByte * 80);
            }else {
                byt = HexUtils.subByte(imgbuf, i * wPrintByte * 80, wPrintByte * 80);
            }
            bytes = HexUtils.byteMerger(bytes,new byte[]{0x1d, 0x76, 0x30, (byte) mode,(byte)wPrintByte,0x00,(byte)(byt.length / wPrintByte),0x00});
            bytes =  HexUtils.byteMerger(bytes,byt);
        }
        return bytes;
    }

    /**
     *
     * @param mode  一般为0
     * @param bi 需要打印的图，按每80行分段直接发送
     */
    public static byte[] esc1_imgToInstruct(int mode, Bitmap bi) throws Exception {
        // ESC @ resets the printer before any image data is sent.
        Kmbluetooth.getInstance().writeData(HexUtils.hexStr2ByteArr("1B40"),null);
        int[] p = new int[3];
        int width = bi.getWidth();
        int height = bi.getHeight();
        int wModByte = (width % 8) == 0 ? 0 : (8 - (width % 8));   //每行补位的像素数
        int wPrintByte = (width + wModByte) / 8;//每行打印的字节数
        StringBuilder res = new StringBuilder();
        for(int i = 0; i< height; i++)
        {
            for(int j = 0; j< width; j++){
                int pixel = bi.getPixel(j, i); // ARGB
                int alpha = ((pixel  & 0xFF000000) >> 24);
                p[0] = (pixel & 0x00ff0000) >> 16; // 取高两位
                p[1] = (pixel & 0x0000ff00) >> 8; // 取中两位
                p[2] = pixel & 0x000000ff;  // 取低两位
                String temp;
                // As in the other converters, a fully transparent pixel becomes "0", white; gray
                // is a plain average of the three channels.
                if(alpha ==0){
                    temp = "0";
                }else{
                    // Uses a plain average of the channels; for example, (255,0,0) averages 85 and
                    // prints black.
                    int gray = (p[0] + p[1] + p[2])/3;
                    temp = gray >= 128 ? "0" : "1";
                }
                res.append(temp);
            }
            for (int i1=0;i1<wModByte;i1++){//补位，补够8的倍数,如果宽就补0即为白色
                res.append("0");
            }
            // Flushes a block every 80 rows and at the last row, then starts a new builder so each
            // block holds only its own rows. A height of 170 gives blocks of 80, 80 and 10 rows.
            if((i+1)%80 == 0 || i+1 == height){
                write(res,wPrintByte,mode);
                res = new StringBuilder();
            }
        }
        // Four CR LF pairs follow the image. The method returns null because the data has already
        // been written rather than returned.
        Kmbluetooth.getInstance().writeData("\r\n\r\n\r\n\r\n".getBytes(),null);
        return null;
    }

    /**
     * Packs a bit string into bytes as the other converters do and writes a single GS v 0 block.
     * The row count comes from the byte count, so res must hold whole padded rows only.
     */
    public static void write(StringBuilder res,int wPrintByte,int mode){
        String x = res.toString();
        byte[] pixelBytes = new byte[x.length() / 8];
        for( int i=0; i<x.length(); i=i+8)
        {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            pixelBytes[i/8] = (byte)(((y1  << 4) | z1));
        }
        // For example, 80 rows of 13 bytes make 1040 bytes, and 1040 / 13 = 80, giving yh 0 and yl
        // 80.
        int height = pixelBytes.length / wPrintByte;
        int yh = height / 256;
        int yl = height % 256;
        byte[] bytes = new byte[]{0x1d, 0x76, 0x30, (byte) mode,(byte)wPrintByte,0x00,(byte)yl,(byte)yh};
        bytes =  HexUtils.byteMerger(bytes,pixelBytes);
        Kmbluetooth.getInstance().writeData(bytes,null);
    }

    /**
     * Sends ESC @ and then the whole image as one GS v 0 block, writing it directly instead of
     * returning it.
     */
    public static void singleThreshold(Bitmap bm,int mode) {
        Kmbluetooth.getInstance().writeData(HexUtils.hexStr2ByteArr("1B40"),null);
        int width = bm.getWidth();
        int height = bm.getHeight();
        int wModByte = (width % 8) == 0 ? 0 : (8 - (width % 8));   //每行补位的像素数
        int wPrintByte = (width + wModByte) / 8;//每行打印的字节数
        int pixels[] = new int[width * height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);//此方法一次读入各像素值
        System.out.println("循环前w"+width+"h"+height);

        StringBuilder s = new StringBuilder();
        for(int i = 0; i< height; i++)
        {
            for(int j = 0; j< width; j++){
                int pixel = pixels[i*width + j];
                int alpha = ((pixel  & 0xFF000000) >> 24);
                int red = ((pixel  & 0x00FF0000 ) >> 16);
                int green = ((pixel  & 0x0000FF00) >> 8);
                int blue = (pixel  & 0x000000FF);
                //保证所有像素为黑白像素
                int grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                if(alpha ==0){
                    grey = 255;
                }else {
                    if (grey < 128) {
                        grey = 0;
                    } else {
                        grey = 255;
                    }
                }
                if(grey == 255)
                    s.append("0");
                else
                    s.append("1");//GSV0指令是1打印黑色；0不打印，跟图片预览显示的效果一样原图是黑色的点在佳博上也是打印为黑色
            }
            for (int i1=0;i1<wModByte;i1++){//补位，补够8的倍数,如果宽就补0即为白色
                s.append("0");
            }
        }
        System.out.println("循环后");
        String x = s.toString();
        System.out.println("循环后" + x.length() );
        byte[] imgbuf = new byte[x.length() / 8];
        for( int i=0; i<x.length(); i=i+8)
        {
            String y = x.substring(i, i + 4);
            String z = x.substring(i + 4, i + 8);
            byte y1 = Byte.parseByte(y, 2);
            byte z1 = Byte.parseByte(z, 2);
            imgbuf[i/8] = (byte)(((y1  << 4) | z1));
        }
        int yh = height / 256;
        int yl = height % 256;
        // The height is split into low and high bytes, as in esc_imgToInstructAll, so images
        // taller than 255 rows fit in this single block.
        byte[] bytes = new byte[]{0x1d, 0x76, 0x30, (byte) mode,(byte)wPrintByte,0x00,(byte)yl,(byte)yh};
        bytes = HexUtils.byteMerger(bytes,imgbuf);
        Kmbluetooth.getInstance().writeData(bytes,null);
    }

}
