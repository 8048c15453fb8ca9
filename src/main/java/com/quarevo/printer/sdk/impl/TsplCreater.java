/*
 * Builds label printer commands as byte arrays: most methods join a keyword and comma-separated
 * arguments, end the line with CR LF and encode it through HexUtils.hexgetBytes, while status and
 * control commands come from fixed hex strings. No instance state is kept, so outputs can be
 * merged in whatever order is needed; crtiInitPage does this for page setup. Of the two bitmap
 * methods, one appends raw caller bytes after a text header and the other scales an Android Bitmap
 * and embeds it as hex text.
 */
package com.quarevo.printer.sdk.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quarevo.printer.sdk.api.AbsTsplCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

public class TsplCreater extends AbsTsplCreater {
    public static final String TAG = TsplCreater.class.getSimpleName();



    @Override
    public byte[] crtiBold(int level) {
        // Numbers use Java's default string conversion, so level 2 produces the text BOLD 2
        // followed by CR LF.
        byte[] content = HexUtils.hexgetBytes("BOLD " + level + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiBline(float m, float n) {
        // Float arguments go through Float.toString, so m=2 and n=0.5 give BLINE 2.0mm,0.5mm;
        // whole values always carry a .0 suffix.
        byte[] content = HexUtils.hexgetBytes("BLINE " + m + "mm," + n + "mm" + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiOffset(float m) {
        byte[] content = HexUtils.hexgetBytes("OFFSET " + m + "mm" + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiQRCode(int x, int y, String eccLevel, int cellWidth, String mode, int rotate, String model, String mask, String content) {
        // Only content is wrapped in double quotes, without escaping; eccLevel, mode, model and
        // mask are written bare, in the form the caller passes.
        byte[] contents = HexUtils.hexgetBytes("QRCODE " + x + "," + y + "," + eccLevel + "," + cellWidth + "," +
                mode + "," + rotate + "," + model + "," + mask + ",\"" + content + "\"" + "\r\n");
        return contents;
    }


    /**
     * 1D BarcodeS
     *
     * @param x                  : x-axis start coordinates
     * @param y                  : y-axis start coordinates
     * @param codeType           : barcode type、These include Code128, upca, etc
     * @param height             : the height of the barcode
     * @param humanReadable      : 0 not printed, 1 printed
     * @param rotation           : the rotation angle
     * @param narrow             : Narrow element width
     * @param wide               : Wide elements' width
     * @param alignment          : alignment
     * @param content            : the barcode content
     * @return
     */
    @Override
    public byte[] crtiBarcode(int x, int y, String codeType, int height, int humanReadable, int rotation, int narrow, int wide, int alignment, String content) {
        byte[] contents;
        // An alignment of 0 leaves the alignment field out; any other value, negatives included,
        // goes between wide and the quoted content. For example 10,20,"128",50,1,0,2,2 with
        // alignment 0 and content AB gives BARCODE 10,20,"128",50,1,0,2,2,"AB".
        if (alignment == 0) {
            contents = HexUtils.hexgetBytes("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + humanReadable + "," + rotation + "," + narrow + "," + wide + ",\"" + content + "\"" + "\r\n");
        } else {
            contents = HexUtils.hexgetBytes("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + humanReadable + "," + rotation + "," + narrow + "," + wide + "," + alignment + ",\"" + content + "\"" + "\r\n");
        }

        return contents;
    }

    @Override
    public byte[] crtiSelftest(String content) {
        byte[] contents = HexUtils.hexgetBytes("SELFTEST " + content + "\r\n");

        return contents;
    }

    @Override
    public byte[] crtiDelay(int content) {
        byte[] contents = HexUtils.hexgetBytes("DELAY " + content + "\r\n");

        return contents;
    }

    @Override
    public byte[] crtiCut() {
        byte[] contents = HexUtils.hexgetBytes("CUT" + "\r\n");

        return contents;
    }

    @Override
    public byte[] crtiSound(int level, int interval) {
        byte[] contents = HexUtils.hexgetBytes("SOUND " + level + "," + interval + "\r\n");
        return contents;
    }

    @Override
    public byte[] crtiDirection(int m, int n) {
        byte[] content;
        content = HexUtils.hexgetBytes("DIRECTION " + m + "," + n + "\r\n");
        return content;
    }

    /**
     * m Distance between two press-down labels (mm)
     * n Bias of labels after press-down (mm)
     *
     * @param m
     * @param n
     * @return
     */

    @Override
    public byte[] crtiGap(int m, int n) {
        byte[] content = null;
        // GAP takes ints, so m=3 and n=0 give GAP 3mm,0mm with no decimal part, unlike the
        // float-based BLINE.
        content = HexUtils.hexgetBytes("GAP " + m + "mm," + n + "mm" + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiReference(int x, int y) {
        byte[] contents = HexUtils.hexgetBytes("REFERENCE " + x + "," + y + "\r\n");
        return contents;
    }

    @Override
    public byte[] crtiShift(int n) {
        byte[] contents = HexUtils.hexgetBytes("SHIFT " + n + "\r\n");
        return contents;
    }

    @Override
    public byte[] crtiSpeed(String n) {
        byte[] content;
        content = HexUtils.hexgetBytes("SPEED " + n + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiClear() {
        byte[] content;
        content = HexUtils.hexgetBytes("CLS" + "\r\n");
        return content;
    }


    @Override
    public byte[] crtiFeed(int n) {
        byte[] contents = HexUtils.hexgetBytes("FEED " + n + "\r\n");
        return contents;
    }

    @Override
    public byte[] crtiFormFeed() {
        // FORMFEED keeps a space before CR LF, unlike CUT and CLS, which end directly after the
        // keyword.
        byte[] contents = HexUtils.hexgetBytes("FORMFEED " + "\r\n");
        return contents;
    }

    @Override
    public byte[] crtiBackFeed(int n) {
        byte[] contents = HexUtils.hexgetBytes("BACKFEED " + n + "\r\n");
        return contents;
    }

    @Override
    public byte[] crtiBackup(int n) {
        byte[] contents = HexUtils.hexgetBytes("BACKUP " + n + "\r\n");
        return contents;
    }

    /**
     * @param x : Label width (mm)
     * @param y : Label Height (mm)
     * @return
     */
    @Override
    public byte[] crtiSize(int x, int y) {
        byte[] content;
        // Width and height are whole millimetres with the mm suffix: 40 and 30 give SIZE
        // 40mm,30mm.
        content = HexUtils.hexgetBytes("SIZE " + x + "mm," + y + "mm" + "\r\n");
        return content;
    }


    /**
     * @param m
     * @param n
     * @return
     */

    @Override
    public byte[] crtiPrint(int m, int n) {
        byte[] content;
        // A copy count n of 1 or less drops the second field, so (2,1) gives PRINT 2 and (2,3)
        // gives PRINT 2,3; zero or negative n is handled like 1.
        if (n > 1) {
            content = HexUtils.hexgetBytes("PRINT " + m + "," + n + "\r\n");
        } else {
            content = HexUtils.hexgetBytes("PRINT " + m + "\r\n");
        }
        return content;
    }


    @Override
    public byte[] crtiBar(int x, int y, int width, int height) {
        byte[] content;
        content = HexUtils.hexgetBytes("BAR " + x + "," + y + "," + width + "," + height + "\r\n");
        return content;
    }


    @Override
    public byte[] crtiBox(int x, int y, int x_end, int y_end, int line_thichness, int r) {
        byte[] content;
        // A radius of 0 omits the radius field; any other value follows the line thickness, so
        // (0,0,100,50,2,5) gives BOX 0,0,100,50,2,5.
        if (r == 0) {
            content = HexUtils.hexgetBytes("BOX " + x + "," + y + "," + x_end + "," + y_end + "," + line_thichness + "\r\n");
        } else {
            content = HexUtils.hexgetBytes("BOX " + x + "," + y + "," + x_end + "," + y_end + "," + line_thichness + "," + r + "\r\n");
        }
        return content;
    }

    /**
     * @param n
     * @return
     */
    @Override
    public byte[] crtiDensity(String n) {
        byte[] content;
        content = HexUtils.hexgetBytes("DENSITY " + n + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiCircle(int x_top_left, int y_top_left, int diam, int line_thickness) {
        byte[] content;
        content = HexUtils.hexgetBytes("CIRCLE " + x_top_left + "," + y_top_left + "," + diam + "," + line_thickness + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiEllipse(int x_top_left, int y_top_left, int x_diam, int y_diam, int line_thickness) {
        byte[] content;
        content = HexUtils.hexgetBytes("ELLIPSE " + x_top_left + "," + y_top_left + "," + x_diam + "," + y_diam + "," + line_thickness + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiErase(int x, int y, int x_width, int y_height) {
        byte[] content;
        content = HexUtils.hexgetBytes("ERASE " + x + "," + y + "," + x_width + "," + y_height + "\r\n");
        return content;
    }

    @Override
    public byte[] crtiReverse(int x, int y, int x_width, int y_height) {
        byte[] content;
        content = HexUtils.hexgetBytes("REVERSE " + x + "," + y + "," + x_width + "," + y_height + "\r\n");
        return content;
    }

    /**
     * @param x                : The x-coordinate
     * @param y                : The y coordinates of the
     * @param width            : Length of text box (dots)
     * @param height           : Height of text box (dots)
     * @param font_name        : font name
     * @param rotation         : direction of rotation
     * @param x_multiplication : Enlarge word in x direction
     * @param y_multiplication : Enlarge word in y direction
     * @param line_space       : line spacing
     * @param alignment        : alignment
     * @param content          : Print content
     * @return
     */
    @Override
    public byte[] crtiBlock(int x, int y, int width, int height, String font_name, int rotation, int x_multiplication, int y_multiplication, int line_space, int alignment, String content) {
        byte[] contents;
        // Same alignment rule as crtiBarcode: 0 omits the field, any other value sits between
        // line_space and the quoted content.
        if (alignment == 0) {
            contents = HexUtils.hexgetBytes("BLOCK " + x + "," + y + "," + width + "," + height + ",\"" + font_name + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + line_space + ",\"" + content + "\"" + "\r\n");
        } else {
            contents = HexUtils.hexgetBytes("BLOCK " + x + "," + y + "," + width + "," + height + ",\"" + font_name + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + line_space + "," + alignment + ",\"" + content + "\"" + "\r\n");
        }

        return contents;
    }

    @Override
    public byte[] critGetDevStat() {
        // These commands are converted from a hex string with hexStr2ByteArr instead of being
        // built as text through hexgetBytes, and no CR LF is added.
        byte[] content = HexUtils.hexStr2ByteArr("1B213F");
        return content;
    }


    @Override
    public byte[] critRestart() {
        byte[] content = HexUtils.hexStr2ByteArr("1B2143");
        return content;
    }

    @Override
    public byte[] critReset() {
        byte[] content = HexUtils.hexStr2ByteArr("1B2152");
        return content;
    }


    @Override
    public byte[] crtiWaterMark(String density) {
        byte[] contents = HexUtils.hexgetBytes("WATERMARK " + density + "\r\n");
        return contents;
    }


    @Override
    public byte[] crtiText(int x, int y, String font, int rotate, int xMultiple, int yMultiple, int alignment, String content) {
        byte[] contents;
        if (alignment == 0) {
            // Same alignment rule: alignment 0 leaves it out, so (10,10,"3",0,1,1,0,"Hi") gives
            // TEXT 10,10,"3",0,1,1,"Hi".
            contents = HexUtils.hexgetBytes("TEXT " + x + "," + y + ",\"" + font + "\"," + rotate + "," + xMultiple + "," + yMultiple + ",\"" + content + "\"" + "\r\n");
        } else {
            contents = HexUtils.hexgetBytes("TEXT " + x + "," + y + ",\"" + font + "\"," + rotate + "," + xMultiple + "," + yMultiple + "," + alignment + ",\"" + content + "\"" + "\r\n");
        }

        return contents;
    }

    @Override
    public byte[] crtiBitmap(int start_x, int start_y, int width, int wlimit, int height, String mode, byte[] data) {
        // Only the header is text: it ends with a comma, the data bytes follow unchanged, and CR
        // LF comes last. Width and height are written exactly as passed, and nothing here checks
        // data against them or mode.
        String istr = String.format("BITMAP %d,%d,%d,%d,%s,", start_x, start_y, width, height, mode);
        byte[] i0 = HexUtils.strTobytes(istr);
        i0 = HexUtils.byteMerger(i0, data);
        byte[] i1 = "\r\n".getBytes();
        i0 = HexUtils.byteMerger(i0, i1);
        return i0;
    }


    /**
     * @param pageWidth    标签宽度
     * @param pageHeight   标签高度
     * @param xOffset      打印纸Ｘ偏移 　设置打印时标签的偏移　 right   正数是向右偏移 负数向左
     * @param yOffset      标签偏移　bottom 正数是向下移 负数向上
     * @param reversePrint 打印反向　true  false
     * @param mirrorPrint  镜像打印　　true false
     * @param speed        打印速度，传-1则不设置
     * @param density      打印浓度，传-1则不设置
     * @param clearBuffer  是否清除　       true false
     * @return
     */
    @Override
    public byte[] crtiInitPage(int pageWidth, int pageHeight, int xOffset, int yOffset,
                               boolean reversePrint, boolean mirrorPrint, int speed, int density, boolean clearBuffer) {

        // Both commands are built first; CLS goes in front of SIZE only when clearBuffer is true,
        // giving the order CLS, SIZE, REFERENCE, DIRECTION, then optional SPEED and DENSITY.
        byte[] cls = crtiClear();
        byte[] size = crtiSize(pageWidth, pageHeight);
        if (clearBuffer) {         //是否清除
            size = HexUtils.byteMerger(cls, size);
        }
        // xOffset and yOffset are sent as a REFERENCE command, not through crtiOffset.
        byte[] offset = crtiReference(xOffset, yOffset);
        size = HexUtils.byteMerger(size, offset);

        // reversePrint becomes the first DIRECTION argument and mirrorPrint the second, each as 1
        // or 0, so reverse without mirror gives DIRECTION 1,0.
        byte[] reverse = crtiDirection(reversePrint ? 1 : 0, mirrorPrint ? 1 : 0);  //镜像或者反向
        size = HexUtils.byteMerger(size, reverse);
        // The speed command is always built but merged only when speed is not -1; any other value,
        // including 0 or other negatives, is sent as text.
        byte[] speedbyte = crtiSpeed(speed + "");
        if (speed != -1) {                           //设置标签打印速度
            size = HexUtils.byteMerger(size, speedbyte);
        }

        // Density follows the same -1 rule: clearBuffer true, 40x30, offsets 0,0, no reverse or
        // mirror, speed -1 and density 8 give CLS, SIZE 40mm,30mm, REFERENCE 0,0, DIRECTION 0,0,
        // DENSITY 8.
        byte[] densitybyte = crtiDensity(density + "");
        if (density != -1) {
            size = HexUtils.byteMerger(size, densitybyte);
        }
        return size;
    }


    /**
     * Takes a whole Android Bitmap: any width other than 100 is scaled to 100 pixels, and the
     * image goes as hex text inside one BITMAP command.
     */
    public byte[] crtiBitmap_a1(int start_x, int start_y, String mode, Bitmap bi) {    //整张图片
        if (bi.getWidth() != 100) {
            // One factor scales both axes, keeping the aspect ratio: a 400x200 bitmap gives sx
            // 0.25 and roughly 100x50.
            double sx = 100.0F / bi.getWidth();
            System.out.println("sx---" + sx);
            // 下面三行代码将位图按照比例缩放
            Matrix matrix = new Matrix();
            matrix.setScale((float) sx, (float) sx);
            // bi is reassigned to the scaled copy, with filtering requested, so everything below
            // uses the scaled image.
            bi = Bitmap.createBitmap(bi, 0, 0, bi.getWidth(), bi.getHeight(), matrix, true);
        }

        // The hex string is taken from the scaled bitmap, so it matches the width and height read
        // next.
        String imageStr = HexUtils.getGrayString(bi);  //得到十六进制数据
        int width = bi.getWidth();
        int height = bi.getHeight();
        // The width is sent in bytes, rounded up to whole groups of 8 dots, so a width of 100
        // becomes 13; the height is sent in dots.
        width = (width + 7) / 8;    //按8向上取整


        mode.substring(0, 1);

        // Unlike crtiBitmap, the image travels as hex text inside the formatted string, encoded
        // with String.getBytes in the platform default charset rather than through HexUtils; a
        // 100x50 image gives BITMAP x,y,13,50,mode, then the hex.
        String istr = String.format("BITMAP %d,%d,%d,%d,%s,%s\r\n", start_x, start_y, width, height, mode, imageStr);
        return istr.getBytes();
    }
}
