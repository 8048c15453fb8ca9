/*
 * Builds CPCL label commands as text lines, each ending in CR LF, and turns every line into bytes
 * through HexUtils.hexgetBytes. The methods keep no state, so a label is assembled by sending the
 * returned arrays in order, with crtiPageInit's "!" header opening it and crtiPrint or crtiForm
 * closing it. Integers are written in decimal and string arguments are inserted verbatim with no
 * escaping, so a null string becomes the text "null" in the command.
 */
package com.quarevo.printer.sdk.impl;

import com.quarevo.printer.sdk.api.AbsCpclCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

public class CpclCreater extends AbsCpclCreater {

    @Override
    public byte[] crtiContrast(int n) {
        return HexUtils.hexgetBytes("CONTRAST " + n + "\r\n");
    }

    @Override
    public byte[] crtiTone(int n) {
        return HexUtils.hexgetBytes("TONE " + n + "\r\n");
    }

    /**
     * command indexes LEFT, CENTER and RIGHT in that order; any value outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public byte[] crtiAlign(int command, int end) {
        String[] coms = {"LEFT ", "CENTER ", "RIGHT "};
        // An end of 0 emits only the keyword, so crtiAlign(1, 0) yields "CENTER \r\n" with its
        // trailing space, while crtiAlign(1, 400) yields "CENTER 400\r\n".
        if (end == 0) {
            return HexUtils.hexgetBytes(coms[command] + "\r\n");
        } else {
            return HexUtils.hexgetBytes(coms[command] + end + "\r\n");
        }
    }

    @Override
    public byte[] crtiPW(int width) {
        return HexUtils.hexgetBytes("PW " + width + "\r\n");
    }

    @Override
    public byte[] crtiPace(int pace) {
        // pace is 1-based: 1 maps to PACE, 2 to AUTO-PACE and 3 to NO-PACE; 0 or anything above 3
        // throws ArrayIndexOutOfBoundsException.
        String[] coms = {"PACE\r\n", "AUTO-PACE\r\n", "NO-PACE\r\n"};
        return HexUtils.hexgetBytes(coms[pace - 1]);
    }

    @Override
    public byte[] crtiWait(int time) {
        return HexUtils.hexgetBytes("WAIT " + time + "\r\n");
    }

    @Override
    public byte[] crtiRewind(boolean isRewind) {
        String command = isRewind ? "REWIND-ON" : "REWIND-OFF";
        return HexUtils.hexgetBytes(command + "\r\n");
    }

    @Override
    public byte[] crtiTension(int command, int length) {
        // command 0 selects PRE-TENSION and 1 POST-TENSION, so crtiTension(1, 50) sends
        // "POST-TENSION 50"; any other index throws.
        String[] commands = {"PRE-TENSION ", "POST-TENSION "};
        return HexUtils.hexgetBytes(commands[command] + length + "\r\n");
    }

    @Override
    public byte[] crtiSetSP(int spacing) {
        return HexUtils.hexgetBytes("SETSP " + spacing + "\r\n");
    }

    @Override
    public byte[] crtiUnderline(boolean isUnderline) {
        String isStr = isUnderline ? "ON" : "OFF";
        return HexUtils.hexgetBytes("UNDERLINE " + isStr + "\r\n");
    }

    @Override
    public byte[] crtiPrefeed(int length) {
        return HexUtils.hexgetBytes("PREFEED " + length + "\r\n");
    }

    @Override
    public byte[] crtiPostfeed(int length) {
        return HexUtils.hexgetBytes("POSTFEED " + length + "\r\n");
    }

    @Override
    public byte[] crtiPresentAt(int length, int delay) {
        return HexUtils.hexgetBytes("PRESENT-AT " + length + " " + delay + "\r\n");
    }

    @Override
    public byte[] crtiCountry(String name) {
        return HexUtils.hexgetBytes("COUNTRY " + name + "\r\n");
    }

    /**
     * The file name stays on the "! DF" header line and the data follows on its own
     * CRLF-terminated line; crtiUF builds the same layout with "! UF".
     */
    @Override
    public byte[] crtiDF(String filename, String data) {
        return HexUtils.hexgetBytes("! DF " + filename + "\r\n" + data + "\r\n");
    }

