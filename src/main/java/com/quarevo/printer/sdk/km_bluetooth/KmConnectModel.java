/*
 * Holds a Bluetooth device together with the socket opened to it, as a plain mutable pair with no
 * checks. Either field stays null until its setter is called.
 */
package com.quarevo.printer.sdk.km_bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/**
 * A connected device and its socket.
 */
public class KmConnectModel {
    private BluetoothDevice device;
    private BluetoothSocket socket;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public void setSocket(BluetoothSocket socket) {
        this.socket = socket;
    }
}
