/*
 * Builds printer command byte sequences as GBK text (SIZE, CLS, PRINT and BITMAP headers) and
 * concatenates them with byteMerger. printCompressA_Image chains a clear, a compressA bitmap and a
 * single print into one buffer.
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;

public class TsplImageCmd {

	public static byte[] crtiSize(int width, int height) {
		byte[] bytes = hexgetBytes("SIZE " + width + "mm,"+height+"mm" + "\r\n");
		return bytes;
	}

	public static byte[] crtiClear() {
		byte[] bytes = hexgetBytes("CLS" + "\r\n");
		return bytes;
	}

	/**
	 * An n of 1 or less omits the copy count, so crtiPrint(1,1) yields "PRINT 1".
	 */
	public static byte[] crtiPrint(int m, int n) {
		if (n > 1) {
			byte[] bytes = hexgetBytes("PRINT " + m + "," + n + "\r\n");
			return bytes;
		} else {
			byte[] bytes = hexgetBytes("PRINT " + m + "\r\n");
			return bytes;
		}

	}
	public byte[] crtiBitmap(int x, int y, int width, int height,int mode,byte[] data){
		// Clears the page, writes the header, appends data unchanged and ends with a single-copy
		// print. data must therefore already match the given width, height and mode.
		byte[] bytes = hexgetBytes("CLS"+"\r\n"+"BITMAP " + x + "," + y + ","+ width +"," + height + ","+ mode + ","); // Bit map
		bytes=byteMerger(bytes, data);
		byte[] bytes2 = hexgetBytes("\r\nPRINT 1,1"+"\n");
		bytes=byteMerger(bytes, bytes2);
		return bytes;
	}

	
	/**
	 * 
	 * @param str 文本
	 * @return  字节
	 */
	public static byte[] hexgetBytes(String str) {
		// If GBK encoding throws, the zero-filled array of str.length() bytes is returned instead.
		byte[] bs = new byte[str.length()];
		try {
			bs = str.getBytes("gbk");
		} catch (Exception e) {
		}
		return bs;
	}

	public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
		byte[] byte_3 = new byte[byte_1.length + byte_2.length];
		System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
		System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
		return byte_3;
	}
	

	public static byte[] printCompressA_Image(int o_x, int o_y,String mode,Bitmap bi) throws Exception {
		byte[] bs = crtiClear();
		byte[] bs2 = imgToComPressA(o_x, o_y,mode, bi);
		byte[] bs3 = crtiPrint(1,1);
		bs = byteMerger(bs, bs2);
		bs = byteMerger(bs, bs3);
		return bs;
	}
	
	/**
	 * Same as TscBitmaptoCmd.imgToComPressA: header plus compressA text and a CRLF, encoded as
	 * UTF-8.
	 */
	public static byte[] imgToComPressA(int o_x,int o_y,String mode,Bitmap bi) throws Exception{
		int width = bi.getWidth();
		int height = bi.getHeight();
		int wModByte=0;
		if(width%8==0){
			wModByte=0;
		}else{
			wModByte=8-width%8;
		}
		int wPrintByte=(width+wModByte)/8;
		String istr = String.format("BITMAP %d,%d,%d,%d,%s,%s\r\n", o_x, o_y, wPrintByte, height, mode,Compress.compressA(bi));
		System.out.println(istr);
		byte[] headerBytes= istr.getBytes("utf-8");
		return headerBytes;

	}

}
