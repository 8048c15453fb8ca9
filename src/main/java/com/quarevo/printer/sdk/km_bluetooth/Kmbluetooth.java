/*
 * Manages one shared classic Bluetooth link to a printer over RFCOMM sockets. It enables the
 * adapter and asks for permissions, scans into a device list, opens sockets, writes raw byte
 * commands and reads replies by polling the input stream. All methods share the singleton's
 * fields, chiefly kmSocket and currentDevice, so a connect call sets the socket that later write,
 * read and status calls use. Scanning needs openBluetoothAdapter(Activity) first, because the
 * receiver is registered on that activity. writeObject also checks a compressed Base64 token and
 * writes only when that check passes and kmDevice is set.
 */
package com.quarevo.printer.sdk.km_bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.quarevo.printer.sdk.utils.HexUtils;
import com.quarevo.printer.sdk.utils.ZLibUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Methods block on Thread.sleep and socket connects, so callers should run them off the UI thread.
 */
public class Kmbluetooth {

    /**
     * Set only by openBluetoothAdapter(Activity); scanning, stopping a scan and isLocationOpen use
     * it for receivers and system services.
     */
    Activity activity;
    /**
     * Null until an openBluetoothAdapter overload runs, and most methods dereference it.
     */
    BluetoothAdapter kmBluetoothAdapter;
    /**
     * Shared socket used by the single-device write, read and status methods; each connect path
     * sets it and closeBluetoothAdapter clears it.
     */
    BluetoothSocket kmSocket;
    /**
     * Holds the decoded, decompressed token text bytes from dataWith.
     */
    byte[] kmData;
    /**
     * Copied from currentDevice only when the token date matches today; writeObject refuses to
     * write while it is null.
     */
    public BluetoothDevice kmDevice;

    BluetoothSocket currentSocket;
    /**
     * Device that the last connect or lookup targeted; connectStatus, writeData(bytes), geStatus
     * and writeAndback work against it.
     */
    public BluetoothDevice currentDevice;
    /**
     * Named devices found by the current scan, without duplicates; each scan start clears it.
     */
    public ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    /**
     * Device/socket pairs appended by getConnectDevice and searched by writeData(device, ...);
     * repeated connects to one device add more entries.
     */
    public ArrayList<KmConnectModel> connectModels = new ArrayList<>();
    /**
     * Optional listener that read() passes each received chunk to.
     */
    KmbluetoothAdapter readLister;


    /**
     * Service UUID used for every RFCOMM socket this class creates, secure or insecure.
     */
    private final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Kept so a new scan or stopBluetoothDevicesDiscovery can unregister it first.
     */
    BroadcastReceiver kmReceiver;
    byte[] data3;

    /**
     * Callbacks that report connect, scan and write results; findDevice is called from the scan
     * receiver.
     */
    public interface KmbluetoothListener {

        void findDevice(BluetoothDevice kmDevice);

        void connectSuccess();

        void connectFailed(String error);

        void connectSuccess(BluetoothSocket kmSocket);

        void writeSuccess();

        void writeFail(String error);
    }


    /**
     * Holder idiom: class initialization builds the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final Kmbluetooth instance = new Kmbluetooth();
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private Kmbluetooth() {

    }

    public static Kmbluetooth getInstance() {
        return SingletonHolder.instance;
    }


    //初始化蓝牙模块
    public void openBluetoothAdapter() {
        // Fetches the adapter without an activity, which is enough for getConnectedBlutooth and
        // writeObject but not for scanning.
        kmBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Stores the activity and fetches the adapter, stopping there when the device has none. On API
     * 23+ it opens location settings when neither GPS nor network location is on. It then either
     * asks the user to enable Bluetooth or, when Bluetooth is already on, requests permissions.
     * The activity handles the results.
     */
    public void openBluetoothAdapter(Activity context) {
        activity = context;
        kmBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (kmBluetoothAdapter == null) {
            return;
        }
        //判断是否打开了定位服务
        if (Build.VERSION.SDK_INT >= 23) {
            if (isLocationOpen() == false) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivityForResult(i, 1);
            }
        }


