package com.quarevo.printer.sdk.api;

abstract public class AbsTsplCreater {
    /**
     * Make buzzer sound
     *
     * @param level   the loudness of the sound levels
     * @param inteval the sound duration
     * @return
     */
    public abstract byte[] crtiSound(int level, int inteval);

    /**
     * print the label
     *
     * @param sets   the number of sets
     * @param copies the number of copies per set
     * @return
     */
    public abstract byte[] crtiPrint(int sets, int copies);

    /**
     * Reset the label format
     *
     * @return
     */
    public abstract byte[] crtiClear();

    /**
     * cut the label
     *
     * @return
     */
    public abstract byte[] crtiCut();

    /**
     * Do self test
     *
     * @param mode
     * @return
     */
    public abstract byte[] crtiSelftest(String mode);

    /**
     * Delay(ms) until the printer has processed all already-received commands
     *
     * @param milliSeconds milliseconds to delay
     * @return
     */
    public abstract byte[] crtiDelay(int milliSeconds);

    /**
     * Set the label size
     *
     * @param width  media width
     * @param height media height
     * @return
     */
    public abstract byte[] crtiSize(int width, int height);

    /**
     * Print text
     *
     * @param x        x-coordinate if the start point
     * @param y        y-coordinate if the start point
     * @param font     font type
     * @param rotate   text string rotation
     * @param xmul     Horizontal magnification
     * @param ymul     Vertical magnification
     * @param reverse  prints the text with inverse printing
     * @param contents text string
     * @return
     */
    public abstract byte[] crtiText(int x, int y, String font, int rotate, int xmul, int ymul, int reverse, String contents);

    /**
     * Set the label speed
     *
     * @param level speed grade
     * @return
     */
    public abstract byte[] crtiSpeed(String level);

    /**
     * Set the label density grade
     *
     * @param level density grade
     * @return
     */
    public abstract byte[] crtiDensity(String level);

    /**
     * Specifies the print direction and mirror image
     *
     * @param dir    printing direction
     * @param mirror the orientation of the printed image(0 - normal 1 - mirror)
     * @return
     */
    public abstract byte[] crtiDirection(int dir, int mirror);

    /**
     * Draw a line
     *
     * @param x         x-coordinate of the left-top point
     * @param y         y-coordinate of the left-top point
     * @param lineWidth the width of barlines
     * @param len       the length of barlines
     * @return
     */
    public abstract byte[] crtiBar(int x, int y, int lineWidth, int len);

    /**
     * Draw a rectangle
     *
     * @param xStart    x-coordinate of the left-top point of the box
     * @param xEnd      x-coordinate of the right-bottom point of the box
     * @param yStart    y-coordinate of the left-top point of the box
     * @param yEnd      y-coordinate of the right-bottom point of the box
     * @param thickness border width for the box(dots)
     * @param radius    roundness radius for the box
     * @return
     */
    public abstract byte[] crtiBox(int xStart, int xEnd, int yStart, int yEnd, int thickness, int radius);

    /**
     * Print a round shape
     *
     * @param xStart       x-coordinate of the left-top point
     * @param yStart       y-coordinate of the left-top point
     * @param circleDiameter circle diameter
     * @param thickness       border width for the circle(dots)
     * @return
     */
    public abstract byte[] crtiCircle(int xStart, int yStart, int circleDiameter, int thickness);

    /**
     * Print a ellipse
     *
     * @param xStart       x-coordinate of the left-top point
     * @param yStart       y-coordinate of the left-top point
     * @param xLen         x-axis of the ellipse
     * @param yLen         y-axis of the ellipse
     * @param thickness    the width of ellipse
     * @return
     */
    public abstract byte[] crtiEllipse(int xStart, int yStart, int xLen, int yLen, int thickness);

    /**
     * set gap size
     *
     * @param height the gap height between labels
     * @param offset gap offset
     * @return
     */
    public abstract byte[] crtiGap(int height, int offset);

    /**
     * set Blinedistance
     *
     * @param height the black line height
     * @param offset black line offset
     * @return
     */
    public abstract byte[] crtiBline(float height, float offset);

