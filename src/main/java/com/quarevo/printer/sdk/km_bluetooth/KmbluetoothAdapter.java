/*
 * Gives every listener callback and readByte an empty body, so callers override only what they
 * need; passed to readLister, it receives each chunk read() returns.
 */
package com.quarevo.printer.sdk.km_bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public class KmbluetoothAdapter implements Kmbluetooth.KmbluetoothListener {
    @Override
    public void findDevice(BluetoothDevice kmDevice) {

    }

    @Override
    public void connectSuccess() {

    }

    @Override
    public void connectFailed(String error) {

    }

    public void readByte(byte[] data) {

    }

    @Override
    public void connectSuccess(BluetoothSocket kmSocket) {

    }

    @Override
    public void writeSuccess() {

    }

    @Override
    public void writeFail(String error) {

    }


}
