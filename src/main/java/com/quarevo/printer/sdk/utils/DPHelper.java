/*
 * Turns label drawing calls into page-mode print commands (CPCL-style FORM, PRINT, text, line,
 * barcode, QR and image commands) and writes each one straight to the printer through the
 * Kmbluetooth singleton. It also offers query methods that send a five-byte request through
 * writeAndback and parse the reply. A job connects with prn_Init, opens a page with prn_PageSetup,
 * makes any number of draw calls and ends with prn_PagePrint. Every draw call writes at once, so
 * the printer receives commands in call order and nothing is buffered here. No state is kept
 * between calls: each method builds its own CpclCreater.
 */
package com.quarevo.printer.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quarevo.printer.sdk.impl.CpclCreater;
import com.quarevo.printer.sdk.impl.TsplCreater;
import com.quarevo.printer.sdk.km_bluetooth.Kmbluetooth;

public class DPHelper {
    public DPHelper(){
    }

    /**
     * Returns true only when getConnectedBlutooth reports 0 for the given address; any other code
     * gives false. The adapter is opened first so that the connection attempt has one to use.
     */
    public static boolean prn_Init(String mac){
        //初始化
        Kmbluetooth.getInstance().openBluetoothAdapter();
        int j=Kmbluetooth.getInstance().getConnectedBlutooth(mac);
        if(j==0){
            return true;
        }

        return false;
    }
    /**
     * Same as the one-argument form, except that the Activity is handed to openBluetoothAdapter.
     */
    public static boolean prn_Init(String mac, Activity activity){
        //初始化
        Kmbluetooth.getInstance().openBluetoothAdapter(activity);
        int j=Kmbluetooth.getInstance().getConnectedBlutooth(mac);
        if(j==0){
            return true;
        }
        return false;
    }
    /**
     * Without an address no connection is attempted, so this form always reports failure.
     */
    public static boolean prn_Init(){
        return false;
    }

    public static void  prn_DeInit(){
    }

    /**
     * Must come before any draw call of a page: the page-init bytes go out first, then the unit
     * and width commands. The height argument sets the page length, and the orientation argument
     * is the value crtiPW receives.
     */
    public static void prn_PageSetup(int orientation, int height){
        CpclCreater cp = new CpclCreater();
        //页面初始化
        byte[] b1 = cp.crtiPageInit(0, 200,200,height,1);
        Kmbluetooth.getInstance().writeData(b1,null);
        //指定单位为点
        byte[] b2 = cp.critUnit("IN-DOTS");
        Kmbluetooth.getInstance().writeData(b2,null);
        //设置打印页宽度
        byte[] b3 = cp.crtiPW(orientation);
        Kmbluetooth.getInstance().writeData(b3,null);
    }

    /**
     * A pageCnt of 0 selects PRINT and any other value selects POPRINT; the count itself is never
     * sent. Always returns 0, whatever the writes did.
     */
    public static int prn_PagePrint(int pageCnt){
        CpclCreater cp = new CpclCreater();
        //发送打印指令之前要先发送页面构建完成指令，该FORM指令应放在所有页面指令最后
        byte[] b4 = cp.crtiForm();
        Kmbluetooth.getInstance().writeData(b4,null);
        //发送打印指令，可选PRINT和POPRINT，其中POPRINT为逐张打印指令
        if(pageCnt==0){
            //发送PRINT指令
            byte[] b5 = cp.crtiPrint();
            Kmbluetooth.getInstance().writeData(b5,null);
        }else{
            //发送POPRINT指令
            byte[] b5 = HexUtils.hexgetBytes("POPRINT\r\n");
            Kmbluetooth.getInstance().writeData(b5,null);
        }
        return 0;
    }

    public static void prn_PageClear(){
    }

    public static void prn_DrawLine(int width, int xS, int yS, int xE, int yE){
        CpclCreater cp = new CpclCreater();
        // crtiLine takes the end points first and the thickness last, unlike this method's own
        // argument order.
        byte[] b = cp.crtiLine(xS, yS,xE,yE,width);
        Kmbluetooth.getInstance().writeData(b,null);
    }