        if (!kmBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(enableIntent, 1);
        } else {

            ActivityCompat.requestPermissions(
                    context,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION},
                    0);

        }
    }

    //扫描设备
    public void startBluetoothDevicesDiscovery(final KmbluetoothListener callback) {
        System.out.println("扫描");
        // Restarts a scan: it clears old results, drops the previous receiver, cancels any running
        // scan and waits a second before registering a new receiver.
        bluetoothDevices.clear();

        // unregisterReceiver throws for a receiver that is not registered, and nulling the field
        // keeps a later stop call from unregistering it twice.
        if (kmReceiver != null) {
            activity.unregisterReceiver(kmReceiver);
            kmReceiver = null;
        }

        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
        try {
            // Blocks the caller for one second; any exception, interruption included, is
            // swallowed.
            Thread.sleep(1000);
        } catch (Exception e) {
        }


        kmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                String action = intent.getAction();
                System.out.println(action);
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                }

                // Only ACTION_FOUND is acted on; the other actions are just printed.
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                    BluetoothDevice kmDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Unnamed devices are skipped, so they reach neither the list nor the
                    // callback.
                    if (kmDevice.getName() == null) {
                        return;
                    }
                    System.out.println("address" + kmDevice.getAddress() + "class" + kmDevice.getBluetoothClass().toString());
                    System.out.println("address" + kmDevice.getAddress() + "class" + kmDevice.getType());

                    if (kmDevice.getBluetoothClass().toString().equals("1f00")) {
                        System.out.println("1f00----------" + kmDevice.getAddress());
                    }

                    // BluetoothDevice equality compares addresses, so a device reported twice is
                    // added and announced once.
                    if (bluetoothDevices.contains(kmDevice)) {

                    } else {
                        bluetoothDevices.add(kmDevice);
                        callback.findDevice(kmDevice);


                    }
                }
            }
        };
        // DISCOVERY_FINISHED and the ACL events are registered but only logged by onReceive.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED); // 当设备已经连接上
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED); // 当设备已经断开连接
        activity.registerReceiver(kmReceiver, filter);
        if (kmBluetoothAdapter != null) {
            // Discovery runs asynchronously, and results arrive through the receiver until it ends
            // or is cancelled.
            kmBluetoothAdapter.startDiscovery();
        }
    }

    //通过macId 在已扫描到的设备中查找要连接的蓝牙并连接
    public void getConnectedBlutoothtoCheck(final String macId, KmbluetoothListener listener) {
        // Looks macId up only among scanned devices, using exact string equality, so letter case
        // must match. With no match it returns without calling the listener; otherwise it connects
        // through getConnectDevice.
        boolean isSearch = false;
        for (int i = 0; i < bluetoothDevices.size(); i++) {
            if (macId.equals(bluetoothDevices.get(i).getAddress())) {
                isSearch = true;
                currentDevice = bluetoothDevices.get(i);
                break;
            }
        }
        if (!isSearch) {
            return;
        }
        getConnectDevice(currentDevice, listener);
    }


    /**
     * Reconnects the shared socket to macId with a secure RFCOMM socket, closing any old one first
     * and pausing 200 ms between steps. It returns 0 when the socket reports connected and -1 on
     * any exception, leaving kmSocket null. getRemoteDevice sits outside the try, so an invalid
     * address throws to the caller. currentDevice stays set even when connecting fails.
     */
    public int getConnectedBlutooth(final String macId) {
        currentDevice = kmBluetoothAdapter.getRemoteDevice(macId);
        try {
            if (kmSocket != null) {
                kmSocket.close();
                kmSocket = null;
                Thread.sleep(200);
            }

            if (kmSocket == null) {
                kmSocket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                Thread.sleep(200);
                kmSocket.connect();
            }
        } catch (Exception E) {
            kmSocket = null;
            return -1;
        }
        boolean isConnect = kmSocket == null ? false : kmSocket.isConnected();
        if (!isConnect) {
            return -1;
        } else {
            return 0;
        }

    }

    /**
     * Connects with an insecure socket and makes it the shared one, without recording a
     * KmConnectModel. If a socket existed, it is closed and currentDevice cleared first.
     * currentDevice and kmSocket are set only after connect succeeds.
     */
    public void getConnectDeviceOnly(BluetoothDevice device, KmbluetoothListener callback) {
        BluetoothSocket socket = null;
        try {
            // A running scan interferes with RFCOMM connects, so it is cancelled first.
            if (kmBluetoothAdapter.isDiscovering()) {
                kmBluetoothAdapter.cancelDiscovery();
                Thread.sleep(200);
            }
            if (kmSocket != null) {
                currentDevice = null;
                kmSocket.close();
                kmSocket = null;
                Thread.sleep(200);
            }
            socket = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
            Thread.sleep(200);
            socket.connect();
            currentDevice = device;
            kmSocket = socket;
            callback.connectSuccess();
        } catch (Exception e) {
            callback.connectFailed("连接失败");

        }
    }


    /**
     * Sends a fixed status query and polls up to about 3 seconds for a reply, decoding only a
     * 6-byte reply from its last byte. Bits are tested in order lid open (1), paper out (2),
     * overheated (4), so 3 reports only the open lid. 0 means normal; a value like 8, with none of
     * those bits set, is unknown. No reply, or one of another length, reports a timeout.
     */
    public String getPrinterStatus() {

        if (kmSocket == null || !kmSocket.isConnected()) {
            return "打印机已经断开连接";
        }


        byte[] order = HexUtils.hexStr2ByteArr("1F1A1B1D00");
        try {
            if (kmSocket.getOutputStream() == null) {
                return "打印机已经断开连接";
            } else {
                kmSocket.getOutputStream().write(order);
            }
        } catch (Exception e) {

            return " 打印机已断开连接";
        }

        // read returns whatever is there at the first nonzero poll, so a reply arriving in pieces
        // fails the length check.
        byte[] data = read(3);
        if (data != null && data.length == 6) {
            int printStatus = data[5];
            if (printStatus == 0) {
                return "打印机正常";
            }

            if ((printStatus & 1) == 1) {
                return "打印机处于开盖状态";
            }

            if ((printStatus & 2) == 2) {
                return "打印机缺纸";
            }

            if ((printStatus & 4) == 4) {
                return "打印机过热";
            }

            if (printStatus != 0) {
                return "未知状态";
            }
        } else {
            return "查询打印机状态超时";
        }

        return "未知状态";
    }


    //查询链接状态
    public boolean connectStatus() {
        // Reports connected when the system says the link to currentDevice is up. Otherwise it
        // probes the shared socket with available(), which blocks nothing and consumes no data; an
        // IOException counts as disconnected.
        if (currentDevice == null) {
            return false;
        }
        boolean isConnected = isConnectClassicBT(currentDevice.getAddress());
        if (isConnected) {
            System.out.println("确认连接直接返回");
            return true;
        } else if (kmSocket == null) {
            return false;
        } else {
            try {
                // available() 不阻塞，也不取走打印机的数据
                kmSocket.getInputStream().available();
                return true;
            } catch (IOException e) {
                System.out.println("断开连接");
                return false;
            }
        }
    }


    //断开连接打印机
    public void disconnectPrint() {
        // Only closes the shared socket and clears currentDevice; the adapter, the scan and the
        // sockets in connectModels are left alone.
        closeBluetoothAdapter();
    }


    /**
     * Polls the shared socket every 100 ms for up to timeout seconds. It returns the first
     * available chunk and passes it to readLister. With timeout 3 the counter drops 0.1 per empty
     * poll, giving about 30 polls. It returns null on timeout, on any exception, or at once for
     * zero or negative timeouts.
     */
    public byte[] read(int timeout) {
        float length = timeout;
        try {
            while (length > 0) {
                InputStream in = kmSocket.getInputStream();
                if (in != null) {
                    int bytesAvailable = in.available();
                    System.out.println("可读取个数---" + bytesAvailable);
                    if (bytesAvailable > 0) {
                        byte[] received = new byte[bytesAvailable];
                        kmSocket.getInputStream().read(received);
                        if (readLister != null) {
                            readLister.readByte(received);
                        }
                        return received;
                    } else {
                        Thread.sleep(100);
                        length -= 0.1f;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Connects an insecure socket, makes it the shared socket and appends a device/socket pair for
     * writeData(device, ...). currentDevice is set before the attempt, so it names the device even
     * when connectFailed is reported.
     */
    public void getConnectDevice(BluetoothDevice device, KmbluetoothListener callback) {
        currentDevice = device;

        BluetoothSocket socket = null;
        try {
            if (kmBluetoothAdapter.isDiscovering()) {
                kmBluetoothAdapter.cancelDiscovery();
                Thread.sleep(200);
            }
            socket = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
            Thread.sleep(200);
            socket.connect();
            KmConnectModel kmConnectModel = new KmConnectModel();
            kmConnectModel.setDevice(device);
            kmConnectModel.setSocket(socket);
            kmSocket = socket;
            connectModels.add(kmConnectModel);
            callback.connectSuccess();
        } catch (Exception e) {
            callback.connectFailed("连接失败");
        }
    }

    //写入打印机

    public void writeData(BluetoothDevice kmDevice, byte[] bytes, KmbluetoothListener callback) {

        // Writes to the socket stored for this device in connectModels, not to the shared one. The
        // last matching entry wins; a disconnected socket is replaced in that entry by a new
        // secure one. With no match, writeSocket stays null and the resulting exception comes back
        // as writeFail.
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }

        BluetoothSocket writeSocket = null;
        KmConnectModel kmConnectModel = null;
        if (kmDevice == null) {
            callback.writeFail("未连接打印机蓝牙");
            return;
        }

        for (KmConnectModel connectModel : connectModels) {
            if (connectModel.getDevice().equals(kmDevice)) {
                kmConnectModel = connectModel;
                writeSocket = connectModel.getSocket();
            }
        }
        try {
            if (writeSocket.isConnected() == false) {
                writeSocket = kmDevice.createRfcommSocketToServiceRecord(MY_UUID);
                writeSocket.connect();
                kmConnectModel.setSocket(writeSocket);
            }
            if (writeSocket.getOutputStream() != null) {
                writeSocket.getOutputStream().write(bytes);
                if (callback != null) {
                    callback.writeSuccess();
                }
            } else {
                callback.writeFail("未连接打印机蓝牙");
            }
        } catch (Exception e) {
            callback.writeFail("操作异常");
        }
    }

    /**
     * Sets the listener that read() notifies; null turns notification off.
     */
    public void readLister(KmbluetoothAdapter listener) {
        readLister = listener;
    }

    /**
     * Writes to the shared socket, creating and connecting a secure one to currentDevice only when
     * kmSocket is null. A closed but non-null socket is reused, and its write failure comes back
     * as writeFail. bytes must not be null, since its length is printed first.
     */
    public void writeData(byte[] bytes, KmbluetoothListener callback) {
        System.out.println(bytes.length);
        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
        if (currentDevice == null) {
            callback.writeFail("未连接打印机蓝牙");
            return;
        }
        try {
            if (kmSocket == null) {
                kmSocket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }
            if (kmSocket.getOutputStream() != null) {
                kmSocket.getOutputStream().write(bytes);
                if (callback != null) {
                    callback.writeSuccess();
                }
            } else {
                callback.writeFail("未连接打印机蓝牙");
            }
        } catch (Exception e) {
            callback.writeFail("操作异常");
        }
    }


    /**
     * Connects to address, checks the token, then Base64-decodes each instruct entry and writes
     * them in order on the shared socket. It expects JSON with a string accessToken and an
     * instruct array. getString throws for a missing key rather than returning null, so that case
     * ends in the generic catch. kmDevice can also be set by a date match on an earlier call.
     */
    public void writeObject(String address, String json, KmbluetoothListener callback) {

        // The Activity-free overload suffices, since no receiver is registered here.
        openBluetoothAdapter();

        //连接这个蓝牙设备
        int isSuccess = getConnectedBlutooth(address);

        if (isSuccess != 0) {
            callback.writeFail("打印机连接失败请重连");
            return;
        }
        try {
//            {"accessToken": "...", "instruct": ["base64编码的指令", ...]}

            JSONObject jsonObject = new JSONObject(json);
            String token = jsonObject.getString("accessToken");
            JSONArray jsonArray = jsonObject.getJSONArray("instruct");
            System.out.println(jsonArray);
            String instruct = jsonObject.getString("instruct");
            if (token == null) {
                callback.writeFail("accessToken不能为空!");
                return;
            }
            if (instruct == null) {
                callback.writeFail("instruct不能为空!");
                return;
            }

            // 0 means the check digits failed; the date part only affects kmDevice, not this
            // result.
            int isTrue = dataWith(token);

            if (isTrue == 0) {
                callback.writeFail("数据错误");
                return;
            }

            if (kmBluetoothAdapter.isDiscovering()) {
                kmBluetoothAdapter.cancelDiscovery();
            }
            if (kmDevice == null) {
                callback.writeFail("accessToken错误");
                return;
            }

            if (kmSocket == null) {
                kmSocket = kmDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }

            if (kmSocket.getOutputStream() != null) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    byte[] data3 = Base64.decode(jsonArray.get(i).toString(), Base64.NO_PADDING);

                    kmSocket.getOutputStream().write(data3);
                }
                if (callback != null) {
                    callback.writeSuccess();
                }
            }

        } catch (Exception e) {
            callback.writeFail("异常处理");
        }
    }

    /**
     * Decodes the token from Base64, inflates it and reads digits at fixed indexes: year from 0,
     * 10, 14 and 18, month from 21 and 24, day from 28 and 32, check digits at 36 and 37.
     * checkDate compares the date with today in GMT+8. It returns 1 when digit 37 mod 5 equals
     * digit 36, so 2 and 7 pass since 7 % 5 = 2, else 0. Text under 38 characters or non-digits
     * there throw.
     */
    public int dataWith(String token) {
        //获取当前系统时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String year1 = String.valueOf(calendar.get(Calendar.YEAR));
        String month1 = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String date1 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));


        kmData = Base64.decode(token, Base64.NO_PADDING);
//        数据解压缩
        kmData = ZLibUtils.decompress(kmData);
        // Bytes become text with the platform default charset.
        String data = new String(kmData);

        String substring1 = data.substring(0, 1);//年份第一部分
        String substring2 = data.substring(10, 11);
        String substring3 = data.substring(14, 15);
        String substring4 = data.substring(18, 19);

        String year = substring1 + substring2 + substring3 + substring4;
        int year2 = Integer.parseInt(year);
//月份
        String substring5 = data.substring(21, 22);
        String substring6 = data.substring(24, 25);
        String month = substring5 + substring6;
        // Two-digit parsing turns 03 into 3, matching Calendar's month after the +1 above.
        int month2 = Integer.parseInt(month);

//天数
        String substring7 = data.substring(28, 29);
        String substring8 = data.substring(32, 33);
        String date = substring7 + substring8;
        int date2 = Integer.parseInt(date);

//        判断日期是否为当天
        checkDate(Integer.parseInt(year1), Integer.parseInt(month1), Integer.parseInt(date1), year2, month2, date2);

//        验证规则
        String substring9 = data.substring(36, 37);
        String substring10 = data.substring(37, 38);
        int i1 = Integer.parseInt(substring9);
        int i = Integer.parseInt(substring10);
        if (i % 5 == i1) {
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Sets kmDevice when both dates are equal; a mismatch leaves kmDevice as it was rather than
     * clearing it.
     */
    public void checkDate(int year1, int month1, int date1, int year2, int month2, int date2) {
        if (year1 == year2 && month1 == month2 && date1 == date2) {
            kmDevice = currentDevice;
        }

    }


    /**
     * Sends a two-byte query on the shared socket and blocks until one byte comes back, returned
     * as a signed value. It returns -1 with no device and -2 on any failure, so a reply of 0xFF or
     * 0xFE reads the same as those codes.
     */
    public int geStatus() {
        if (currentDevice == null) {
            return -1;
        }

        try {
            if (kmSocket == null) {
                kmSocket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }

            byte[] data = new byte[]{0x1B, 0x68};

            if (kmSocket.getOutputStream() != null) {
                kmSocket.getOutputStream().write(data);
                byte[] buffer = new byte[1];
                kmSocket.getInputStream().read(buffer);
                System.out.println(HexUtils.byteTobyteStr(buffer));
                return buffer[0];
            } else {
                return -2;
            }
        } catch (Exception e) {
            return -2;
        }
    }

    //读写
    public byte[] writeAndback(byte[] bytes) {
        // Writes the command, waits 200 ms and returns whatever has arrived, which may be an empty
        // array if the printer has not answered yet. Returns null on any exception, including when
        // kmSocket and currentDevice are both null.
        try {
            if (kmSocket == null) {
                kmSocket = currentDevice.createRfcommSocketToServiceRecord(MY_UUID);
                kmSocket.connect();
            }

            if (kmSocket.getOutputStream() != null) {
                //写入前清空残留数据
                int beforenum = kmSocket.getInputStream().available();
                byte[] befordata = new byte[beforenum];
                kmSocket.getInputStream().read(befordata);

                kmSocket.getOutputStream().write(bytes);
                Thread.sleep(200);
                int num = kmSocket.getInputStream().available();
                byte[] data = new byte[num];
                kmSocket.getInputStream().read(data);
                return data;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Asks the system whether the link to address is up by reflectively calling the non-public
     * BluetoothDevice.isConnected; any failure, such as an invalid address, yields false.
     */
    public boolean isConnectClassicBT(String address) {
        boolean isConnected = false;
        BluetoothDevice btDev = null;
        try {
            btDev = kmBluetoothAdapter.getRemoteDevice(address);
            Method m = BluetoothDevice.class.getDeclaredMethod("isConnected");
            isConnected = (Boolean) m.invoke(btDev);
        } catch (Exception e) {
        }
        return isConnected;
    }

    //关闭蓝牙扫描设备
    public void stopBluetoothDevicesDiscovery() {
        System.out.println("-----111");
        // The receiver is dropped before the adapter check, so this works with no adapter but
        // needs activity whenever a receiver exists.
        if (kmReceiver != null) {
            activity.unregisterReceiver(kmReceiver);
            kmReceiver = null;
        }

        if (kmBluetoothAdapter == null) {
            return;
        }

        if (kmBluetoothAdapter.isDiscovering()) {
            kmBluetoothAdapter.cancelDiscovery();
        }
    }

    //关闭连接
    public void closeBluetoothAdapter() {
        // Closes the shared socket whether or not it reports connected and clears currentDevice.
        // If close throws, the exception is swallowed and both fields keep their values.
        try {
            if (kmSocket != null && kmSocket.isConnected() == true) {
                kmSocket.close();
                kmSocket = null;
                currentDevice = null;
            } else {
                if (kmSocket != null) {
                    kmSocket.close();
                    currentDevice = null;
                    kmSocket = null;
                }
            }
        } catch (Exception e) {
        }
    }


    //判断定位服务是否打开
    public boolean isLocationOpen() {
        // Location counts as on when either the GPS or the network provider is enabled; activity
        // must already be set.
        LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }


}
