/*
 * Routes printer actions through the Kmbluetooth singleton. A PortOpenBT overload opens the
 * adapter and returns the connection result for an address, and PortClose closes the adapter. Text
 * and converted bitmaps are sent with writeData, and the FORM and PRINT command lines are each
 * sent by a separate call.
 */
package com.quarevo.printer.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

/**
 * 蓝牙打印
 */
public class KMPrinterHelper {

    // 尝试 BT 连接
    public static int PortOpenBT(Activity context, String btAddress) {
        Kmbluetooth.getInstance().openBluetoothAdapter(context);

        return Kmbluetooth.getInstance().getConnectedBlutooth(btAddress);
    }

    // 尝试 BT 连接
    public static int PortOpenBT(String btAddress) {
        Kmbluetooth.getInstance().openBluetoothAdapter();

        return Kmbluetooth.getInstance().getConnectedBlutooth(btAddress);
    }

    // 打印文字
    public static void printText(String text) throws Exception {

        // Sends the text as GBK bytes with no line ending added.
        Kmbluetooth.getInstance().writeData(text.getBytes("gbk"), null);
    }

    // 打印图片

    public static void Expanded(String x, String y, Bitmap bitmap, int mode, int quality) throws Exception {

        // x and y arrive as strings and are parsed here, so non-numeric text throws
        // NumberFormatException before anything is sent.
        byte[] data = CpclBitmaptoCmd.cpcl_imgToInstruct(Integer.parseInt(x), Integer.parseInt(y), 1, 0, bitmap);
        Kmbluetooth.getInstance().writeData(data, null);

    }

    public static void Form(){
        byte[] data=crtiForm();
        Kmbluetooth.getInstance().writeData(data,null);
    }
    public static void Print(){
        byte[] data=crtiPrint();
        Kmbluetooth.getInstance().writeData(data,null);
    }

    public static byte[] crtiPrint(){
        // Each command is a single GBK-encoded line ending in CR LF.
        return HexUtils.hexgetBytes("PRINT"+"\r\n");
    }
    public static byte[] crtiForm(){
        return HexUtils.hexgetBytes("FORM"+"\r\n");
    }
    // 获取打印机状态
    public static int getstatus() {

        return Kmbluetooth.getInstance().geStatus();
    }

    // 关闭蓝牙 退出
    public static void PortClose() {

        Kmbluetooth.getInstance().closeBluetoothAdapter();
    }


}
