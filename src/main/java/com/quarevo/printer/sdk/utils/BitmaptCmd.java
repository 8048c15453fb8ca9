/*
 * Helpers for subclasses that collect command bytes in a list of boxed Byte values and later copy
 * that list back into a byte array in the same order.
 */
package com.quarevo.printer.sdk.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class BitmaptCmd {

    protected void arrayAddToList(byte[] data, ArrayList<Byte> cmd) {

        for (int i = 0; i < data.length; i++) {

            cmd.add(data[i]);

        }
    }

    protected byte[] listToArray(@NonNull ArrayList<Byte> cmd) {

        byte[] data = new byte[cmd.size()];

        for (int i = 0; i < cmd.size(); i++) {

            data[i] = cmd.get(i);

        }

        return data;
    }
}
