/*
 * Empty implementation of every KmUsbListener callback, so a caller overrides only the ones it
 * needs.
 */
package com.quarevo.printer.sdk.km_usb;

public class KmUsbAdapter implements KmUsb.KmUsbListener {
    @Override
    public void connectSuccess() {

    }

    @Override
    public void writeSuccess() {

    }


    @Override
    public void writeFail(String errorMessage) {

    }

    @Override
    public void read(byte[] data) {

    }
}
