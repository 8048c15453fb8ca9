package com.quarevo.printer.sdk.api;

abstract public class AbsCpclCreater {
    /**
     * Specifies the printing contrast for the page
     *
     * @param n the level of the contrast for the page
     * @return
     */
    public abstract byte[] crtiContrast(int n);

    /**
     * Specifies the printing contrast for all pages
     *
     * @param n the level of the contrast for all pages
     * @return
     */
    public abstract byte[] crtiTone(int n);

    /**
     * Left, center, or right align subsequent fields
     *
     * @param command alignment (0 left, 1 center, 2 right)
     * @param end     end position of the alignment, 0 for none
     * @return
     */
    public abstract byte[] crtiAlign(int command, int end);

    /**
     * Page width
     *
     * @param width page width
     * @return
     */
    public abstract byte[] crtiPW(int width);

    /**
     * Pace
     *
     * @param pace pace mode (1 PACE, 2 AUTO-PACE, 3 NO-PACE)
     * @return
     */
    public abstract byte[] crtiPace(int pace);

    /**
     * Specifies the delay time from the current print job to the subsequent print job
     *
     * @param time
     * @return
     */
    public abstract byte[] crtiWait(int time);

    /**
     * Turns rewind mode on or off
     *
     * @param isRewind whether to rewind
     * @return
     */
    public abstract byte[] crtiRewind(boolean isRewind);

    /**
     * Sets tension at the time of media cutting or applying
     *
     * @param command 0 PRE-TENSION, 1 POST-TENSION
     * @param length  the amount of tension to be applied at the time of media cutting or applying
     * @return
     */
    public abstract byte[] crtiTension(int command, int length);

    /**
     * Set spacing
     *
     * @param spacing spacing value
     * @return
     */
    public abstract byte[] crtiSetSP(int spacing);

    /**
     * Enables or disables underline mode
     *
     * @param isUnderline underline mode
     * @return
     */
    public abstract byte[] crtiUnderline(boolean isUnderline);

    /**
     * Feeds out the designated length of the label stock before the printing starts
     *
     * @param length length of the label stock
     * @return
     */
    public abstract byte[] crtiPrefeed(int length);

    /**
     * Feeds out the designated length of the label stock after the printing ends
     *
     * @param length length of the label stock
     * @return
     */
    public abstract byte[] crtiPostfeed(int length);

    /**
     * Controlled by PRESENT-AT, adjusts the delay time between the dispensing of present label and the transition of the
     * control back to the printer
     *
     * @param length length of the label be dispensed
     * @param time   the delay time between the dispensing of the label and the transition
     * @return
     */
    public abstract byte[] crtiPresentAt(int length, int time);

    /**
     * Declares the country for which the specific printer is to be used
     *
     * @param name country code
     * @return
     */
    public abstract byte[] crtiCountry(String name);

    /**
     * File command: the file name followed by its data
     *
     * @param filename
     * @param data
     * @return
     */
    public abstract byte[] crtiDF(String filename, String data);

    /**
     * File command: the file name followed by its data
     *
     * @param filename
     * @param data
     * @return
     */
    public abstract byte[] crtiUF(String filename, String data);

    /**
     * Print a line, regardless of the TEXT orientation
     *
     * @param x0     start position of the line along the X-axis
     * @param y0     start position of the line along the Y-axis
     * @param x1     end position of the line along the X-axis
     * @param y1     end position of the line along the Y-axis
     * @param width  line width in dots
     * @return
     */
    public abstract byte[] crtiLine(int x0, int y0, int x1, int y1, int width);

    /**
     * A pattern can be drawn to be used with subsequent BLACKLINE and WHITELINE commands
     *
     * @param number drawing a pattern
     * @return
     */
    public abstract byte[] critPattern(int number);

    /**
     * A string of text can be printed onto the label in either black or white pixels
     * (where the letters becomes white while the background becomes black);
     *
     * @param x0
     * @param y0
     * @param x1
     * @param y1
     * @param width
     * @return
     */
    public abstract byte[] critReverse(int x0, int y0, int x1, int y1, int width);

    /**
     * Specifies the font to use for drawing curved text
     *
     * @param fg     font value
     * @param string
     * @return
     */
    public abstract byte[] critFG(int fg, String string);

    /**
     * Specifies the concatenated printing mode
     *
     * @param isVconcat         orientation of subsequent lines(true VCONCAT  false CONCAT)
     * @param xOffset,yOffset   the offsets along the X and Y axis in pixels to create the new line of text
     * @param segments          the data that form the concatenated text
     * @return
     */
    public abstract byte[] critConcat(boolean isVconcat, int xOffset, int yOffset, String segments);

    /**
     * Prints blocks of multi-line text in a bounded area
     *
     * @param height            height of a text line in dots
     * @param isVText           text orientation(true VTEXT  false TEXT)
     * @param font              prefered font name
     * @param size              point size for bitmap fonts or ratio index for scalable fonts
     * @param xStart,yStart     start position in X and Y axis in dots
     * @param text              text to be printed
     * @return
     */
    public abstract byte[] critML(int height, boolean isVText, String font, int size, int xStart, int yStart, String text);

    /**
     * Dynamically adds specified value to a counter
     *
     * @param num      number added at the time of subsequent printing for nth entry
     * @return
     */
    public abstract byte[] critCount(int num);

    /**
     * Sets specific magnification for each extra wide and extra tall label parts
     *
     * @param w,h         character width and height
     * @return
     */
    public abstract byte[] critSetMag(int w, int h);

    /**
     * Sets the character bold level when it's more dense
     *
     * @param n bold level
     * @return
     */
    public abstract byte[] critSetBold(int n);

