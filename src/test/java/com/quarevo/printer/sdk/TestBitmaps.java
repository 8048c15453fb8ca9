/*
 * Builds ARGB_8888 test bitmaps from text rows, one pixel per character, so tests can write small
 * images literally.
 */
package com.quarevo.printer.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Bitmaps drawn from rows of text: '#' black, '.' white, 'g' grey 150, 't' transparent black. */
public final class TestBitmaps {
    private TestBitmaps() {
    }

    public static Bitmap of(String... rows) {
        // The width is taken from the first row, so every row is expected to have that length.
        Bitmap bitmap = Bitmap.createBitmap(rows[0].length(), rows.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                // Any character other than '#', 't' or 'g' becomes white. 't' is 0x00000000, which
                // is black with zero alpha.
                bitmap.setPixel(x, y, c == '#' ? Color.BLACK : c == 't' ? 0x00000000
                        : c == 'g' ? Color.rgb(150, 150, 150) : Color.WHITE);
            }
        }
        return bitmap;
    }
}
