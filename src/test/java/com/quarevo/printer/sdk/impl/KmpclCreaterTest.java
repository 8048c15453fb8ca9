/*
 * Checks KmpclCreater's query frames, which share the 1F 1B 1A prefix and CRLF end and differ only
 * in a selector byte. Also checks that the set-print-configuration frame appends its payload bytes
 * unchanged after selector 02.
 */
package com.quarevo.printer.sdk.impl;

import static org.junit.Assert.assertEquals;

import com.quarevo.printer.sdk.utils.HexUtils;

import org.junit.Test;

public class KmpclCreaterTest {
    private final KmpclCreater kmpcl = new KmpclCreater();

    @Test
    public void queryFramesDifferInTheirFourthByte() {
        assertEquals("1F1B1A000D0A", HexUtils.byteTobyteStr(kmpcl.crtiGetProfile()));
        assertEquals("1F1B1A010D0A", HexUtils.byteTobyteStr(kmpcl.crtiGetPrintConf()));
        assertEquals("1F1B1A030D0A", HexUtils.byteTobyteStr(kmpcl.crtiGetNetworkConf()));
        assertEquals("1F1B1A040D0A", HexUtils.byteTobyteStr(kmpcl.crtiGetBluetoothConf()));
        assertEquals("1F1B1A020D0A" + "0102FF", HexUtils.byteTobyteStr(kmpcl.crtiSetPrintConf(new byte[]{1, 2, (byte) 0xFF})));
    }
}
