package com.quarevo.printer.sdk.km_bluetooth;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.quarevo.printer.sdk.utils.HexUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KmbluetoothTest {
    private final Kmbluetooth bt = Kmbluetooth.getInstance();
    private final List<String> events = new ArrayList<>();
    private final KmbluetoothAdapter listener = new KmbluetoothAdapter() {
        @Override
        public void connectSuccess() {
            events.add("connect");
        }

        @Override
        public void writeSuccess() {
            events.add("write");
        }

        @Override
        public void writeFail(String error) {
            events.add("fail");
        }

        @Override
        public void readByte(byte[] data) {
            events.add("read " + HexUtils.byteTobyteStr(data));
        }
    };

    @Before
    public void setUp() {
        BtSocket.enableAdapter();
    }

    @After
    public void tearDown() {
        bt.readLister(null);
        bt.closeBluetoothAdapter();
    }

    @Test
    public void connectsDeviceAndWritesToItsSocket() throws Exception {
        bt.openBluetoothAdapter();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BtSocket.MAC);
        bt.getConnectDevice(device, listener);
        byte[] label = "PRINT 1\r\n".getBytes("gbk");
        bt.writeData(device, label, listener);

        BtSocket.assertReceived(label);
        assertEquals("[connect, write]", events.toString());
    }

    @Test
    public void statusReplyReachesTheReadListener() throws Exception {
        bt.openBluetoothAdapter();
        assertEquals(0, bt.getConnectedBlutooth(BtSocket.MAC));
        bt.readLister(listener);
        FutureTask<byte[]> printer = BtSocket.printerAnswers(5, new byte[]{0x1F, 0x1A, 0x1B, 0x1D, 0x00, 0x02});
        assertEquals("打印机缺纸", bt.getPrinterStatus());
        assertEquals("1F1A1B1D00", HexUtils.byteTobyteStr(printer.get(5, TimeUnit.SECONDS)));
        assertEquals("[read 1F1A1B1D0002]", events.toString());
    }
}
