/*
 * Checks CpclCreater's text commands by decoding each returned byte array as GBK and comparing it
 * with the exact CPCL text expected, terminators included. The boolean first argument selects the
 * V-prefixed vertical form for ML text, ST, STF, RSS, PDF-417, barcode and QR commands. Multi-line
 * commands wrap their data between a header line and an END line.
 */
package com.quarevo.printer.sdk.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CpclCreaterTest {
    private final CpclCreater cpcl = new CpclCreater();

    /**
     * Every payload here is ASCII, so GBK decoding gives back the same characters as the raw
     * bytes.
     */
    private static String text(byte[] command) throws Exception {
        return new String(command, "gbk");
    }

    @Test
    public void commandsCarryTheirWordsInBothForms() throws Exception {
        assertEquals("PW 576\r\n", text(cpcl.crtiPW(576)));
        assertEquals("UNDERLINE ON\r\n", text(cpcl.crtiUnderline(true)));
        assertEquals("UNDERLINE OFF\r\n", text(cpcl.crtiUnderline(false)));
        assertEquals("! DF LOGO.PCX\r\nabc\r\n", text(cpcl.crtiDF("LOGO.PCX", "abc")));
        assertEquals("! UF LOGO.PCX\r\nabc\r\n", text(cpcl.crtiUF("LOGO.PCX", "abc")));
        assertEquals("INVERSE-LINE 0 10 200 10 24\r\n", text(cpcl.critReverse(0, 10, 200, 10, 24)));
        assertEquals("FG 3 abc\r\n", text(cpcl.critFG(3, "abc")));
        // The text keeps its embedded CRLF between lines and gets one more CRLF before ENDML.
        assertEquals("ML 30\r\nTEXT 4 0 10 20\r\nline1\r\nline2\r\nENDML\r\n",
                text(cpcl.critML(30, false, "4", 0, 10, 20, "line1\r\nline2")));
        assertEquals("ML 30\r\nVTEXT 4 0 10 20\r\nab\r\nENDML\r\n", text(cpcl.critML(30, true, "4", 0, 10, 20, "ab")));
        assertEquals("ST a.ttf 12 14 5 6 hi\r\n", text(cpcl.critST(false, "a.ttf", 12, 14, 5, 6, "hi")));
        assertEquals("VST a.ttf 12 14 5 6 hi\r\n", text(cpcl.critST(true, "a.ttf", 12, 14, 5, 6, "hi")));
        assertEquals("STF a.ttf 12 14 5 6 hi\r\n", text(cpcl.critSTF(false, "a.ttf", 12, 14, 5, 6, "hi")));
        assertEquals("VSTF a.ttf 12 14 5 6 hi\r\n", text(cpcl.critSTF(true, "a.ttf", 12, 14, 5, 6, "hi")));
        // The expected BT line keeps a space before the CRLF, so that trailing separator is part
        // of the output.
        assertEquals("BT 7 0 3 \r\n", text(cpcl.critBT("7", 0, 3)));
        assertEquals("BARCODE RSS 10 20 2 25 3 22 1 1011121314\r\n",
                text(cpcl.critRSSBarcode(false, 10, 20, 2, 25, 3, 22, 1, "1011121314")));
        assertEquals("VBARCODE RSS 10 20 2 25 3 22 1 1011121314\r\n",
                text(cpcl.critRSSBarcode(true, 10, 20, 2, 25, 3, 22, 1, "1011121314")));
        // The PDF-417 parameters are written with the labels XD, YD, C and S, taking 3, 12, 3 and
        // 2 here, and the data sits on its own line before ENDPDF.
        assertEquals("BARCODE PDF-417 10 20 XD 3 YD 12 C 3 S 2\r\nPDF Data\r\nENDPDF\r\n",
                text(cpcl.critPDF417(false, 10, 20, 3, 12, 3, 2, "PDF Data")));
        assertEquals("VBARCODE PDF-417 10 20 XD 3 YD 12 C 3 S 2\r\nPDF Data\r\nENDPDF\r\n",
                text(cpcl.critPDF417(true, 10, 20, 3, 12, 3, 2, "PDF Data")));
        assertEquals("VBARCODE 128 1 1 50 10 60 12345\r\n", text(cpcl.crtiBarcode(true, "128", 1, "1", 50, 10, 60, "12345")));
        // Level 2 and size 6 follow M and U on the header line. The "M" and "A" arguments are
        // joined in front of the data as MA,abc.
        assertEquals("VBARCODE QR 10 120 M 2 U 6\r\nMA,abc\r\nENDQR\r\n",
                text(cpcl.crtiQrcode(true, "QR", 10, 120, 2, 6, "M", "A", "abc")));
    }
}
