/*
 * Converts Android bitmaps into BITMAP printer commands. Each pixel is reduced to luminance,
 * thresholded to black or white and written as one bit, then packed eight bits per byte with every
 * row padded to a whole byte, and the data is appended after a text header. Mode 4 is sent as mode
 * 3 with inverted bits and zlib-compressed data, whose length goes in the header. Mode 10 hands
 * off to the compressA path. The encoders differ in how the threshold is chosen (Otsu via
 * getThreshold or a fixed 128), in grid blanking (mark) and in reading pixels reversed (dir).
 */
package com.quarevo.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Random;

public class TscBitmaptoCmd {
	private ArrayList<Byte> byteList = new ArrayList<Byte>();

	/**
	 * Scales both axes by limit/width, so the result is about limit pixels wide with the aspect
	 * ratio kept; e.g. 400x300 with limit 576 gives sx 1.44 and 576x432. When the width already
	 * matches, the same Bitmap object is returned.
	 */
	public static Bitmap scaleLimt(Bitmap bi,int limit){
		if(bi.getWidth()==limit)
		{
			return bi;
		}
		else {
			float sx =(float)limit/bi.getWidth();
			Matrix matrix = new Matrix();
			matrix.setScale(sx, sx);
			return  Bitmap.createBitmap(bi,0,0,bi.getWidth(),bi.getHeight(), matrix, true);
		}
	}


