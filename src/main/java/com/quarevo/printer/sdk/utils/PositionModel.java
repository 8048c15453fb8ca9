/*
 * Holds a mutable pair of public integer x and y coordinates.
 */
package com.quarevo.printer.sdk.utils;

public class PositionModel {
    public int x = 0;
    public int y = 0;

    public PositionModel(int ix,int iy)
    {
        x = ix;
        y = iy;
    }
}
