package com.quarevo.printer.sdk.impl;

import android.graphics.Bitmap;

import com.quarevo.printer.sdk.utils.HexUtils;
import com.quarevo.printer.sdk.utils.ZplBitmaptocmd;

/**
 * Builds ZPL commands. A label starts with crtiInit (^XA) and is closed by crtiPrint (^XZ), so
 * those two calls must bracket the others.
 */
public class ZPLCreater {
    public byte[] crtiInit(int width, int height) {
        // ^PW sets the print width and ^LL sets the label length, both taken as given.
        return hexgetBytes("^XA" + "\r\n" +
                "^PW" + width + "\r\n" +
                "^LL" + height + "\r\n");
    }

    /**
     * @param orientation: Mirror image
     * @return
     */
    public byte[] crtiPrintOrientation(String orientation) {
        return hexgetBytes("^PO" + orientation + "\r\n");
    }

    /**
     * @param x          : The x-coorddinates
     * @param y          : T The y coordinates
     * @param font_name  : font name
     * @param rotate     : direction of rotation
     * @param font_hight : font size
     * @param font_width : width
     * @param content    : print content
     * @return
     */
    public byte[] crtiText(int x, int y, String font_name, int rotate, int font_hight, int font_width, String content) {
        String direction = "N";
        // Any rotation other than 0, 90, 180 or 270 falls back to "N".
        if (rotate == 0) {
            direction = "N";
        } else if (rotate == 90) {
            direction = "R";
        } else if (rotate == 180) {
            direction = "I";
        } else if (rotate == 270) {
            direction = "B";
        }
        // ^FH/ makes "/" the hex escape character within the content, so a literal "/" followed by
        // two hex digits in content is read as an escaped byte.
        String string = String.format("^FO%d,%d\r\n" +
                        "^A@%s,%d,%d,%s\r\n" +
                        "^FH/^FD%s^FS",
                x, y, direction, font_hight, font_width, font_name, content);
        return hexgetBytes(string);
    }


    /**
     * @param x          : The starting position of the x axis
     * @param y          : The starting position of the y-axis
     * @param code_typ   : barcode type , there are include 128, etc
     * @param height     : the height of the barcode
     * @param narrow     : Wide and narrow ratio, 2-3
     * @param is_showNum : Is it necessary to print beneath the original text
     * @param rotate     : the rotation angle
     * @param content    : the barcode content
     * @return
     */
    public byte[] crtiBarcode(int x, int y, String code_typ, int height, int narrow,
                              String is_showNum, int rotate, String content) {
        String direction = "N";
        if (rotate == 0) {
            direction = "N";
        } else if (rotate == 90) {
            direction = "R";
        } else if (rotate == 180) {
            direction = "I";
        } else if (rotate == 270) {
            direction = "B";
        }
        // narrow is sent as ^BY module width. The last two ^BC fields are fixed at N.
        String string = String.format("^FO%d,%d\r\n" +
                        "^BY%d^BC%s,%d,%s,N,N\r\n" +
                        "^FD%s^FS",
                x, y, narrow, direction, height, is_showNum, content);
        return hexgetBytes(string);
    }

    /**
     * @param x             : The starting position of the x axis
     * @param y             : The starting position of the y-axis
     * @param cellWidth     : size
     * @param errorCorrect  : f error correction level
     * @param content       : the barcode content
     * @return
     */
    public byte[] crtiQRcode(int x, int y, int cellWidth, String errorCorrect, String content) {
        //N表示默认方向
        if (cellWidth < 0 || cellWidth > 10) {
            cellWidth = 7;
        }
        String m = "N";
        // These lines end in "\n" only, unlike the CR LF used by the other ZPL methods. The field
        // data starts with the error correction level and "A" (automatic input mode), then ",".
        String string = "^FO" + x + "," + y + "\n"
                + "^BQ" + m + "," + "2" + "," + cellWidth + "," + errorCorrect + "\n"
                + "^FD" + errorCorrect + "A," + content + "^FS" + "\n";
        return hexgetBytes(string);
    }

    /**
     * @param x         : The x-coordinate
     * @param y         : The y-coordinate
     * @param width     : Width of text box (dots)
     * @param height    : Height of text box (dots)
     * @param thickness :Line thickness
     * @return
     */
    public byte[] crtiLine(int x, int y, int width, int height, int thickness) {
        String string = String.format("^FO%d,%d\r\n" +
                        "^GB%d,%d,%d,B,0\r\n" +
                        "^FS",
                x, y, width, height, thickness);
        return hexgetBytes(string);
    }

    public byte[] crtiBitmap(int x, int y, Bitmap bitmap) {
        try {
            // Any exception results in null, so callers must check for null before sending.
            return ZplBitmaptocmd.addImage(x, y, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] crtiPrint(int n) {
        // Sets the copy count with ^PQ and then ends the label with ^XZ.
        return hexgetBytes("^PQ" + n + "\r\n" + "^XZ" + "\r\n");
    }

    public byte[] hexgetBytes(String string) {
        // All ZPL text is encoded with the "gbk" charset, so non-ASCII content is sent as GBK
        // bytes.
        return HexUtils.hexgetBytes(string, "gbk");
    }

}
