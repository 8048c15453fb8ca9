/*
 * Sends text, an EG image and FORM/PRINT through KMPrinterHelper over the fake Bluetooth link. It
 * then checks that the status query writes ESC h and returns the byte the fake printer supplies.
 */
package com.quarevo.printer.sdk.utils;

import static org.junit.Assert.assertEquals;

import com.quarevo.printer.sdk.TestBitmaps;
import com.quarevo.printer.sdk.km_bluetooth.BtSocket;
import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KMPrinterHelperTest {

    @After
    public void tearDown() {
        Kmbluetooth.getInstance().closeBluetoothAdapter();
    }

    @Test
    public void printsTextAndImageThenReadsStatus() throws Exception {
        BtSocket.enableAdapter();
        assertEquals(0, KMPrinterHelper.PortOpenBT(BtSocket.MAC));
        KMPrinterHelper.printText("Hi");
        KMPrinterHelper.Expanded("5", "6", TestBitmaps.of(
                "#........#",
                ".#.......t"), 0, 0);
        KMPrinterHelper.Form();
        KMPrinterHelper.Print();
        // EG takes the width in bytes (2), the height (2), x 5 and y 6, followed by the packed
        // image as hex. Black bits are set here.
        BtSocket.assertReceived("Hi" + "EG 2 2 5 6 80404000\r\n" + "FORM\r\nPRINT\r\n");

        // The reply is queued before the query, so getstatus finds it waiting.
        BtSocket.feeder().write(0x12);
        assertEquals(0x12, KMPrinterHelper.getstatus());
        BtSocket.assertReceived(new byte[]{0x1B, 0x68});
        KMPrinterHelper.PortClose();
    }
}
