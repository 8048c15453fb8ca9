package com.quarevo.printer.sdk.api;

abstract public class AbsEscCreater {

    /**
     * init
     *
     * @return
     */
    public abstract byte[] crtinit();

    /**
     * Print and paper feed
     *
     * @return
     */
    public abstract byte[] crtiLf();

    /**
     * Carriage return
     *
     * @return
     */
    public abstract byte[] crtiCr();

    /**
     * Sets the character size
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiSetCharSize(Byte n);

    /**
     * Moves the print position to the specified location
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiLocation(int n);

    /**
     * Controls backwards printing
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiReverse(Byte N);

    /**
     * Prints the data in the print buffer and feeds the paper
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiPrintAndfeed(Byte N);

    /**
     * Selects justification
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiAlign(Byte N);

    /**
     * Selects print modes
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiprintMode(Byte N);

    /**
     * Turns underline mode on/off
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiUnline(Byte N);

    /**
     * Turns emphasized mode on/off
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiBold(Byte N);

    /**
     * generate qrcode
     *
     * @param data
     * @return
     */
    public abstract byte[] crtiQr_write(String data);

    /**
     * Select character font
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiCharfont(Byte N);

    /**
     * Select 90° clockwise rotation mode
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiRotav(Byte N);

    /**
     * Sends ESC { with the given mode
     *
     * @param N
     * @return
     */
    public abstract byte[] crtiHorse(Byte N);


    /**
     * qr code set size
     *
     * @param size
     * @return
     */
    public abstract byte[] crtiQr_size(Byte size);

    /**
     * qr code store data
     *
     * @param pL
     * @param pH
     * @param data
     * @return
     */
    public abstract byte[] crtiQr_write(Byte pL, Byte pH, byte[] data);

    /**
     * qr code print
     *
     * @return
     */
    public abstract byte[] crtiQr_print();

    /**
     * qr printBarcode hri Font
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBarcode_hri_font(Byte n);

    /**
     * qr printBarcode hri location
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBarcode_hri_location(Byte n);

    /**
     * qr printBarcode height
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBarcode_height(Byte n);

    /**
     * qr printBarcode width
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBarcode_width(Byte n);

    /**
     * qr printBarcode  barcode mode 1
     *
     * @param m
     * @param data
     * @return
     */
    public abstract byte[] crtiBarcode_print_m1(Byte m, byte[] data);

    /**
     * qr printBarcode  barcode mode 2
     *
     * @param m
     * @param n
     * @param data
     * @return
     */
    public abstract byte[] crtiBarcode_print_m2(Byte m, Byte n, byte[] data);

    /**
     * @param width
     * @param height
     * @param font
     * @param loc
     * @param m
     * @param data
     * @return
     */
    public abstract byte[] crtiBarcode(Byte width, Byte height, Byte font, Byte loc, Byte m, byte[] data);

    /**
     * @param size
     * @param content
     * @return
     */
    public abstract byte[] crtiQrcode(int size, String content);

    /**
     * size set
     *
     * @param width
     * @return
     */
    public abstract byte[] crtiSizeWidth(int width);

    /**
     * paper type
     *
     * @param type
     * @return
     */
    public abstract byte[] crtiPapertype(int type);

    /**
     * command type
     *
     * @param type
     * @return
     */
    public abstract byte[] crtiCmdtype(int type);
}
