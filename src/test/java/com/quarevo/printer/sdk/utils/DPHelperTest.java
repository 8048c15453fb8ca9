/*
 * Robolectric tests that drive DPHelper through the fake Bluetooth socket in BtSocket. Before each
 * test the adapter is enabled and a connection to BtSocket.MAC is opened, and after each test the
 * adapter is closed. One test builds a CPCL page and compares the exact text the socket received.
 * The other test queues printer replies, then checks the values parsed from them and the query
 * bytes that were sent.
 */
package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarevo.printer.sdk.km_bluetooth.BtSocket;
import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DPHelperTest {

    @Before
    public void setUp() {
        BtSocket.enableAdapter();
        // Every test depends on this connection, so setup fails at once if opening the port
        // reports failure.
        assertTrue(DPHelper.prn_Init(BtSocket.MAC));
    }

    @After
    public void tearDown() {
        Kmbluetooth.getInstance().closeBluetoothAdapter();
    }

    @Test
    public void cpclPageReachesThePrinter() throws Exception {
        DPHelper.prn_PageSetup(576, 400);
        DPHelper.prn_DrawText(10, 20, "Hi", "", 24, 0, 0, 0, 0);
        // The expected output shows what the final argument 1 adds: after the second text it
        // writes a LINE command at y 74 (50 plus the size 24), running from x 10 to 34.
        DPHelper.prn_DrawText(10, 50, "Hi", "", 24, 0, 0, 0, 1);
        DPHelper.prn_DrawBarcode(10, 60, "12345", 0, 0, 0, 50);
        DPHelper.prn_DrawQR(10, 120, "https://example.org", 6, "M", 0);
        DPHelper.prn_PagePrint(0);
        // The page header takes its height, 400, and its PW width, 576, from prn_PageSetup, and
        // the output is terminated by FORM and PRINT.
        BtSocket.assertReceived("! 0 200 200 400 1\r\nIN-DOTS\r\nPW 576\r\n"
                + "SETMAG 1 1\r\nT 1 0 10 20 Hi\r\n"
                + "SETMAG 1 1\r\nT 1 0 10 50 Hi\r\nLINE 10 74 34 74 2\r\n"
                + "BARCODE 128 1 1 50 10 60 12345\r\n"
                + "BARCODE QR 10 120 M 2 U 6\r\nMA,https://example.org\r\nENDQR\r\n"
                + "FORM\r\nPRINT\r\n");
    }

    /**
     * Varargs ints let byte values above 127 appear as plain literals, and the cast keeps the low
     * 8 bits of each one.
     */
    private static byte[] reply(int... bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) bytes[i];
        }
        return out;
    }

    @Test
    public void deviceQueriesReadThePrintersReplies() throws Exception {
        // The replies are listed in the order of the queries below, because each query consumes
        // the next reply. The future yields every byte the helper wrote.
        FutureTask<byte[]> printer = BtSocket.printerAnswers(5,
                reply(0x1F, 0x1A, 0x1B, 0x1D, 0x00, 0x04),
                reply(0x1F, 0x1B, 0x1A, 0x1D, 0x00, 2, 'S', 'N'),
                reply(0x1F, 0x1B, 0x1A, 0x1D, 0x01, 3, 'M', 'A', 'C'),
                reply(0x1F, 0x1A, 0x1B, 0x1D, 0x03, 4, 'V', '1', '.', '2'),
                reply(0x1F, 0x1A, 0x1B, 0x1D, 0x04, 3, 'K', 'M', '3'),
                reply(0x1F, 0x1A, 0x1B, 0x1D, 0x05, 87));
        // Each reply starts by echoing the five-byte query header. For the status query, the
        // single byte after that echo (4) is the result.
        assertEquals(4, DPHelper.prn_PrinterStatus());
        // This single call consumes two replies, with selectors 0x00 and 0x01. Each reply gives a
        // length byte and then that many characters, and the two strings are joined with a comma.
        assertEquals("SN,MAC", DPHelper.getDeviceCode());
        assertEquals("V1.2", DPHelper.getFirmwareVersion());
        assertEquals("KM3", DPHelper.getDeviceModel());
        // The lone payload byte 87 comes back as its decimal text.
        assertEquals("87", DPHelper.getBatteryCurrent());
        assertEquals("1F1A1B1D00" + "1F1B1A1D00" + "1F1B1A1D01" + "1F1A1B1D03" + "1F1A1B1D04" + "1F1A1B1D05",
                HexUtils.byteTobyteStr(printer.get(5, TimeUnit.SECONDS)));
    }
}