	public static byte[] addImage(int o_x,int o_y,int mode,Bitmap bi) throws Exception{

		// Mode 10 skips thresholding entirely, and the mode is passed on as the string "10".
		if(mode==10){
			return imgToComPressA(o_x, o_y,mode+"", bi);
		}
		byte[] lineEnd="\r\n".getBytes("gbk");
		int width = bi.getWidth();
		int height = bi.getHeight();
		System.out.println("w--"+width+" h---"+height);
		// Pad bits round each row up to a byte; e.g. width 203 gives 203%8=3, so 5 pad bits and
		// wPrintByte of 26 bytes per row.
		int wModByte=0;
		if(width%8==0){
			wModByte=0;
		}else{
			wModByte=8-width%8;
		}
		int wPrintByte=(width+wModByte)/8;

		int[] oldPx = new int[width * height];
		bi.getPixels(oldPx, 0, width, 0, 0, width, height);
		// The threshold is computed once from the whole image, ignoring alpha, before the
		// per-pixel pass.
		int threshold = getThreshold(oldPx);
		System.out.println("threshold---"+threshold);
		StringBuilder res = new StringBuilder();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				int color = oldPx[y * width + x];
				int a = (color >> 24) & 0xff;
				int red = (color & 0xff0000) >> 16;
				int green = (color & 0xff00) >> 8;
				int blue = (color & 0x0000ff);
				// Weighted luminance; fully transparent pixels are then forced white regardless of
				// their RGB.
				int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
				if (a == 0) {
					gray = 255;
				} else if (gray <= threshold) {
					gray = 0;
				} else {
					gray = 255;
				}
				// Mode 4 writes black as 1 and every other mode writes white as 1, so the meaning
				// of a bit inverts with the mode.
				if(mode==4){
					if (gray == 255){
						res.append("0");
					}else{
						res.append("1");
					}
				}else{
					if (gray == 255){
						res.append("1");
					}else{
						res.append("0");
					}
				}
			}
			// Pad bits are white in the mode's own polarity, so the padding never prints.
			for(int k=0;k<wModByte;k++){
				if(mode==4){
					res.append("0");
				}else{
					res.append("1");
				}
			}
		}
		String bits = res.toString();
		byte[] imageData=new byte[bits.length()/8];
		// Each 8-character group becomes one byte, high nibble then low nibble; e.g. "10110001"
		// packs to 0xB1. Rows are already multiples of 8, so the length divides evenly.
		for (int i = 0; i < bits.length(); i += 8)
		{
		    String y0 = bits.substring(i, i + 4);
		    String z0 = bits.substring(i + 4, i + 8);
		    byte x0 =  (byte)(Byte.parseByte(y0, 2) << 4);
		    byte m=(byte) (x0|Integer.parseInt(z0, 2));

			imageData[i/8]=m;

		}
		// Mode 4 is only an inverted-bit form of mode 3, so it is sent as mode 3.
		if(mode==4){
			mode=3;
		}
		String istr;
		if(mode==3){
			// Compressed mode needs the compressed byte count in the header; the uncompressed
			// header omits it, since its size is wPrintByte times height.
			imageData=ZLibUtils.compress(imageData);
			istr = String.format("BITMAP %d,%d,%d,%d,%s,%d,", o_x, o_y, wPrintByte, height, mode,imageData.length);
		}else{
			istr = String.format("BITMAP %d,%d,%d,%d,%s,", o_x, o_y, wPrintByte, height, mode);
		}
		// Header text, raw image bytes and a CRLF are concatenated into one command.
		byte[] headerBytes= istr.getBytes("gbk");
		byte[] retVal = new byte[headerBytes.length+imageData.length+lineEnd.length];
		System.arraycopy(headerBytes, 0, retVal, 0, headerBytes.length);
		System.arraycopy(imageData, 0, retVal, headerBytes.length, imageData.length);
		System.arraycopy(lineEnd, 0, retVal, headerBytes.length+imageData.length, lineEnd.length);
		return retVal;
	}


	/**
	 * Works like the encoder above, but with a fixed threshold of 128 and a grid overlay. mark
	 * must be nonzero, and every pixel whose x or y leaves remainder 1 modulo mark is forced
	 * white; e.g. mark 4 blanks columns and rows 1, 5, 9, ..., while mark 1 blanks nothing.
	 */
	public static byte[] addImage(int o_x,int o_y,int mode,Bitmap bi,int mark) throws Exception{

		byte[] lineEnd="\r\n".getBytes("gbk");
		int width = bi.getWidth();
		int height = bi.getHeight();
		int wModByte=0;
		if(width%8==0){
			wModByte=0;
		}else{
			wModByte=8-width%8;
		}
		int wPrintByte=(width+wModByte)/8;

		int[] oldPx = new int[width * height];
		bi.getPixels(oldPx, 0, width, 0, 0, width, height);

		StringBuilder res = new StringBuilder();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				int color = oldPx[y * width + x];
				int a = (color >> 24) & 0xff;
				int red = (color & 0xff0000) >> 16;
				int green = (color & 0xff00) >> 8;
				int blue = (color & 0x0000ff);
				int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
				if(a==0){
					gray=255;
				}else if (gray < 128){
					gray = 0;
				}else {
					gray = 255;
				}
				if(mode==4){
					// In mode 4 a 0 bit is white, so grid lines come out white here, just as the 1
					// bit does in the other branch.
					if((x%mark)==1 || (y%mark)==1){
						res.append("0");
					}else{
						if (gray == 255){
							res.append("0");
						}else{
							res.append("1");
						}
					}
				}else{
					if((x%mark)==1 || (y%mark)==1){
						res.append("1");
					}else{
						if (gray == 255){
							res.append("1");
						}else{
							res.append("0");
						}
					}
				}
			}

			for(int k=0;k<wModByte;k++){
				if(mode==4){
					res.append("0");
				}else{
					res.append("1");
				}
			}
		}

		String bits = res.toString();
		byte[] imageData=new byte[bits.length()/8];
		for (int i = 0; i < bits.length(); i += 8)
		{
			String y0 = bits.substring(i, i + 4);
			String z0 = bits.substring(i + 4, i + 8);
			byte x0 =  (byte)(Byte.parseByte(y0, 2) << 4);
			byte m=(byte) (x0|Integer.parseInt(z0, 2));
			imageData[i/8]=m;

		}
		if(mode==4){
			mode=3;
		}
		String istr;
		if(mode==3){
			imageData=ZLibUtils.compress(imageData);
			istr = String.format("BITMAP %d,%d,%d,%d,%s,%d,", o_x, o_y, wPrintByte, height, mode,imageData.length);
		}else{
			istr = String.format("BITMAP %d,%d,%d,%d,%s,", o_x, o_y, wPrintByte, height, mode);
		}
		byte[] headerBytes= istr.getBytes("gbk");
		byte[] retVal = new byte[headerBytes.length+imageData.length+lineEnd.length];
		System.arraycopy(headerBytes, 0, retVal, 0, headerBytes.length);
		System.arraycopy(imageData, 0, retVal, headerBytes.length, imageData.length);
		System.arraycopy(lineEnd, 0, retVal, headerBytes.length+imageData.length, lineEnd.length);
		return retVal;
	}

	public static int M3[] = { 0, 32, 8, 40, 2, 34, 10, 42, 48, 16, 56, 24, 50,
			18, 58, 26, 12, 44, 4, 36, 14, 46, 6, 38, 60, 28, 52, 20, 62, 30,
			54, 22, 3, 35, 11, 43, 1, 33, 9, 41, 51, 19, 59, 27, 49, 17, 57,
			25, 15, 47, 7, 39, 13, 45, 5, 37, 63, 31, 55, 23, 61, 29, 53, 21, };
	public static int M4[] = { 0, 48, 12, 60, 3, 51, 15, 63, 32, 16, 44, 28,
			35, 19, 47, 31, 8, 56, 4, 52, 11, 59, 7, 55, 40, 24, 36, 20, 43,
			27, 39, 23, 2, 50, 14, 62, 1, 49, 13, 61, 34, 18, 46, 30, 33, 17,
			45, 29, 10, 58, 6, 54, 9, 57, 5, 53, 42, 26, 38, 22, 41, 25, 37, 21, };

	/**
	 * Returns a random value from 0 up to endNum-1, or 0 when endNum is zero or negative; a new
	 * Random is created per call.
	 */
	public static int getNum(int endNum) {
		if (endNum > 0) {
			Random random = new Random();
			return random.nextInt(endNum);
		}
		return 0;
	}


	/**
	 * Uses the same bit layout and header as addImage, with a fixed 128 threshold. dir 1 takes
	 * pixels from the end of the array, and the row padding is still added after each output row.
	 */
	public static byte[] imgToInstruct(int o_x,int o_y,int mode,int dir,Bitmap bi) throws Exception{
		byte[] lineEnd="\r\n".getBytes("gbk");
		int width = bi.getWidth();
		int height = bi.getHeight();
		int wModByte=0;
		if(width%8==0){
			wModByte=0;
		}else{
			wModByte=8-width%8;
		}
		int wPrintByte=(width+wModByte)/8;

		int[] oldPx = new int[width * height];
		bi.getPixels(oldPx, 0, width, 0, 0, width, height);

		StringBuilder res = new StringBuilder();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {

				int color = oldPx[y * width + x];
				// dir 1 reads the pixels in reverse order (image rotated by 180 degrees)
				if(dir==1){
					color = oldPx[width*height-1-(y * width + x)];
				}

				int a = (color >> 24) & 0xff;
				int red = (color & 0xff0000) >> 16;
				int green = (color & 0xff00) >> 8;
				int blue = (color & 0x0000ff);
				int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
				if(a==0){
					gray=255;
				}else if (gray < 128){
					gray = 0;
				}else {
					gray = 255;
				}
				if(mode==4){
					if (gray == 255){
						res.append("0");
					}else{
						res.append("1");
					}
				}else{
					if (gray == 255){
						res.append("1");
					}else{
						res.append("0");
					}
				}
			}
			for(int k=0;k<wModByte;k++){
				if(mode==4){
					res.append("0");
				}else{
					res.append("1");
				}
			}
		}

		String bits = res.toString();
		byte[] imageData=new byte[bits.length()/8];
		for (int i = 0; i < bits.length(); i += 8)
		{
			String y0 = bits.substring(i, i + 4);
			String z0 = bits.substring(i + 4, i + 8);
			byte x0 =  (byte)(Byte.parseByte(y0, 2) << 4);
			byte m=(byte) (x0|Integer.parseInt(z0, 2));
			imageData[i/8]=m;

		}
		if(mode==4){
			mode=3;
		}
		String istr;
		if(mode==3){
			imageData=ZLibUtils.compress(imageData);
			istr = String.format("BITMAP %d,%d,%d,%d,%s,%d,", o_x, o_y, wPrintByte, height, mode,imageData.length);
		}else{
			istr = String.format("BITMAP %d,%d,%d,%d,%s,", o_x, o_y, wPrintByte, height, mode);
		}
		byte[] headerBytes= istr.getBytes("gbk");
		byte[] retVal = new byte[headerBytes.length+imageData.length+lineEnd.length];
		System.arraycopy(headerBytes, 0, retVal, 0, headerBytes.length);
		System.arraycopy(imageData, 0, retVal, headerBytes.length, imageData.length);
		System.arraycopy(lineEnd, 0, retVal, headerBytes.length+imageData.length, lineEnd.length);
		return retVal;
	}

	/**
	 * Builds a 256-bin luminance histogram (alpha ignored) and returns the Otsu level. If no split
	 * gives positive variance, as with a single-colour image, it returns 128.
	 */
	public static int getThreshold(int[] oldPx){
		int nBestTH = 128;
		int[] list = new int[256];
		for(int i=0;i<oldPx.length;i++){
			int color = oldPx[i];
			int red = (color & 0xff0000) >> 16;
			int green = (color & 0xff00) >> 8;
			int blue = (color & 0x0000ff);

			int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
			list[gray]++;


		}

		// Otsu's method: pick the gray level that maximizes the between-class variance
		double w0 = 0.0;
		double w1 = 0.0;
		double u0_temp = 0.0;
		double u1_temp = 0.0;
		double u0 = 0.0;
		double u1 = 0.0;
		double delta_temp = 0.0;
		double delta_max = 0.0;
		int GrayScale = 256;
		for(int i=0;i<GrayScale;i++){
			delta_temp = 0.0;
			u1 = 0.0;
			u0 = 0.0;
			u1_temp = 0.0;
			u0_temp = 0.0;
			w1 = 0.0;
			w0 = 0.0;
			// Recomputes both class weights and sums from scratch for every candidate, costing
			// 256x256 steps regardless of image size.
			for(int j=0;j<GrayScale;j++){
				if(j<=i){
					w0 += list[j];
					u0_temp += j*list[j];
				}else{
					w1 += list[j];
					u1_temp += j*list[j];
				}
			}
			// When one class is empty its weight is 0 and its mean is 0/0 = NaN, so delta_temp is
			// NaN and the comparison below rejects that candidate; i=255 is therefore never
			// chosen.
			u0 = u0_temp/w0;
			u1 = u1_temp/w1;
			// Between-class variance w0*w1*(u0-u1)^2 uses raw pixel counts as weights; the strict
			// > keeps the lowest level on ties.
			delta_temp = (float)(w0*w1*Math.pow(u0-u1, 2.0));
			if(delta_temp>delta_max){
				delta_max = delta_temp;
				nBestTH = i;
			}
		}
		return nBestTH;
	}



	/**
	 * Sends the bitmap as a single text line: a header with byte width and height, then the string
	 * from Compress.compressA and a CRLF, all encoded as UTF-8 rather than GBK.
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
