/*
 * Keeps one shared USB link to a printer. openUsb gets the UsbManager and starts a reader thread,
 * and starUsbDevicesDiscovery lists attached devices. usbConnect then asks for permission, or
 * opens and claims the chosen device and records its bulk IN and OUT endpoints, and writeData
 * queues bytes that send pushes out in chunks on background threads. The calls must come in the
 * order openUsb, usbConnect (again after permission is granted), then writeData, since each uses
 * fields the earlier one sets. kmData is the shared pending-send buffer; writeData and the end of
 * each send change it while holding the instance lock.
 */
package com.quarevo.printer.sdk.km_usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.widget.Toast;

import com.quarevo.printer.sdk.utils.HexUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class KmUsb {
    Activity activity;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private UsbManager usbManager;
    private UsbDeviceConnection usbDeviceConnection;
    String connectState = "1";
    /**
     * connectBack keeps the listener given to usbConnect and is reused when writeData has to
     * reconnect; writeBack is the listener of the latest writeData and gets the results of
     * whatever send is running.
     */
    KmUsbListener connectBack;
    KmUsbListener writeBack;
    int count = 0;

    //发现USB设备的集合
    public ArrayList<UsbDevice> usbDevices = new ArrayList<>();

    //当前所用的USB设备
    private UsbDevice currentDevice;
    //写
    private UsbEndpoint usbEndpointOut;
    //读
    private UsbEndpoint usbEndpointIn;

    //待发送的数据，send中切片传输，防止大数据写入失败
    byte[] kmData = new byte[0];

    /**
     * The reader thread passes each non-empty packet to this listener; while it is null, received
     * bytes are dropped.
     */
    public KmUsbListener readBack;

    public void readThread() {
        new Thread(new Runnable() {

            public void run() {
                // 等待 usbConnect 设置连接和读端点
                while (usbDeviceConnection == null || usbEndpointIn == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the thread before any read is set up.
                        return;
                    }
                }
                // The request is bound once, to the connection and IN endpoint present at this
                // moment; a later usbConnect that replaces them does not rebind it.
                UsbRequest request = new UsbRequest();
                request.initialize(usbDeviceConnection, usbEndpointIn);
                ByteBuffer buffer = ByteBuffer.allocate(usbEndpointIn.getMaxPacketSize());
                // Each read fills at most one packet; a failed queue or wait ends the thread.
                while (request.queue(buffer, buffer.capacity()) && usbDeviceConnection.requestWait() == request) {
                    // After requestWait, position() is the number of bytes received; flip limits
                    // get to exactly those bytes, and clear rewinds the buffer before it is queued
                    // again. E.g. a packet of 5 bytes gives a 5-byte array whatever the buffer
                    // capacity.
                    byte[] data = new byte[buffer.position()];
                    buffer.flip();
                    buffer.get(data);
                    buffer.clear();
                    if (data.length > 0 && readBack != null) {
                        readBack.read(data);
                    }
                }
            }
        }).start();

    }

    public interface KmUsbListener {
        void connectSuccess();

        void writeSuccess();

        void writeFail(String errorMessage);

        //读数据
        void read(byte[] data);
    }

    // 单例模式
    private static class SingletonHolder {
        /**
         * Created once, when getInstance first touches the holder class, so every caller shares
         * the same connection, endpoints and send buffer.
         */
        private static final KmUsb instance = new KmUsb();
    }

    /**
     * 私有构造函数
     */
    private KmUsb() {

    }

    public static KmUsb getInstance() {
        return KmUsb.SingletonHolder.instance;
    }

    /**
     * 第一步
     *
     * @param activity
     */
    public void openUsb(Activity activity) {

        // The reader thread starts before any connection exists and polls every 100 ms until
        // usbConnect fills usbDeviceConnection and usbEndpointIn.
        readThread();
        this.activity = activity;
        PackageManager packageManager = activity.getPackageManager();
        boolean ret = packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        // usbManager is assigned only on this branch; discovery and usbConnect both read it.
        if (ret) {
            //获取USB设备管理者
            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        } else {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("不支持 USB host").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setNegativeButton("取消", null).show();
        }

    }


    /**
     * 寻找USB设备
     */

    public void starUsbDevicesDiscovery() {
        //获取USB所有设备
        HashMap<String, UsbDevice> map = usbManager.getDeviceList();
        // The list is rebuilt on each call in the iteration order of the manager's map, so an
        // index from an earlier scan may name a different device.
        usbDevices.clear();
        //遍历设备
        Iterator<UsbDevice> usbDeviceIterator = map.values().iterator();
        System.out.println("deviceNumber" + map);
        while (usbDeviceIterator.hasNext()) {
            UsbDevice per_device = usbDeviceIterator.next();
            usbDevices.add(per_device);
        }

    }

    public void usbConnect(UsbDevice currentDevice, KmUsbListener callBack) {

        this.connectBack = callBack;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, activity.getIntent(), 0);

        System.out.println("连接----");
        this.currentDevice = currentDevice;
        if (this.currentDevice == null) {
            System.out.println("未选择打印机----");
            return;
        }
        // Without permission this only asks for it and returns with no connection, so usbConnect
        // has to run again after the user accepts; writeData does this when the connection is
        // still null.
        if (!usbManager.hasPermission(this.currentDevice)) {
            usbManager.requestPermission(this.currentDevice, pendingIntent); //该代码执行后，系统弹出一个对话框
            return;
        }
        System.out.println("连接----1");
        //获取设备连接对象
        usbDeviceConnection = usbManager.openDevice(this.currentDevice);
        if (usbDeviceConnection == null) {
            System.out.println("连接出错");
            Toast.makeText(activity, "连接出错", Toast.LENGTH_SHORT).show();
            return;
        }
        this.currentDevice.getInterface(0);
        int count = this.currentDevice.getInterfaceCount();
        System.out.println(count);
        // Every interface is claimed with force set to true; if any claim fails, the connection is
        // closed and cleared, so no half-claimed connection stays open.
        for (int i = 0; i < count; i++) {
            UsbInterface usbInterface1 = this.currentDevice.getInterface(i);
            //独占接口
            if (!this.usbDeviceConnection.claimInterface(usbInterface1, true)) {
                usbDeviceConnection.close();
                usbDeviceConnection = null;
                System.out.println("独占失败");
                Toast.makeText(activity, "独占失败", Toast.LENGTH_SHORT).show();
                return;
            }
            System.out.println("in-----" + usbInterface1.getInterfaceClass());
            int endCount = usbInterface1.getEndpointCount();
            System.out.println("连接成功 endcount:" + endCount);
            // connectSuccess is called once per claimed interface, before that interface's
            // endpoints are scanned.
            connectBack.connectSuccess();
            //通过endpoint直接接受或发送数据
            for (int ii = 0; ii < endCount; ii++) {
                UsbEndpoint usbEndpoint = usbInterface1.getEndpoint(ii);
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    System.out.println("in-----");
                    //输入：设备数据流向PC
                    usbEndpointIn = usbEndpoint;
                }
                if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbEndpointOut = usbEndpoint;
                    System.out.println("out-----");
                    //输出：PC数据流向设备
                }
            }

        }

    }

    /**
     * If a send is already pending (kmData is not empty), new data is appended to kmData and no
     * second send thread is started. Without a connection (e.g. permission not yet granted) the
     * write fails at once.
     */
    public synchronized void writeData(byte[] data, KmUsbListener callBack) {

        // Replacing writeBack here means the newest caller also receives the outcome of a send
        // that was already running.
        this.writeBack = callBack;
        // With no device chosen, the call returns without telling the callback.
        if (currentDevice == null) {
            System.out.println("未选择打印机----");
            return;
        }
        if (usbDeviceConnection == null) {
            usbConnect(currentDevice, connectBack);
            if (usbDeviceConnection == null) {
                callBack.writeFail("USB未连接");
                return;
            }
        }
        if (kmData == null || kmData.length == 0) {
            kmData = data;
            send(kmData);
        } else {
            kmData = HexUtils.byteMerger(kmData, data);
        }
    }

    /**
     * Sends kmData, not the argument, in chunks of at most 1000 bytes on a new thread. It then
     * reports success and drops the bytes it sent; bytes that writeData appended meanwhile go out
     * in a new send, and once kmData is empty the next writeData starts a fresh send. A failed
     * chunk ends the send (see sendOnece). Example: 2500 bytes go out as 1000, 1000 and 500.
     */
    public void send(byte[] data) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                int maxPackgeSize = 1000;
                int begin = 0;

                byte[] buffer = new byte[maxPackgeSize];
                // The strict > leaves a final full chunk to the tail path: 2000 bytes send one
                // chunk here and 1000 as the rest, so writeSuccess and the trim still run.
                while (kmData.length - begin > maxPackgeSize) {
                    System.arraycopy(kmData, begin, buffer, 0, maxPackgeSize);

                    // The same 1000-byte buffer is refilled for every full chunk.
                    if (!sendOnece(buffer)) {
                        return;
                    }
                    begin += maxPackgeSize;

                    System.out.println("已发送:" + begin + "共:" + kmData.length);

                }
                int rest = kmData.length - begin;
                // Reached when kmData has nothing past begin, e.g. an empty kmData; the thread
                // then returns with no callback and no trim.
                if (rest <= 0) {
                    return;
                }
                buffer = new byte[rest];
                System.arraycopy(kmData, begin, buffer, 0, rest);
                if (!sendOnece(buffer)) {
                    return;
                }
                begin += rest;
                System.out.println("已发送:" + begin + "共:" + kmData.length);
                writeBack.writeSuccess();
                // Holding the lock that writeData uses means nothing can be appended between the
                // trim and the length check, so bytes added during the transfer are kept and sent
                // by the follow-up send.
                synchronized (KmUsb.this) {
                    kmData = HexUtils.subByte(kmData, begin, kmData.length - begin);
                    if (kmData.length > 0) {
                        send(kmData);
                    }
                }
            }
        }).start();

    }

    /**
     * Blocks for up to 3000 ms per chunk. When not all bytes are transferred (timeout, unplugged)
     * it drops kmData, reports writeFail and returns false.
     */
    public boolean sendOnece(byte[] data) {
        //发送
        if (usbDeviceConnection.bulkTransfer(usbEndpointOut, data, data.length, 3000) == data.length) {
            return true;
        }
        synchronized (this) {
            kmData = new byte[]{};
        }
        writeBack.writeFail("发送失败");
        return false;
    }

    //发送
    public void read(byte[] data) {

        try {
            // Sends data in one bulk transfer to the OUT endpoint; writeSuccess is reported
            // without checking the transferred count, and any exception is ignored, so writeFail
            // is never called here.
            usbDeviceConnection.bulkTransfer(usbEndpointOut, data, data.length, 3000);
            writeBack.writeSuccess();
        } catch (Exception e) {
        }
    }


}