    public static void prn_DrawText(int x, int y, String content,String engf, int fontsize,int bold, int direction ,int isRepeated,int underLine){
        CpclCreater cp = new CpclCreater();
        // Maps fontsize to a font name, a magnification xm and an approximate text height h in
        // dots. For example, fontsize 45 falls in the band below 50, giving font "1", xm 2 and h
        // 48.
        int h = 24,xm=1;
        String name = "1";
        if(fontsize<29){
            name = "1"; h = 24;
        }else if(fontsize<40){
            name = "4"; h = 32;
        }else if(fontsize<50){
            name = "1";xm=2; h = 48;
        }else if(fontsize<60){
            name = "4";xm=2; h = 64;
        }else if(fontsize<70){
            name = "1";xm=3; h = 72;
        }else{
            name = "4";xm=3; h = 96;
        }
        String cmd = "T";
        // Directions 1, 2 and 3 pick the rotated text commands; any other value draws the text
        // unrotated.
        if(direction==1){
            cmd = "T90";
        }else if(direction==2){
            cmd = "T180";
        }else if(direction==3){
            cmd = "T270";
        }
        // The magnification is written before the text command so that it applies to this text. It
        // is sent on every call, so the size set by an earlier call is replaced.
        byte[] bb = cp.critSetMag(xm, xm);
        Kmbluetooth.getInstance().writeData(bb,null);
        byte[] b = cp.crtiText(cmd, name, "0",
                x,y,content);
        System.out.println(new String(bb));
        System.out.println(new String(b));
        Kmbluetooth.getInstance().writeData(b,null);

        // Estimates the underline length as h/2 dots for each GBK byte. "AB中" is 4 bytes, so at h
        // 24 it gives 48 dots; if encoding throws, l stays 50.
        int l = 50;
        try {
            l = content.getBytes("gbk").length * (h/2);
        } catch (Exception e) {
        }

        if(underLine==1){
            // A line 2 dots thick just below the text band, which is h dots tall.
            byte[] u = cp.crtiLine(x,y+h, x+l, y+h, 2);
            Kmbluetooth.getInstance().writeData(u,null);
        }
    }

    public static void prn_DrawBarcode(int x, int y, String data,	int codeType,int isBelowtext, int direction, int height){
        CpclCreater cp = new CpclCreater();
        // An isBelowtext of 0 passes false to crtiBarcode and any other value passes true; the
        // symbology is fixed at "128".
        boolean isv = true;if(isBelowtext==0)isv=false;
        byte[] b = cp.crtiBarcode(isv, "128", 1, "1", height, x,y, data);
        Kmbluetooth.getInstance().writeData(b,null);
    }

    /**
     * Sends a five-byte request whose last byte selects the query, and returns the reply byte at
     * index 5 as the status. The reply must therefore hold at least six bytes.
     */
    public static int prn_PrinterStatus(){
        byte[] b = new byte[5];
        b[0] = 0x1f;
        b[1] = 0x1a;
        b[2] = 0x1b;
        b[3] = 0x1d;
        b[4] = 0x00;
        byte[] b2= Kmbluetooth.getInstance().writeAndback(b);
        return b2[5];
    }

    /**
     * Uses the same request prefix with 0x01 as the last byte, and decodes the two reply bytes at
     * indices 5 and 6 as GBK. Returns an empty string if decoding throws.
     */
    public static String InitializePrintDevice(){
        byte[] b = new byte[5];
        b[0] = 0x1f;
        b[1] = 0x1a;
        b[2] = 0x1b;
        b[3] = 0x1d;
        b[4] = 0x01;
        byte[] b2= Kmbluetooth.getInstance().writeAndback(b);
        byte[] b3=new byte[2];
        System.arraycopy(b2, 5, b3, 0, b3.length);
        String back="";
        try {
            back=new String(b3,"gbk");
            System.out.println(new String(b3,"gbk"));
        }catch (Exception e){

        }
        return back;
    }

    public static void prn_DrawQR(int x, int y, String data, int height, String margin, int type){
        // A type of 0 passes false to crtiQrcode and any other value passes true; the 2 and "A"
        // arguments are fixed.
        boolean isV = true; if(type==0)isV = false;
        CpclCreater cp = new CpclCreater();
        byte[] b = cp.crtiQrcode(isV, "QR", x, y,
                2, height, margin, "A", data);
        Kmbluetooth.getInstance().writeData(b,null);

    }

    /**
     * Writes the header text, the caller's bytes and the line ending as three separate writes.
     * data is sent unchanged, so it must already be in the form the command expects; any exception
     * is swallowed.
     */
    public static void prn_DrawBitmap(byte[] data, int x, int y, int w, int h, int type){
        String istr = String.format("CG %d %d %d %d ", x, y, w, h);
        try {
            byte[] b0 = istr.getBytes("gbk");
            Kmbluetooth.getInstance().writeData(b0,null);
            Kmbluetooth.getInstance().writeData(data,null);
            byte[] b1 = "\r\n".getBytes("gbk");
            Kmbluetooth.getInstance().writeData(b1,null);

        } catch (Exception e) {
        }
    }

    /**
     * The conversion is delegated to CpclBitmaptoCmd. Any exception there or in the write is
     * swallowed, so a failed image prints nothing and gives no notice.
     */
    public static void prn_DrawBitmap(Bitmap data, int x, int y, int w, int h, int type){

        try {
           byte[] b0 = CpclBitmaptoCmd.cpcl_imgToInstruct(w, h, 1, type, data);
            Kmbluetooth.getInstance().writeData(b0,null);
        } catch (Exception e) {
        }
    }

