/*
 * Declares the same five configuration command builders as AbsKmpclCreater, each returning the
 * bytes a subclass builds for sending.
 */
package com.quarevo.printer.sdk.api;

abstract public class PrintCommandCreater {


    public abstract byte[] crtiGetProfile();

    public abstract byte[] crtiGetPrintConf();

    public abstract byte[] crtiSetPrintConf(byte[] data);


    public abstract byte[] crtiGetNetworkConf();

    public abstract byte[] crtiGetBluetoothConf();
}