    @Override
    public byte[] crtiUF(String filename, String data) {
        return HexUtils.hexgetBytes("! UF " + filename + "\r\n" + data + "\r\n");
    }

    @Override
    public byte[] crtiLine(int x0, int y0, int x1, int y1, int width) {
        return HexUtils.hexgetBytes("LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    @Override
    public byte[] critPattern(int number) {
        return HexUtils.hexgetBytes("PATTERN " + number + "\r\n");
    }

    @Override
    public byte[] critReverse(int x0, int y0, int x1, int y1, int width) {
        // Emits INVERSE-LINE with the same five numeric fields, in the same order, as crtiLine.
        return HexUtils.hexgetBytes("INVERSE-LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    @Override
    public byte[] critFG(int fg, String string) {
        return HexUtils.hexgetBytes("FG " + fg + " " + string + "\r\n");
    }

    @Override
    public byte[] critConcat(boolean isVconcat, int x, int y, String data) {
        String command = isVconcat ? "VCONCAT " : "CONCAT ";
        // The data is wrapped between the CONCAT or VCONCAT header line, which carries the two
        // offsets, and a closing ENDCONCAT line.
        return HexUtils.hexgetBytes(command + x + " " + y + "\r\n" + data + "\r\nENDCONCAT\r\n");
    }

    @Override
    public byte[] critML(int height, boolean isVText, String font, int size, int x, int y, String data) {
        String command = isVText ? "VTEXT " : "TEXT ";
        // Produces an ML line with the line height, a TEXT or VTEXT line with font, size and start
        // point, the text, then ENDML; e.g. height 24, font "4", size 0 at 10,20 gives "ML 24",
        // "TEXT 4 0 10 20", the data and "ENDML".
        return HexUtils.hexgetBytes("ML " + height + "\r\n" + command + font + " " + size + " " + x + " " + y + "" + "\r\n" + data + "\r\nENDML\r\n");
    }

    @Override
    public byte[] critCount(int num) {
        return HexUtils.hexgetBytes("COUNT " + num + "\r\n");
    }

    @Override
    public byte[] critSetMag(int w, int h) {
        return HexUtils.hexgetBytes("SETMAG " + w + " " + h + "\r\n");
    }

    @Override
    public byte[] critSetBold(int n) {
        return HexUtils.hexgetBytes("SETBOLD " + n + "\r\n");
    }

    @Override
    public byte[] critST(boolean isVst, String font, int w, int h, int x, int y, String data) {
        String command = isVst ? "VST " : "ST ";
        return HexUtils.hexgetBytes(command + font + " " + w + " " + h + " " + x + " " + y + " " + data + "\r\n");
    }

    @Override
    public byte[] critSTF(boolean isVstf, String font, int w, int h, int x, int y, String data) {
        String command = isVstf ? "VSTF " : "STF ";
        return HexUtils.hexgetBytes(command + font + " " + w + " " + h + " " + x + " " + y + " " + data + "\r\n");
    }

    @Override
    public byte[] critSC(boolean isVconcat, int x, int y, String data) {
        String command = isVconcat ? "VCONCAT " : "CONCAT ";
        // Emits the same block as critConcat, except that the header line has a space before its
        // CRLF.
        return HexUtils.hexgetBytes(command + x + " " + y + " \r\n" + data + "\r\nENDCONCAT\r\n");
    }

    @Override
    public byte[] critRotate(int angle) {
        return HexUtils.hexgetBytes("ROTATE " + angle + "\r\n");
    }

    @Override
    public byte[] critBT(String font, int size, int offset) {
        return HexUtils.hexgetBytes("BT " + font + " " + size + " " + offset + " " + "\r\n");
    }

    @Override
    public byte[] critRSSBarcode(boolean isVBar, int x, int y, int width, int lin_height, int sep_height, int segments, int subtype, String data) {
        String command = isVBar ? "VBARCODE " : "BARCODE ";
        // The RSS keyword is fixed; the seven numbers follow in parameter order, and the data ends
        // the same line.
        return HexUtils.hexgetBytes(command + "RSS " + x + " " + y + " " + width + " " + lin_height + " " + sep_height + " " +
                segments + " " + subtype + " " + data + "\r\n");
    }

    @Override
    public byte[] critPDF417(boolean isVBar, int x, int y, int xd, int yd, int c, int s, String data) {
        String command = isVBar ? "VBARCODE " : "BARCODE ";
        // The numeric settings are tagged with the XD, YD, C and S keywords on the header line;
        // the data follows on its own line and ENDPDF closes the block.
        return HexUtils.hexgetBytes(command + "PDF-417 " + x + " " + y + " XD " + xd + " YD " + yd +
                " C " + c + " S " + s + "\r\n" + data + "\r\nENDPDF\r\n");
    }

    @Override
    public byte[] critMaxicode(int x, int y, String data) {
        // The data sits on its own line between the "B MAXICODE" header and ENDMAXICODE.
        return HexUtils.hexgetBytes("B MAXICODE " + x + " " + y + "\r\n" + data + "\r\nENDMAXICODE\r\n");
    }

    @Override
    public byte[] crtiBox(int x, int y, int x1, int y1, int width) {
        return HexUtils.hexgetBytes("BOX " + x + " " + y + " " + x1 + " " + y1 + " " + width + "\r\n");
    }

    @Override
    public byte[] crtiDensity(String string) {
        return HexUtils.hexgetBytes("DENSITY " + string + "\r\n");
    }

    /**
     * Declared only here, not in AbsCpclCreater, so it is reachable only through a CpclCreater
     * reference.
     */
    public byte[] crtiSpeed(String string) {
        return HexUtils.hexgetBytes("SPEED " + string + "\r\n");
    }

    @Override
    public byte[] crtiPageInit(int offset, int xr, int yr, int height, int qty) {
        // Writes the label header, e.g. crtiPageInit(0, 200, 200, 400, 1) yields "! 0 200 200 400
        // 1\r\n".
        return HexUtils.hexgetBytes("! " + offset + " " + xr + " " + yr + " " + height + " " + qty + "\r\n");
    }

    @Override
    public byte[] crtiPrint() {
        return HexUtils.hexgetBytes("PRINT\r\n");
    }

    @Override
    public byte[] crtiForm() {
        return HexUtils.hexgetBytes("FORM\r\n");
    }

    @Override
    public byte[] crtiText(String cmd, String font, String size, int x, int y, String data) {
        // cmd is inserted as given, so the caller picks TEXT, VTEXT or another keyword; font and
        // size are strings and are not checked.
        return HexUtils.hexgetBytes(cmd + " " + font + " " + size + " " + x + " " + y + " " + data + "\r\n");
    }

    @Override
    public byte[] crtiBarcode(boolean isVB, String type, int width, String radio, int height, int x, int y, String data) {
        String cmd = isVB ? "VBARCODE" : "BARCODE";
        // The ratio is a string copied verbatim between width and height; every field is separated
        // by one space and the data closes the line.
        return HexUtils.hexgetBytes(cmd + " " + type + " " + width + " " + radio + " " + height + " " + x + " " + y + " " + data + "\r\n");
    }

    @Override
    public byte[] crtiQrcode(boolean isVB, String type, int x, int y, int mn, int un, String data1, String data2, String data3) {
        String cmd = isVB ? "VBARCODE" : "BARCODE";
        // data1 and data2 are joined with no separator, then a comma and data3 follow; e.g. data1
        // "L", data2 "A" and data3 "123" give the line "LA,123" before ENDQR.
        return HexUtils.hexgetBytes(cmd + " " + type + " " + x + " " + y + " M " + mn + " U " + un + "\r\n" + data1 + data2 + "," + data3 + "\r\nENDQR\r\n");
    }

    @Override
    public byte[] critUnit(String unit) {
        // No keyword is added, so the caller supplies the whole command text and only CR LF is
        // appended.
        return HexUtils.hexgetBytes(unit + "\r\n");
    }
}