    public static void prn_Canvas_DrawText(int x, int y, String data,int color,int fontsize){
        CpclCreater cp = new CpclCreater();
        // Uses the same size table as prn_DrawText, but the text always goes out with the
        // unrotated "T" command.
        int h = 24,xm=1;
        String name = "1";
        if(fontsize<29){
            name = "1"; h = 24;
        }else if(fontsize<40){
            name = "4"; h = 32;
        }else if(fontsize<50){
            name = "1";xm=2; h = 48;
        }else if(fontsize<60){
            name = "4";xm=2; h = 64;
        }else if(fontsize<70){
            name = "1";xm=3; h = 72;
        }else{
            name = "4";xm=3; h = 96;
        }
        String cmd = "T";
        TsplCreater tp = new TsplCreater();
        byte[] bb = cp.critSetMag(xm, xm);
        Kmbluetooth.getInstance().writeData(bb,null);

        // The text is bracketed by two identical crtiWaterMark writes built from the color plus
        // "kmp"; for example, color 1 gives "1kmp".
        byte[] blakStart = tp.crtiWaterMark(color+"kmp");
        Kmbluetooth.getInstance().writeData(blakStart,null);

        byte[] tb = cp.crtiText(cmd, name, "0",x,y,data);
        Kmbluetooth.getInstance().writeData(tb,null);

        byte[] blakEnd = tp.crtiWaterMark(color+"kmp");
        Kmbluetooth.getInstance().writeData(blakEnd,null);
    }

    /**
     * Runs two queries that differ in byte order and last byte. Each reply is read as a length at
     * index 5 followed by that many bytes from index 6, so a length of 4 copies reply bytes 6 to
     * 9. The two decoded strings are joined with a comma.
     */
    public static String getDeviceCode(){
        byte[] b = new byte[5];
        b[0] = 0x1f;
        b[1] = 0x1b;
        b[2] = 0x1a;
        b[3] = 0x1d;
        b[4] = 0x00;
        byte[] b2= Kmbluetooth.getInstance().writeAndback(b);

        byte[] b3 = new byte[5];
        b3[0] = 0x1f;
        b3[1] = 0x1b;
        b3[2] = 0x1a;
        b3[3] = 0x1d;
        b3[4] = 0x01;
        byte[] b4= Kmbluetooth.getInstance().writeAndback(b3);
        //读第一个
        int snl  = b2[5];
        //读第二个
        int macl  = b4[5];
        System.out.println(macl);
        byte[] b5=new byte[snl];
        System.arraycopy(b2, 6, b5, 0, b5.length);
        byte[] b6=new byte[macl];
        System.arraycopy(b4, 6, b6, 0, b6.length);
        String back="";
        try {
            String str1=new String(b5,"gbk");

            String str2=new String(b6,"gbk");
            back=str1+","+str2;
            System.out.println(back);
        }catch (Exception e){

        }
        return back;
    }

    /**
     * Reads a length-prefixed reply as getDeviceCode does: byte 5 is the length and the text
     * starts at byte 6. Returns an empty string if decoding fails.
     */
    public static String getFirmwareVersion(){

        byte[] b3 = new byte[5];
        b3[0] = 0x1f;
        b3[1] = 0x1a;
        b3[2] = 0x1b;
        b3[3] = 0x1d;
        b3[4] = 0x03;
        byte[] b4= Kmbluetooth.getInstance().writeAndback(b3);
        int vl  = b4[5];
        byte[] b5=new byte[vl];
        System.arraycopy(b4, 6, b5, 0, b5.length);
        String back="";
        try {
            back=new String(b5,"gbk");
            System.out.println(back);
        }catch (Exception e){

        }
        return back;
    }

    /**
     * Works like getFirmwareVersion but with 0x04 as the last request byte.
     */
    public static String getDeviceModel(){

        byte[] b3 = new byte[5];
        b3[0] = 0x1f;
        b3[1] = 0x1a;
        b3[2] = 0x1b;
        b3[3] = 0x1d;
        b3[4] = 0x04;
        byte[] b4= Kmbluetooth.getInstance().writeAndback(b3);
        int vl  = b4[5];
        byte[] b5=new byte[vl];
        System.arraycopy(b4, 6, b5, 0, b5.length);
        String back="";
        try {
                back=new String(b5,"gbk");
            System.out.println(back);
        }catch (Exception e){

        }
        return back;
    }

    /**
     * Returns the single reply byte at index 5 as a decimal string. Java bytes are signed, so
     * values above 127 come out negative.
     */
    public static String getBatteryCurrent(){

        byte[] b3 = new byte[5];
        b3[0] = 0x1f;
        b3[1] = 0x1a;
        b3[2] = 0x1b;
        b3[3] = 0x1d;
        b3[4] = 0x05;
        byte[] b4= Kmbluetooth.getInstance().writeAndback(b3);
        int vl  = b4[5];
        System.out.println(vl);
        return vl+"";
    }


}
