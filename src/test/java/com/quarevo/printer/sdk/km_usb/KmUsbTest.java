/*
 * Exercises the KmUsb singleton against Robolectric's USB shadows: a fake printer with one bulk
 * OUT and one bulk IN endpoint is listed by the UsbManager, then the tests connect, write, receive
 * replies and check failures. Written data is read from the shadow connection's outgoing stream
 * with BtSocket.read. Incoming packets are fed in with writeIncomingData. Because the instance is
 * shared, tearDown clears its connection field by reflection so each test starts unconnected.
 */
package com.quarevo.printer.sdk.km_usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.quarevo.printer.sdk.km_bluetooth.BtSocket;
import com.quarevo.printer.sdk.utils.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KmUsbTest {

    private static UsbDevice printer() {
        // Interface class 7, subclass 1, protocol 2. Endpoint 0x01 is OUT with 64-byte packets and
        // 0x81 is IN with 8-byte packets, both of type 2 (bulk).
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        usbInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, 2, 64, 0), new UsbEndpoint(0x81, 2, 8, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        // The device is made without a constructor, and its name and configurations are set on its
        // fields by reflection.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mConfigurations", new UsbConfiguration[]{configuration});
        return device;
    }

    /** An activity on a USB host whose UsbManager lists the printer, permitted or not yet. */
    private static Activity usbHostWithPrinter(boolean permitted) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        // The permitted flag sets whether the shadow manager grants permission for this device.
        // The failure test starts without it so that the first write fails.
        shadowOf(manager).addOrUpdateUsbDevice(printer(), permitted);
        return activity;
    }

    @After
    public void tearDown() {
        // Dropping the connection keeps the next test from writing through one left open by this
        // test.
        ReflectionHelpers.setField(KmUsb.getInstance(), "usbDeviceConnection", null);
    }

    @Test
    public void writesInChunksAndHandsRepliesToReadBack() throws Exception {
        Activity activity = usbHostWithPrinter(true);

        final List<String> events = new ArrayList<>();
        final CountDownLatch written = new CountDownLatch(1);
        final CountDownLatch replied = new CountDownLatch(1);
        final byte[][] reply = new byte[1][];
        KmUsb usb = KmUsb.getInstance();
        // readBack receives incoming packets. This adapter stores the packet and releases the
        // replied latch.
        usb.readBack = new KmUsbAdapter() {
            @Override
            public void read(byte[] data) {
                reply[0] = data;
                replied.countDown();
            }
        };
        usb.openUsb(activity);
        usb.starUsbDevicesDiscovery();
        // Discovery finds exactly the one fake printer registered with the manager.
        assertEquals(1, usb.usbDevices.size());
        usb.usbConnect(usb.usbDevices.get(0), new KmUsbAdapter() {
            @Override
            public void connectSuccess() {
                events.add("connect");
            }

            @Override
            public void writeSuccess() {
                written.countDown();
            }
        });
        assertEquals("[connect]", events.toString());

        // Each byte is i*7 cut to 8 bits, so a lost, repeated or reordered chunk changes the
        // content the assertion sees.
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        usb.writeData(data, new KmUsbAdapter() {
            @Override
            public void writeSuccess() {
                written.countDown();
            }
        });
        UsbDeviceConnection connection = ReflectionHelpers.getField(usb, "usbDeviceConnection");
        InputStream out = shadowOf(connection).getOutgoingDataStream();
        // All 2500 bytes must arrive in order on the outgoing stream.
        assertArrayEquals(data, BtSocket.read(out, data.length));
        // The latch counts down once, so either adapter's writeSuccess, from the connect listener
        // or from this write, releases it.
        assertTrue(written.await(5, TimeUnit.SECONDS));

        byte[] packet = {0x1F, 0x1A, 0x1B, 0x1D, 0x00, 0x02, 0x00, 0x00};
        // writeIncomingData throws IllegalStateException until the library has queued a read. The
        // packet is retried every 20 ms and the exception is rethrown once tries passes 100.
        for (int tries = 0; ; tries++) {
            try {
                shadowOf(connection).writeIncomingData(packet);
                break;
            } catch (IllegalStateException notYetQueued) {
                if (tries > 100) {
                    throw notYetQueued;
                }
                Thread.sleep(20);
            }
        }
        assertTrue(replied.await(5, TimeUnit.SECONDS));
        // The callback gets the whole 8-byte packet, matching the IN endpoint's packet size, with
        // its zero tail.
        assertArrayEquals(packet, reply[0]);
    }

    @Test
    public void failedWritesAreReportedAndWritesDuringASendAreKept() throws Exception {
        // The printer is listed without permission, so after this connect the first write reports
        // the not-connected message.
        Activity activity = usbHostWithPrinter(false);
        UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        KmUsbAdapter listener = new KmUsbAdapter() {
            @Override
            public void writeSuccess() {
                events.add("write");
            }

            @Override
            public void writeFail(String errorMessage) {
                events.add("fail " + errorMessage);
            }
        };
        KmUsb usb = KmUsb.getInstance();
        usb.openUsb(activity);
        usb.starUsbDevicesDiscovery();
        UsbDevice device = usb.usbDevices.get(0);
        usb.usbConnect(device, new KmUsbAdapter());
        usb.writeData(new byte[]{1}, listener);
        assertEquals("fail USB未连接", events.poll(5, TimeUnit.SECONDS));

        // Granting permission afterwards lets the next write reach the printer without another
        // usbConnect call.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        byte[] first = new byte[1500];
        byte[] second = {7, 8, 9};
        usb.writeData(first, listener);
        UsbDeviceConnection connection = ReflectionHelpers.getField(usb, "usbDeviceConnection");
        InputStream out = shadowOf(connection).getOutgoingDataStream();
        // A full pipe (1024 bytes) holds the first 1000-byte chunk and the start of the tail.
        for (int tries = 0; out.available() < 1024 && tries < 300; tries++) {
            Thread.sleep(10);
        }
        // The second write starts while the first is still being sent, and its three bytes must
        // arrive after all 1500 bytes of the first.
        usb.writeData(second, listener);
        assertArrayEquals(HexUtils.byteMerger(first, second), BtSocket.read(out, 1503));
        // Each write reports writeSuccess exactly once.
        assertEquals("write", events.poll(5, TimeUnit.SECONDS));
        assertEquals("write", events.poll(5, TimeUnit.SECONDS));

        // The printer goes away: with its interface released, transfers fail.
        connection.releaseInterface(device.getInterface(0));
        // A write on the released interface fails, and writeData reports the send-failure message
        // through writeFail.
        usb.writeData(new byte[]{1}, listener);
        assertEquals("fail 发送失败", events.poll(5, TimeUnit.SECONDS));
    }
}
