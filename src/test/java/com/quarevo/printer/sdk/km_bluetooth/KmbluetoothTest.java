package com.quarevo.printer.sdk.km_bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KmbluetoothTest {
    private static final String MAC = "00:11:22:33:44:55";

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
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        bt.closeBluetoothAdapter();
    }

    /** Reads n bytes from the socket's output sink, polling as the pipe needs. */
    static byte[] readSink(InputStream sink, int n) throws Exception {
        byte[] out = new byte[n];
        int got = 0;
        for (int tries = 0; got < n && tries < 200; tries++) {
            if (sink.available() > 0) {
                got += sink.read(out, got, Math.min(sink.available(), n - got));
            } else {
                Thread.sleep(10);
            }
        }
        assertEquals(n, got);
        return out;
    }

    @Test
    public void connectsDeviceAndWritesToItsSocket() throws Exception {
        bt.openBluetoothAdapter();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        bt.getConnectDevice(device, listener);
        byte[] label = "PRINT 1\r\n".getBytes("gbk");
        bt.writeData(device, label, listener);

        InputStream sink = shadowOf(bt.kmSocket).getOutputStreamSink();
        assertArrayEquals(label, readSink(sink, label.length));
        assertEquals(0, sink.available());
        assertEquals("[connect, write]", events.toString());
    }
}
