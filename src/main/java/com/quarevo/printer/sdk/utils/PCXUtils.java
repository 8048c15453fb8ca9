/*
 * Run-length codes byte arrays in a PCX-like scheme. A byte c above 193 is a counter followed by a
 * value repeated c - 192 times, and 193 escapes a single byte, so literals above 192 survive.
 * decompress reverses compress and treats a final 255 as an end marker.
 */
package com.quarevo.printer.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PCXUtils {

    public static byte[] compress(byte[]buff) {
        try {
         ByteArrayInputStream bits=new ByteArrayInputStream(buff);
         ByteArrayOutputStream bous=new ByteArrayOutputStream(buff.length);
         int count=0,next=0,counter=0;
        count=bits.read();
        while((next=bits.read())>=0) {
            counter=1;
            if(count==next) {
                counter++;
                while(next==(count=bits.read()))	counter++;
                // Runs of 63 or more are cut into full 255 counters (192 + 63), so 70 equal bytes
                // give 255 v 199 v. A remainder of 1 becomes 193 v, which decompress reads as an
                // escape and still turns into one byte.
                while(counter>=0x3f) {
                    bous.write(255);	bous.write(next);
                    counter-=0x3F;
                }
                if(counter>0){
                    bous.write(counter+192);
                    bous.write(next);
                }
            }else{
                if(count>192) {	bous.write(193);bous.write(count); }else bous.write(count);
                count=next;
            }
        }
        // If the input ended inside a run, count is -1 and write keeps only its low byte. That
        // puts 0xFF last, which decompress takes as the stop.
        if(count>192) {
            bous.write(193);bous.write(count);	}
        else	bous.write(count);
        bits.close();
        bous.close();
        return bous.toByteArray();
        } catch (IOException e) {
        return null;
         }
    }

    public static byte[] decompress(byte[]buff){

          try {
          ByteArrayInputStream bits=new ByteArrayInputStream(buff);
          ByteArrayOutputStream bous=new ByteArrayOutputStream(buff.length);
            int count=0,next=0;  int readCount=0;
        while((count=bits.read())>=0) {

            readCount++;
            if(count==193){	bous.write(bits.read()); readCount++;
            }else if(count<=192){	bous.write(count);
            }else if(count>193){
                next= bits.read();
                // 末尾的 255 为压缩时写入的结束标记
                if(readCount>=buff.length&&count==255){
                    System.out.println(count);
                    System.out.println(bous.toByteArray().length);
                    break;
                }
                for(int i1=0,ic=count-192;	i1<ic;	i1++) {	bous.write(next);	}readCount++;
            }
        }

        return bous.toByteArray();
            }catch(Exception e){
           e.printStackTrace();
       }

        return null;
}

}
