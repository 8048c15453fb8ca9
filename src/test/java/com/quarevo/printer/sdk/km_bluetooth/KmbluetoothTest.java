/*
 * Drives the Kmbluetooth singleton through Robolectric's Bluetooth shadows. It covers connecting
 * and writing, status queries answered by a simulated printer, refused connects, discovery
 * broadcasts, writes with and without a current device, and the token checks in writeObject. Every
 * listener callback is appended to events as text, so each test asserts the exact order of
 * callbacks. Because the instance is shared, setUp enables the adapter and tearDown clears the
 * read listener and closes the adapter between tests.
 */
package com.quarevo.printer.sdk.km_bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.quarevo.printer.sdk.utils.HexUtils;
import com.quarevo.printer.sdk.utils.ZLibUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KmbluetoothTest {
    /**
     * This refers to the shared instance, so anything a test sets on it outlives the test unless
     * tearDown undoes it.
     */
    private final Kmbluetooth bt = Kmbluetooth.getInstance();
    /**
     * Callbacks are recorded as short strings in arrival order, so one toString comparison checks
     * the whole history.
     */
    private final List<String> events = new ArrayList<>();
    private final KmbluetoothAdapter listener = new KmbluetoothAdapter() {
        @Override
        public void findDevice(BluetoothDevice kmDevice) {
            events.add("found " + kmDevice.getAddress());
        }

        @Override
        public void connectSuccess() {
            events.add("connect");
        }

        @Override
        public void connectFailed(String error) {
            events.add("connect failed " + error);
        }

        @Override
        public void writeSuccess() {
            events.add("write");
        }

        @Override
        public void writeFail(String error) {
            events.add("fail " + error);
        }

        @Override
        public void readByte(byte[] data) {
            events.add("read " + HexUtils.byteTobyteStr(data));
        }
    };

    @Before
    public void setUp() {
        // Every test opens the adapter, which needs the shadow adapter enabled first. One test
        // turns it off again to force a connect failure.
        BtSocket.enableAdapter();
    }

    @After
    public void tearDown() {
        // The singleton would otherwise keep the listener that a test installed with readLister.
        bt.readLister(null);
        bt.closeBluetoothAdapter();
    }

    @Test
    public void connectsDeviceAndWritesToItsSocket() throws Exception {
        bt.openBluetoothAdapter();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BtSocket.MAC);
        // Connecting reports connectSuccess, and the write to that device reports writeSuccess,
        // giving [connect, write].
        bt.getConnectDevice(device, listener);
        byte[] label = "PRINT 1\r\n".getBytes("gbk");
        bt.writeData(device, label, listener);

        // The label bytes must be exactly what arrived on the shadow socket's output side, with
        // nothing left after them.
        BtSocket.assertReceived(label);
        assertEquals("[connect, write]", events.toString());
    }

    @Test
    public void statusReplyReachesTheReadListener() throws Exception {
        bt.openBluetoothAdapter();
        // 0 means the connect by address succeeded. The refused-connect test gets -1 for the same
        // call.
        assertEquals(0, bt.getConnectedBlutooth(BtSocket.MAC));
        bt.readLister(listener);
        // The simulated printer waits for a 5-byte query and answers with six bytes. A reply
        // ending in 02 must produce the out-of-paper message.
        FutureTask<byte[]> printer = BtSocket.printerAnswers(5, new byte[]{0x1F, 0x1A, 0x1B, 0x1D, 0x00, 0x02});
        assertEquals("打印机缺纸", bt.getPrinterStatus());
        // get() returns the bytes the library sent, so this checks that the status request was
        // exactly 1F 1A 1B 1D 00.
        assertEquals("1F1A1B1D00", HexUtils.byteTobyteStr(printer.get(5, TimeUnit.SECONDS)));
        // The same reply also reaches the read listener unchanged, in exactly one readByte call.
        assertEquals("[read 1F1A1B1D0002]", events.toString());
    }

    @Test
    public void failedConnectsAreReportedAndLeaveNoSocket() throws Exception {
        bt.openBluetoothAdapter();
        // Before any connection, the status call returns the disconnected message.
        assertEquals("打印机已经断开连接", bt.getPrinterStatus());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BtSocket.MAC);
        // The printer is off: the socket that getConnectedBlutooth gets refuses to connect.
        device.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        // A refused connect yields -1 and leaves connectStatus false, and the status call still
        // reports a disconnected printer.
        assertEquals(-1, bt.getConnectedBlutooth(BtSocket.MAC));
        assertFalse(bt.connectStatus());
        assertEquals("打印机已经断开连接", bt.getPrinterStatus());

        // With the adapter turned off, getConnectDevice reports connectFailed with its failure
        // text and no connect event.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        bt.getConnectDevice(device, listener);
        assertEquals("[connect failed 连接失败]", events.toString());
    }

    @Test
    public void liveLinkAnswersStatusAndDisconnectForgetsThePrinter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bt.openBluetoothAdapter(activity);
        bt.startBluetoothDevicesDiscovery(listener);
        assertEquals(0, bt.getConnectedBlutooth(BtSocket.MAC));
        // connectStatus runs on its own thread under a two-second wait, so a check that blocks on
        // the live link fails the test instead of hanging it.
        FutureTask<Boolean> status = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bt.connectStatus();
            }
        });
        new Thread(status).start();
        assertTrue(status.get(2, TimeUnit.SECONDS));

        bt.disconnectPrint();
        bt.stopBluetoothDevicesDiscovery();
        ShadowBluetoothDevice.reset();
        // After disconnectPrint and a shadow reset, a write without a device argument must fail
        // with the not-connected message.
        bt.writeData(new byte[]{1}, listener);
        assertEquals("[fail 未连接打印机蓝牙]", events.toString());
    }

    @Test
    public void scanReportsEachNamedDeviceOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bt.openBluetoothAdapter(activity);
        bt.startBluetoothDevicesDiscovery(listener);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BtSocket.MAC);
        shadowOf(device).setName("Printer");
        // BluetoothClass is built through reflection from the raw value 0x1f00, and the device is
        // given a name before the broadcast.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x1f00)));
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        activity.sendBroadcast(found);
        // Idling the main looper lets the receiver handle each broadcast. The same ACTION_FOUND is
        // sent twice, and the listener must see the device only once.
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        bt.stopBluetoothDevicesDiscovery();
        assertEquals("[found " + BtSocket.MAC + "]", events.toString());
    }

    @Test
    public void writesToTheConnectedPrinterOrFailsWithoutOne() throws Exception {
        bt.openBluetoothAdapter();
        // Clearing currentDevice directly makes a write without a device argument fail with the
        // not-connected message.
        bt.currentDevice = null;
        bt.writeData(new byte[]{1}, listener);
        assertEquals("[fail 未连接打印机蓝牙]", events.toString());

        // Connecting by address makes that printer the target of the device-less write. Its bytes
        // then reach the socket and add a write event.
        assertEquals(0, bt.getConnectedBlutooth(BtSocket.MAC));
        bt.writeData("SIZE 40mm,30mm\r\n".getBytes("gbk"), listener);
        BtSocket.assertReceived("SIZE 40mm,30mm\r\n");
        assertEquals("[fail 未连接打印机蓝牙, write]", events.toString());
    }

    @Test
    public void writeObjectRefusesTokensThatDoNotCheckOut() throws Exception {
        String notBase64 = "!!not base64!!";
        // The data is valid Base64 of plain ASCII that is not a zlib stream, so decoding fails at
        // the zlib step.
        String notZlib = Base64.encodeToString("20261216".getBytes(), Base64.NO_WRAP);
        // dataWith reads the year at 0, 10, 14, 18, the month at 21, 24, the day at 28, 32
        // and the rule digits at 36, 37 (8 % 5 == 3): a whole token for 2020-01-01.
        char[] past = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx".toCharArray();
        int[] at = {0, 10, 14, 18, 21, 24, 28, 32, 36, 37};
        char[] digits = "2020010138".toCharArray();
        for (int k = 0; k < at.length; k++) {
            past[at[k]] = digits[k];
        }
        // The filled 38-character text is zlib-compressed and Base64-encoded without line breaks,
        // so it passes both decoding steps and is rejected only on its content.
        String pastDay = Base64.encodeToString(ZLibUtils.compress(new String(past).getBytes()), Base64.NO_WRAP);
        // Each token is tried after a shadow reset, and no byte may reach the socket for any of
        // them.
        for (String token : new String[]{notBase64, notZlib, pastDay}) {
            ShadowBluetoothDevice.reset();
            bt.writeObject(BtSocket.MAC, "{\"accessToken\": \"" + token + "\", \"instruct\": [\"UFJJTlQgMQ0K\"]}", listener);
            assertEquals(0, BtSocket.sink().available());
        }
        // The first two tokens fail in decoding and give the generic exception message. Only the
        // well-formed, past-dated token gives the accessToken error.
        assertEquals("[fail 异常处理, fail 异常处理, fail accessToken错误]", events.toString());
    }
}
