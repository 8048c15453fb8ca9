package com.quarevo.printer.sdk.km_bluetooth;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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
    };

    @Before
    public void setUp() {
        BtSocket.enableAdapter();
    }

    @After
    public void tearDown() {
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
}
