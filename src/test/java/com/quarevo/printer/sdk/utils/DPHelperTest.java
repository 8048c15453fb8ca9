package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertTrue;

import com.quarevo.printer.sdk.km_bluetooth.BtSocket;
import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DPHelperTest {

    @Before
    public void setUp() {
        BtSocket.enableAdapter();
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
        DPHelper.prn_DrawBarcode(10, 60, "12345", 0, 0, 0, 50);
        DPHelper.prn_DrawQR(10, 120, "https://example.org", 6, "M", 0);
        DPHelper.prn_PagePrint(0);
        BtSocket.assertReceived("! 0 200 200 400 1\r\nIN-DOTS\r\nPW 576\r\n"
                + "SETMAG 1 1\r\nT 1 0 10 20 Hi\r\n"
                + "BARCODE 128 1 1 50 10 60 12345\r\n"
                + "BARCODE QR 10 120 M 2 U 6\r\nMA,https://example.org\r\nENDQR\r\n"
                + "FORM\r\nPRINT\r\n");
    }
}