    /**
     * set label offset
     *
     * @param distance label offset
     * @return
     */
    public abstract byte[] crtiOffset(float distance);

    /**
     * set printer word postion shift
     *
     * @param indent
     * @return
     */
    public abstract byte[] crtiShift(int indent);

    /**
     * set printer page point
     *
     * @param x
     * @param y
     * @return
     */
    public abstract byte[] crtiReference(int x, int y);

    /**
     * feed the paper
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiFeed(int n);

    /**
     * feed one label
     *
     * @return
     */
    public abstract byte[] crtiFormFeed();

    /**
     * back Feed
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBackup(int n);

    /**
     * back Feed
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBackFeed(int n);

    /**
     * erase the given range in the image buffer
     *
     * @param xStart
     * @param yStart
     * @param xEnd
     * @param yEnd
     * @return
     */
    public abstract byte[] crtiErase(int xStart, int yStart, int xEnd, int yEnd);

    /**
     * Print a barcode
     *
     * @param x                    x-coordinate of the barcode
     * @param y
     * @param codeType
     * @param height
     * @param readable
     * @param rotate
     * @param narrowInDots
     * @param wideInDots
     * @param ratio
     * @param textCode
     * @return
     */
    public abstract byte[] crtiBarcode(int x, int y, String codeType, int height, int readable, int rotate, int narrowInDots,
                                       int wideInDots, int ratio, String textCode);

    /**
     * set barcode stype qrcode
     *
     * @param xStart    x-coordinate of the barcode
     * @param yStart
     * @param qrType    qrcode model
     * @param cellWidth width of each dot in pixels
     * @param ecc       error correction
     * @param cellRotate
     * @param typeIndem
     * @param indem     number
     * @param textCode  indent
     * @return
     */
    public abstract byte[] crtiQRCode(int xStart, int yStart, String qrType, int cellWidth, String ecc,
                                      int cellRotate, String typeIndem, String indem, String textCode);

    /**
     * reverse a rectangle region
     *
     * @param xStart    x-coordinate of the region
     * @param yStart    y-coordinate of the region
     * @param xEnd      region width
     * @param yEnd      region height
     * @return
     */
    public abstract byte[] crtiReverse(int xStart, int yStart, int xEnd, int yEnd);

    /**
     * block
     *
     * @param xStart    x-coordinate of the block
     * @param yStart    y-coordinate of the block
     * @param width
     * @param height
     * @param font
     * @param rotate
     * @param xmul
     * @param ymul
     * @param lineSpace
     * @param align
     * @param content
     * @return
     */
    public abstract byte[] crtiBlock(int xStart, int yStart, int width, int height, String font, int rotate, int xmul,
                                     int ymul, int lineSpace, int align, String content);

    /**
     * get device status
     *
     * @return
     */
    public abstract byte[] critGetDevStat();

    /**
     * restart device
     *
     * @return
     */
    public abstract byte[] critRestart();

    /**
     * reset device
     *
     * @return
     */
    public abstract byte[] critReset();

    /**
     * set Bold
     *
     * @param n
     * @return
     */
    public abstract byte[] crtiBold(int n);

    /**
     * set WaterMark
     *
     * @param waterMark
     * @return
     */
    public abstract byte[] crtiWaterMark(String waterMark);

    /**
     * draw BItmap
     *
     * @param x
     * @param y
     * @param wPixcels
     * @param hPixcels
     * @param mode
     * @param bitmapName
     * @param monolocmData
     * @return
     */
    public abstract byte[] crtiBitmap(int x, int y, int wPixcels, int hPixcels, int mode, String bitmapName,
                                      byte[] monolocmData);


    /**
     * initpage
     *
     * @param wPixcels
     * @param hPixcells
     * @param gapHeight
     * @param gapOffset
     * @param reverse
     * @param mirror
     * @param density
     * @param speed
     * @param autoTear
     * @return
     */
    public abstract byte[] crtiInitPage(int wPixcels, int hPixcells, int gapHeight, int gapOffset,
                                        boolean reverse, boolean mirror, int density, int speed, boolean autoTear);

}