    /**
     * Prints text in a TrueType font at a location given like TEXT commands
     *
     * @param isVst           text orientation(true VST  false ST)
     * @param font            name for a TrueType font(with extension attached)
     * @param w,h             character width and height(in points)
     * @param xStart,xEnd     cross location just like TEXT commands
     * @param data
     * @return
     */
    public abstract byte[] critST(boolean isVst, String font, int w, int h, int xStart, int xEnd, String data);

    /**
     * Like ST, but prints them in an anti-aliased manner(with grey levels in between black and white pixels to smooth jaggies)
     *
     * @param isVstf          text orientation(true VSTF  false STF)
     * @param font            name for a TrueType font(with extension attached)
     * @param w,h             character width and height(in points)
     * @param xStart,xEnd     cross location just like TEXT commands
     * @param data
     * @return
     */
    public abstract byte[] critSTF(boolean isVstf, String font, int w, int h, int xStart, int xEnd, String data);

    /**
     * Lines of text can be printed on an arc by the SC command
     *
     * @param isVconcat             orientation(true VCONCAT  false CONCAT)
     * @param xOffset,yOffset       the offsets along the X- and Y-axes in pixels
     * @param data
     * @return
     */
    public abstract byte[] critSC(boolean isVconcat, int xOffset, int yOffset, String data);

    /**
     * Rotate the entire page
     *
     * @param angle
     * @return
     */
    public abstract byte[] critRotate(int angle);

    /**
     * Specifies the base text for composite string
     *
     * @param font             base text font name name(with extension attached)
     * @param size             font point size (in points)
     * @param offset           the offset along the X-axes in pixels
     * @return
     */
    public abstract byte[] critBT(String font, int size, int offset);

    /**
     * Prints an RSS barcode
     *
     * @param isVBar                       text orientation(true VBARCODE  false BARCODE)
     * @param xStart,yStart                starting position along the X- and Y-axes in pixels
     * @param width                        width of the narrowest element
     * @param lin_height                   height of the linear element
     * @param sep_height                   height of the separator
     * @param segments                     the number of segments per row
     * @param subtype                      barcode subtype
     * @param data
     * @return
     */
    public abstract byte[] critRSSBarcode(boolean isVBar, int xStart, int yStart, int width, int lin_height, int sep_height, int segments, int subtype, String data);

    /**
     * Prints a PDF-417 barcode
     *
     * @param isVBar                      text orientation(true VBARCODE  false BARCODE)
     * @param xStart,yStart               starting position along the X- and Y-axes in pixels
     * @param xd,yd                       module width and height
     * @param c,s                         column count and security level
     * @param data
     * @return
     */
    public abstract byte[] critPDF417(boolean isVBar, int xStart, int yStart, int xd, int yd, int c, int s, String data);

    /**
     * Prints a Maxicode
     *
     * @param xStart,yStart                 starting position along the X- and Y-axes in pixels
     * @param data                          encoded 2D data for output
     * @return
     */
    public abstract byte[] critMaxicode(int xStart, int yStart, String data);

    /**
     * Prints a box in the area specified
     *
     * @param x0,y0                             upper-left corner in pixels along the X- and Y-axes
     * @param x1,y1                             lower-right corner in pixels along the X- and Y-axes
     * @param width                             line width in dots
     * @return
     */
    public abstract byte[] crtiBox(int x0, int y0, int x1, int y1, int width);

    /**
     * Specifies the relative darkness for whole page to print
     *
     * @param density                            darkness value
     * @return
     */
    public abstract byte[] crtiDensity(String density);

    /**
     * Starts a label: "! offset xr yr height qty"
     *
     * @param offset                             horizontal offset of the label
     * @param xr                                 horizontal resolution
     * @param yr                                 vertical resolution
     * @param height                             label height
     * @param qty                                number of labels to print
     * @return
     */
    public abstract byte[] crtiPageInit(int offset, int xr, int yr, int height, int qty);

    /**
     * "PRINT" command defines the end of an image and the start of printing
     *
     * @return
     */
    public abstract byte[] crtiPrint();

    /**
     * "FORM" executes one page length of the form stock
     *
     * @return
     */
    public abstract byte[] crtiForm();

    /**
     * Prints a text
     *
     * @param cmd                            the start command (e.g. TEXT|VTEXT)
     * @param font                           font name or number
     * @param size                           font size
     * @param xCoordinate,yCoordinate        x,y printing point
     * @param string                         text to be printed
     * @return
     */
    public abstract byte[] crtiText(String cmd, String font, String size, int xCoordinate, int yCoordinate, String string);

    /**
     * Prints a barcode
     *
     * @param isVB              text orientation(VBARCODE|BARCODE)
     * @param barcodeTypes      barcode types
     * @param width             the width of the narrowest element
     * @param ratio             the ratio of a wider element to a narrower element
     * @param height            height of the barcode not counting the human readable text placed underneath it
     * @param xCoord,yCoord     like a text command
     * @param data              data for encoding
     * @return
     */
    public abstract byte[] crtiBarcode(boolean isVB, String barcodeTypes, int width, String ratio, int height, int xCoord, int yCoord, String data);

    /**
     * Prints a Qrcode
     *
     * @param isVQ              text orientation(VBARCODE|BARCODE)
     * @param qrodeTypes        qrcode type
     * @param x,y               printing position
     * @param mn                model value
     * @param un                unit size value
     * @param data1             first data part
     * @param data2             second data part
     * @param data3             data after the comma
     * @return
     */
    public abstract byte[] crtiQrcode(boolean isVQ, String qrodeTypes, int x, int y, int mn, int un, String data1, String data2, String data3);

    /**
     * Sets the unit for use with subsequent commands
     *
     * @param unit                unit
     * @return
     */
    public abstract byte[] critUnit(String unit);
}
