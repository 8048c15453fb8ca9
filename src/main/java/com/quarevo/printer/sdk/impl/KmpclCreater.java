/*
 * Returns fixed printer commands for reading the profile, print, network and Bluetooth settings
 * and for writing print settings, each built by converting a constant hex string with HexUtils; no
 * state is kept, so calls can be made in any order.
 */
package com.quarevo.printer.sdk.impl;

import com.quarevo.printer.sdk.api.PrintCommandCreater;
import com.quarevo.printer.sdk.utils.HexUtils;

public class KmpclCreater extends PrintCommandCreater {


    @Override
    public byte[] crtiGetProfile() {
        byte[] content = HexUtils.hexStr2ByteArr("1F 1B 1A 00 0D 0A");
        return content;
    }

    @Override
    public byte[] crtiGetPrintConf() {
        byte[] content = HexUtils.hexStr2ByteArr("1F 1B 1A 01 0D 0A");
        return content;
    }

    @Override
    public byte[] crtiSetPrintConf(byte[] bytes) {
        byte[] content = HexUtils.hexStr2ByteArr("1F 1B 1A 02 0D 0A");
        // The caller's settings bytes are placed after the fixed command prefix.
        content = HexUtils.byteMerger(content, bytes);
        return content;
    }

    @Override
    public byte[] crtiGetNetworkConf() {
        byte[] content = HexUtils.hexStr2ByteArr("1F 1B 1A 03 0D 0A");
        return content;
    }

    @Override
    public byte[] crtiGetBluetoothConf() {
        byte[] content = HexUtils.hexStr2ByteArr("1F 1B 1A 04 0D 0A");
        return content;
    }
}
