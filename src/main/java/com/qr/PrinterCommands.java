/*
 * Builds command bytes for a label printer's text command language, and sends status queries and
 * parses the replies. The command methods format one printer command as text with comma-separated
 * parameters, usually ending in CRLF, and encode it as gb2312; the caller concatenates and sends
 * the bytes. The bitmap methods pack a Bitmap at one bit per pixel, eight pixels per byte with the
 * leftmost pixel in the high bit. They may pass the buffer through Code.code and then put a BITMAP
 * header in front. queryStatus sends READSTA through a PrintPort and stores paper, pick, busy and
 * cutter fields, which getPaperState, isBusy and isCutterOk read later. The stream-based methods
 * drain pending input, send one command, sleep, then read what is available, without touching
 * those fields.
 */
package com.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrinterCommands {
    public String version = "20180507_" + "Ver1.1.2";

    /**
     * Paper code written by parsePaperStatus: 0 NOPAPER, 1 PAPER, 2 PAPEREND, 3 LIBOPEN, 4
     * PAPERERR. queryStatus resets it to 0 first, so a reply without a recognised paper token
     * reads as 0.
     */
    private int paperState = 0;

    /**
     * Set true by a PICK token and false by WAITPICK. queryStatus resets it to false before each
     * query.
     */
    private boolean picking = false;

    /**
     * Starts true and queryStatus resets it to true, so it becomes false only when the fourth
     * reply token is exactly IDLE.
     */
    private boolean busy = true;

    /**
     * Starts false and is reset to false by queryStatus; only a fifth reply token of exactly
     * CUTEROK makes it true.
     */
    private boolean cutterOk = false;

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so the output is twice the
     * input length. For the byte 0xA5, value is 165, high is 10 giving 'A', and low is 5 giving
     * '5'.
     */
    private String toHex(byte[] buffer) {
        int high, low, value;
        char[] buf = new char[buffer.length * 2];

        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF removes sign extension, so a negative byte such as -91 becomes 165
            // and both nibbles stay in 0 to 15 for the charAt lookup.
            value = buffer[i] & 0xFF;
            high = value >>> 4;
            low = value & 15;
            buf[i * 2] = "0123456789ABCDEF".charAt(high);
            buf[i * 2 + 1] = "0123456789ABCDEF".charAt(low);
        }
        return new String(buf);
    }

    /**
     * Joins the buffers in list order with ByteUtil.concat and writes the result as one file
     * directly under the external storage directory. A FileOutputStream opened this way replaces
     * any existing file of that name.
     */
    private void saveToFile(String filename, ArrayList<byte[]> values) throws IOException {
        File mfd = Environment.getExternalStorageDirectory();
        File file = new File(mfd, filename);
        FileOutputStream fstream = new FileOutputStream(file);
        // Starting from an empty array means an empty list produces a zero-length file.
        byte[] mbuff = new byte[0];
        for (int i = 0; i < values.size(); i++) {
            mbuff = ByteUtil.concat(mbuff, values.get(i));
        }
        fstream.write(mbuff);
        fstream.close();
    }

    /**
     * Packs the bitmap into rows of tempWidth bytes, one bit per pixel, and sets a bit for each
     * dark pixel. Width rounds up to whole bytes: a width of 20 gives 3 bytes per row, and the
     * last 4 bits of each row stay 0. Any exception while reading pixels is printed and the method
     * returns null.
     */
    private byte[] bitmapToBits(Bitmap bitmap, int imagewidth, int imageheight) {
        try {
            int tempWidth = 0;
            if (imagewidth % 8 == 0) {
                tempWidth = imagewidth / 8;
            } else {
                tempWidth = imagewidth / 8 + 1;
            }
            byte[] temp = new byte[tempWidth*imageheight];
            for (int i=0; i<temp.length; i++){
                temp[i] = 0x00;
            }

            // n is the byte being filled and b is the 1-based bit position inside it; both restart
            // for each row.
            int n = 0;
            int b = 0;
            for (int i = 0; i < imageheight; i++) {
                int[] lineData = new int[imagewidth];
                // Reads row i alone into lineData, using a stride equal to the width, so
                // lineData[j] is the pixel at column j.
                bitmap.getPixels(lineData, 0, imagewidth, 0, i, imagewidth, 1);
                b = 0;
                for (int j = 0; j < imagewidth; j++) {
                    b++;
                    int p = lineData[j];
                    // After eight pixels b reaches 9, so n moves to the next byte and b restarts
                    // at 1. For j = 8 the pixel lands in bit 0x80 of the row's second byte.
                    if (b > 8) {
                        n++;
                        b = 0b00000001;
                    }
                   
                    // Exactly opaque white is skipped. Any other value, including fully
                    // transparent 0x00000000 whose channels are 0, goes through the grey test,
                    // which ignores alpha.
                    if (p != 0XFFFFFFFF) {
                        // Bit position 1 maps to 1<<7 = 0x80 and position 8 maps to 0x01, so the
                        // leftmost pixel of each group of eight is the high bit.
                        int or = 1<<(8-b);
                        // The plain average of the three channels decides. For 0xFF404040 it is
                        // (64+64+64)/3 = 64, below 128, so the bit is set; for 0xFF909090 it is
                        // 144, so the bit stays 0.
                        int grey = (Color.red(p)+Color.green(p)+Color.blue(p)) / 3;
                        if (grey < 128) {
                            temp[n] = (byte) (temp[n] | or);
                        }
                    }
                }
                // Jumps n to the first byte of the next row, so every row starts on its own byte
                // boundary whatever b was.
                n = (i+1)*tempWidth;
            }
            return temp;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }
    /**
     * 将接收到的数据转换成状态
     * @param statusString 状态字符串
     */
    private void parsePaperStatus(String statusString) {
        // Compares the whole token exactly. An unrecognised token, or one carrying extra
        // characters, leaves paperState as it was.
        if (statusString.equals("LIBOPEN")) {
            paperState = 3;
        } else if (statusString.equals("NOPAPER")) {
            paperState = 0;
        } else if (statusString.equals("PAPEREND")) {
            paperState = 2;
        } else if (statusString.equals("PAPER")) {
            paperState = 1;
        } else if (statusString.equals("PAPERERR")) {
            paperState = 4;
        }
    }

    /**
     * Any token other than WAITPICK or PICK leaves picking unchanged.
     */
    private void parsePickStatus(String statusString) {
        if (statusString.equals("WAITPICK")) {
            picking = false;
        } else if (statusString.equals("PICK")) {
            picking = true;
        }
    }

    /**
     * Matches the tokens CUTERERR and CUTEROK exactly as spelled; anything else leaves cutterOk
     * unchanged.
     */
    private void parseCutterStatus(String statusString) {
        if (statusString.equals("CUTERERR")) {
            cutterOk = false;
        } else if (statusString.equals("CUTEROK")) {
            cutterOk = true;
        }
    }

    /**
     * Any token other than IDLE or BUSY leaves busy unchanged.
     */
    private void parseBusyStatus(String statusString) {
        if (statusString.equals("IDLE")) {
            busy = false;
        } else if (statusString.equals("BUSY")) {
            busy = true;
        }
    }

    /**获取状态
     * @param port 打印端口
     * @return 返回码 1：成功 0：失败
     */
    public int queryStatus(PrintPort port) {
        int returnVal = 1;
        // The reset runs before the send, so a short or failed reply cannot leave values from an
        // earlier query in place.
        paperState = 0;
        busy = true;
        picking = false;
        cutterOk = false;
        try {
            // A failure to send, or an interrupted sleep, is only printed; the method still goes
            // on to read.
            port.portSendCmd("READSTA \r\n".getBytes("gb2312"));
            // The fixed 300 ms pause gives the printer time to answer before the read starts.
            Thread.sleep(300);   //300
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            byte[] readbuf = port.read(2000);
            String s = new String(readbuf, "gb2312");
            // Splits on each single space or comma. String.split drops trailing empty strings, but
            // two separators in a row leave an empty token inside and move later fields to the
            // wrong index.
            String[] submit = s.split("[ ,]");
            int len = submit.length;
            // The first token is skipped, and each extra token parses one more field in the fixed
            // order paper, pick, busy, cutter. For example, the reply A PAPER,PICK,IDLE,CUTEROK
            // splits into 5 tokens and sets paperState 1, picking true, busy false and cutterOk
            // true. Replies of one token or more than five parse nothing.
            if(len == 2) {
                parsePaperStatus(submit[1]);
            }
            if(len == 3) {
                parsePaperStatus(submit[1]);
                parsePickStatus(submit[2]);
            }
            if(len == 4) {
                parsePaperStatus(submit[1]);
                parsePickStatus(submit[2]);
                parseBusyStatus(submit[3]);
            }
            if(len == 5) {
                parsePaperStatus(submit[1]);
                parsePickStatus(submit[2]);
                parseBusyStatus(submit[3]);
                parseCutterStatus(submit[4]);
            }
        } catch (IOException e) {
            // UnsupportedEncodingException from the decode is also an IOException, so it also
            // gives 0.
            returnVal = 0;
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Returns the raw reply to READC PRDOCUTID decoded as gb2312, without parsing it. It returns
     * null when nothing is available after the wait or when reading fails.
     */
    public String readProductId(FileInputStream in, FileOutputStream out) {
        //check if has something to read
        try {
            // Drains bytes left over from earlier traffic and discards them, so the later read
            // sees only the reply. available() may report fewer bytes than are pending, so the
            // drain is best effort.
            int remained = in.available();
            if(remained>0) {
                byte[] buffer = new byte[remained];
                in.read(buffer, 0, buffer.length);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        //send cmd and read
        try {
            // The command text is sent exactly as written here; the printer matches on it.
            out.write("READC PRDOCUTID\r\n".getBytes("gb2312"));
            // There is a single fixed one-second wait and no retry. A reply that arrives later
            // stays in the stream and is thrown away by the next drain.
            Thread.sleep(1000);
        } catch (UnsupportedEncodingException e1){
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        // Stays null unless at least one byte is available after the wait and the read does not
        // report end of stream.
        String productId = null;
        try {
            int remained = in.available();
            if(remained>0) {
                byte[] buffer = new byte[remained];
                if(in.read(buffer, 0, buffer.length) != -1) {
                    productId =  new String(buffer, "gb2312");
                }
            }
        }catch (IOException e1) {
            e1.printStackTrace();
        }
        return productId;
    }

    /********** Printer Commands Set ********/
    /**打印机清位图区，清打印队列
     * @return 返回清位图区、清打印队列指令
     */
    public byte[] clearCommand() {
        // data stays null only if the runtime cannot encode gb2312; the exception is printed and
        // not rethrown.
        byte[] data = null;
        try {
            data = "CLS\r\n".getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**打印指令
     * @param sets  PRINT 指令的参数
     * @return 返回打印指令
     */
    public byte[] printCommand(int sets) {
        byte[] data = null;
        // For sets = 2 the command is PRINT 2 followed by CRLF.
        String printCmd = "PRINT " + sets + "\r\n";
        try {
            data = printCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**设置标签尺寸指令
     * @param high 标签高度
     * @param width 标签宽度
     * @return 返回标签尺寸指令
     */
    public byte[] sizeCommand(int high,int width) {
        byte[] data = null;
        // The first argument is written first. sizeCommand(40, 30) gives SIZE 40 mm,30 mm followed
        // by CRLF, with units fixed to mm.
        String sizeCmd = "SIZE " + high + " mm," + width + " mm" + "\r\n";
        try {
            data = sizeCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**绘制圆指令
     * @param x 圆心坐标x轴上的位置
     * @param y 圆心坐标y轴上的位置
     * @param d 直径
     * @param b 画笔粗细
     * @return 返回绘制圆指令
     */
    public byte[] circleCommand(int x,int y,int d,int b) {
        byte[] data = null;
        // circleCommand(100, 50, 80, 3) gives CIRCLE 100,50,80,3 with CRLF, and the order follows
        // the parameter list.
        String circleCmd = "CIRCLE " + x + "," + y + "," + d + "," + b + "\r\n";
        try {
            data = circleCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**绘制矩形指令
     * @param x1 起始坐标x轴上的位置
     * @param y1 起始坐标y轴上的位置
     * @param x2 终点坐标x轴上的位置
     * @param y2 终点坐标y轴上的位置
     * @param b 画笔粗细
     * @return 返回绘制矩形指令
     */
    public byte[] barCommand(int x1,int y1,int x2,int y2,int b) {
        byte[] data = null;
        // barCommand(10, 20, 200, 40, 2) gives BAR 10,20,200,40,2 with CRLF; the values go out
        // unchecked.
        String barCmd = "BAR " + x1 + "," + y1 + "," + x2 + "," + y2 + "," + b + "\r\n";
        try {
            data = barCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**绘制直线指令
     * @param x1 起始坐标x轴上的位置
     * @param y1 起始坐标y轴上的位置
     * @param x2 终点坐标x轴上的位置
     * @param y2 终点坐标y轴上的位置
     * @param b 画笔粗细
     * @param model 直线模式
     * @return 返回绘制直线指令
     */
    public byte[] lineCommand(int x1,int y1,int x2,int y2,int b,int model) {
        String cmdStr = null;
        byte[] data = null;
        // model 0 writes no mode field, and 1 to 4 append ,M1 to ,M4. model must be 0 to 4: any
        // other value leaves cmdStr null, and the encoding step then throws NullPointerException
        // out of this method.
        switch(model) {
            case 0:
                cmdStr = "LINE " + x1 + "," + y1 + "," + x2 + "," + y2 + "," + b + "\r\n";
                break;
            case 1:
                cmdStr = "LINE " + x1 + "," + y1 + "," + x2 + "," + y2 + "," + b + ",M1" + "\r\n";
                break;
            case 2:
                cmdStr = "LINE " + x1 + "," + y1 + "," + x2 + "," + y2 + "," + b + ",M2" + "\r\n";
                break;
            case 3:
                cmdStr = "LINE " + x1 + "," + y1 + "," + x2 + "," + y2 + "," + b + ",M3" + "\r\n";
                break;
            case 4:
                cmdStr = "LINE " + x1 + "," + y1 + "," + x2 + "," + y2 + "," + b + ",M4" + "\r\n";
                break;
        }
        try {
            data = cmdStr.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**绘制线性码条码指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param codeType 编码格式
     * @param scale 条码密度
     * @param high 条码高度
     * @param readable 是否显示条码上的数值
     * @param rotation 条码旋转角度
     * @param content 条码内容
     * @return 返回线性码条码指令
     */
    public byte[] barcodeCommand(int x,int y,int codeType,int scale,int high,int readable,int rotation,String content) {
        byte[] data = null;
        String barcodeCmd = null;
        String barcodeType = "128";
        // A codeType outside 0 to 8 matches no case and keeps the default "128".
        switch(codeType) {
            case 0:
                barcodeType = "128";
                break;
            case 1:
                barcodeType = "39";
                break;
            case 2:
                barcodeType = "93";
                break;
            case 3:
                barcodeType = "ITF";
                break;
            case 4:
                barcodeType = "UPCA";
                break;
            case 5:
                barcodeType = "UPCE";
                break;
            case 6:
                barcodeType = "CODABAR";
                break;
            case 7:
                barcodeType = "EAN8";
                break;
            case 8:
                barcodeType = "EAN13";
                break;
        }
        // Rotation fills both fields after readable. For (10,20,1,2,50,1,0,"AB") the result is
        // BARCODE 10,20,"39",2,50,1,0,0,"AB". The content is not escaped, so it must not contain a
        // double quote.
        barcodeCmd = "BARCODE " + x + "," + y + ",\"" + barcodeType + "\"," + scale + "," + high + "," + readable + "," + rotation + "," + rotation + ",\"" + content + "\"" + "\r\n";
        try {
            data = barcodeCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**绘制QR二维码指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param correctionLevel 纠错等级
     * @param rotation 旋转角度
     * @param scale 缩放宽度
     * @param version 二维码版本
     * @param content 二维码内容
     * @return 返回绘制QR二维码指令
     */
    public byte[] qrCodeVersionCommand(int x,int y,int correctionLevel,int rotation,int scale,int version,String content) {
        byte[] data = null;
        String qrCmd = null;
        // version must be 0 to 40 inclusive; outside that range the method returns null before
        // building anything.
        if(version < 0 || version > 40) {
            return data;
        }
        // A correctionLevel outside 0 to 3 keeps the default Q.
        String level = "Q";
        switch(correctionLevel) {
            case 0:
                level = "L";
                break;
            case 1:
                level = "M";
                break;
            case 2:
                level = "Q";
                break;
            case 3:
                level = "H";
                break;
        }
        // Writes A, M2 and S7 as fixed fields. For (10, 20, 3, 0, 4, 5, "AB") the result is QRCODE
        // 10,20,H,4,A,0,M2,S7,V5,"AB" with CRLF. The content is not escaped, so a double quote in
        // it ends the string early.
        qrCmd = "QRCODE " + x + "," + y + "," + level + "," + scale + ",A," + rotation + ",M2,S7,V" + version + ",\"" + content + "\"\r\n";
        try {
            data = qrCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**绘制QR二维码指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param correctionLevel 纠错等级
     * @param rotation 旋转角度
     * @param scale 缩放宽度
     * @param content 二维码内容
     * @return 返回绘制QR二维码指令
     */
    public byte[] qrCodeCommand(int x,int y,int correctionLevel,int rotation,int scale,String content) {
        byte[] data = null;
        String qrCmd = null;
        String level = "Q";
        switch(correctionLevel) {
            case 0:
                level = "L";
                break;
            case 1:
                level = "M";
                break;
            case 2:
                level = "Q";
                break;
            case 3:
                level = "H";
                break;
        }

        // Same layout as qrCodeVersionCommand without the V field. For (0, 0, 1, 90, 6, "X") it
        // gives QRCODE 0,0,M,6,A,90,M2,S7,"X" with CRLF.
        qrCmd = "QRCODE " + x + "," + y + "," + level + "," + scale + ",A," + rotation + ",M2,S7,\"" + content + "\"\r\n";
        try {
            data = qrCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**位图指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param width 位图宽度
     * @param high 位图高度
     * @param hex 位图内容
     * @return 返回位图指令
     */
    public byte[] bitmapHexCommand(int x,int y,int width,int high,String hex) {
        String bitmapCmd = null;
        // width / 8 truncates, so width should be a multiple of 8: a width of 20 declares 2 bytes
        // per row. The header uses mode 1, and no CRLF follows the data.
        bitmapCmd = "BITMAP " + x + "," + y + "," + (int)( width / 8 ) + "," + high + "," + 1 + ",";
        byte[] cmd = null;
        // Each pair of hex digits becomes one byte, so an odd final digit is ignored; "FF0" yields
        // one byte.
        byte[] bitmapData = new byte[hex.length() / 2];
        for( int i = 0; i < bitmapData.length; i++ ) {
            try{
                int a = Integer.parseInt(hex.substring( i * 2, i * 2 + 2), 16 );
                // Each byte is bit-inverted before sending, so the hex input uses the opposite
                // polarity to what goes out: F0 is sent as 0x0F.
                bitmapData[i] = (byte)(~( a & 0xff ));
            }
            catch( Exception e )
            {
                // A pair that is not valid hex is printed and its byte stays 0.
                e.printStackTrace();
            }
        }
        try {
            cmd = bitmapCmd.getBytes("gb2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The result is the header text immediately followed by the data bytes.
        byte[] returnCmd = new byte[cmd.length + bitmapData.length];
        System.arraycopy(cmd, 0, returnCmd, 0, cmd.length);
        System.arraycopy(bitmapData, 0, returnCmd, cmd.length, bitmapData.length);
        return returnCmd;
    }

    /**打印压缩的位图指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param bitmap 位图
     * @return 返回打印压缩的位图指令
     */
    public byte[] bitmapCompressedCommand(int x, int y, Bitmap bitmap) {
        // Computes bytes per row rounded up. A 100 by 50 bitmap has 13 bytes per row, and
        // bitmapToBits returns 650 bytes before Code.code.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int width = 0;
        if (w % 8 == 0) {
            width = w/8;
        } else {
            width = w/8 + 1;
        }
        // Bits here are set for dark pixels by the grey test, the opposite sense to
        // bitmapRawCommand and bitmapInvertedCommand.
        byte[] prnBuf = bitmapToBits(bitmap, w, h);

        // The header must carry the length of the buffer returned by Code.code, not the raw size,
        // so this call runs before the header is built.
        prnBuf = Code.code(prnBuf);

        byte[] cmd = null;
        try {
            // Mode 3 is written here along with a byte count field, unlike the mode 1 header used
            // for uncompressed data.
            cmd = ("BITMAP " + x + "," + y + "," + width + "," + h + "," + 3 + "," + prnBuf.length + ",").getBytes("gb2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] end = new byte[0];
        try {
            end = "\r\n".getBytes("gb2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The layout is header, data, then CRLF; the terminator follows the binary data.
        byte[] returnCmd = new byte[cmd.length + prnBuf.length + end.length];
        System.arraycopy(cmd, 0, returnCmd, 0, cmd.length);
        System.arraycopy(prnBuf, 0, returnCmd, cmd.length, prnBuf.length);
        System.arraycopy(end, 0, returnCmd, cmd.length + prnBuf.length, end.length);

        return returnCmd;
    }

    /**绘制文本的框
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param fontName 文本字体的格式
     * @param rotation 文本框的旋转角度
     * @param x_multiplication 文本框在x轴上的放大倍数
     * @param y_multiplication 文本框在y轴上的放大倍数
     * @param Line 文本框的宽度
     * @param lineSpacing 行距，不小于24时写入 L 参数
     * @param readable 文本的内容
     * @return 返回绘制文本的框指令
     */
    public byte[] textBoxCommand(int x,int y,String fontName,int rotation,int x_multiplication,int y_multiplication,
                                 int Line,int lineSpacing,String readable) {
        byte[] data = null;
        String textBoxCmd = null;

        // Each double quote in the text is replaced by the escape \["], so a"b is sent as a\["]b
        // and does not end the quoted string. Font names are not escaped.
        readable = readable.replace("\"", "\\[\"]");
        // The L field is written only when lineSpacing is 24 or more, with a space before it.
        // lineSpacing 32 adds , L32 after the box width, and 20 omits the field.
        if(lineSpacing >= 24) {
            textBoxCmd = "TEXTBOX " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + Line + ", L" + lineSpacing
                    + ",\"" + readable + "\"" + "\r\n";
        } else {
            textBoxCmd = "TEXTBOX " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + Line + ",\"" + readable + "\"" + "\r\n";
        }

        try {
            data = textBoxCmd.getBytes("gb2312");
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**绘制加粗文本的框指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param fontName 文本字体的格式
     * @param rotation 文本框的旋转角度
     * @param x_multiplication 文本框在x轴上的放大倍数
     * @param y_multiplication 文本框在y轴上的放大倍数
     * @param Line 文本框的宽度
     * @param lineSpacing 行距，不小于24时写入 L 参数
     * @param model 文本是否加粗
     * @param readable 文本的内容
     * @return 返回绘制加粗文本的框指令
     */
    public byte[] textBoxBoldCommand(int x,int y,String fontName,int rotation,int x_multiplication,int y_multiplication,
                                     int Line,int lineSpacing,boolean model,String readable) {
        byte[] data = null;
        String textBoxCmd = null;

        readable = readable.replace("\"", "\\[\"]");

        // Bold adds an empty field and B1 after the width or L field. With model false the output
        // is the same as textBoxCommand for the same arguments.
        if(model){
        //加粗
        if(lineSpacing >= 24) {
            //TEXTBOX 0,0,"TSS24.BF2",0,2,2,360, L32,,B1,"ABCDEFGHJKLMNabcdefghjklmn"
            textBoxCmd = "TEXTBOX " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + Line + ", L" + lineSpacing
                    + ",,B1,\"" + readable + "\""+"\r\n";
        } else {
            //TEXTBOX 0,0,"TSS24.BF2",0,1,1,300,,B1,"ABCDEFGHJKLMN"
            textBoxCmd = "TEXTBOX " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + Line
                    + ",,B1,\"" + readable + "\"" + "\r\n";
        }
        }else{
            //不加粗
            if(lineSpacing >= 24) {
                textBoxCmd = "TEXTBOX " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + Line + ", L" + lineSpacing
                        + ",\"" + readable + "\"" + "\r\n";
            } else {
                textBoxCmd = "TEXTBOX " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + "," + Line + ",\"" + readable + "\"" + "\r\n";
            }
        }
        try {
            data = textBoxCmd.getBytes("gb2312");
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**绘制文本指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param fontName 文本字体
     * @param rotation  文本旋转角度
     * @param x_multiplication 文本在x轴上的放大倍数
     * @param y_multiplication 文本在y轴上的放大倍数
     * @param readable 文本内容
     * @return 返回绘制文本指令
     */
    public byte[] textCommand(int x,int y,String fontName,int rotation,int x_multiplication,int y_multiplication,
                              String readable) {
        byte[] data = null;

        // textCommand(0, 0, "TSS24.BF2", 0, 1, 1, "Hi") gives TEXT 0,0,"TSS24.BF2",0,1,1,"Hi" with
        // CRLF.
        String cmdStr = "TEXT " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication + ",\"" +
                readable.replace("\"", "\\[\"]") + "\"" + "\r\n";  //对双引号进行转义

        try {
            data = cmdStr.getBytes("gb2312");
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**绘制加粗文本指令
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param fontName 文本字体
     * @param rotation 文本旋转角度
     * @param x_multiplication 文本在x轴上的放大倍数
     * @param y_multiplication 文本在y轴上的放大倍数
     * @param model 文本是否加粗
     * @param readable 文本内容
     * @return 返回绘制加粗文本指令
     */
    public byte[] boldTextCommand(int x,int y,String fontName,int rotation,int x_multiplication,int y_multiplication,
                                  boolean model,String readable) {
        byte[] data = null;
        String cmdStr = null;
        // The ,B1 field goes between the y multiplier and the quoted text; without it the output
        // equals textCommand's.
        if(model){
        cmdStr = "TEXT " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication
                + ",B1" + ",\"" + readable.replace("\"", "\\[\"]") + "\"" + "\r\n";
        }else{
            cmdStr = "TEXT " + x + "," + y + ",\"" + fontName + "\"," + rotation + "," + x_multiplication + "," + y_multiplication
                    + ",\"" + readable.replace("\"", "\\[\"]") + "\"" + "\r\n";
        }
        try {
            data = cmdStr.getBytes("gb2312");
        }  catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**将字符串按 gb2312 编码
     * @param string 要编码的字符串
     * @return 返回 gb2312 编码的字节
     */
    public byte[] toGb2312Bytes(String string){
        // Encodes the text as it is, with no command prefix or CRLF added. Characters that gb2312
        // cannot represent are replaced by the charset's replacement bytes.
        byte [] data = null;
        try {
            data = string.getBytes("gb2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**设置切刀是否打开
     * @param mode 工作模式 true：打开  false：关闭
     * @return 返回设置切刀指令
     */
    public byte[] cutterCommand(boolean mode) {
        byte[] data = null;
        // The two strings differ in form, 1 for on and OFF for off, and each is sent exactly as
        // written.
        if(mode) {
            try {
                data = "SET CUTTER 1\r\n".getBytes("gb2312");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                data = "SET CUTTER OFF\r\n".getBytes("gb2312");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Holds the code from the most recent queryStatus. readPaperStatus returns its own value and
     * does not update this field.
     */
    public int getPaperState() {
        return paperState;
    }

    /**
     * Same drain, send, wait one second and read sequence as readProductId, sending READC VERSION
     * instead. It returns the raw decoded reply, or null if nothing arrived.
     */
    public String readVersion(FileInputStream in, FileOutputStream out) {
        //check if has something to read
        try {
            int remained = in.available();
            if(remained>0) {
                byte[] buffer = new byte[remained];
                in.read(buffer, 0, buffer.length);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        //send cmd and read
        try {
            out.write("READC VERSION \r\n".getBytes("gb2312"));
            Thread.sleep(1000);
        } catch (UnsupportedEncodingException e1){
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        // Holds the version reply despite its name.
        String productId = null;
        try {
            int remained = in.available();
            if(remained>0) {
                byte[] buffer = new byte[remained];
                if(in.read(buffer, 0, buffer.length) != -1) {
                    productId =  new String(buffer, "gb2312");
                }
            }
        }catch (IOException e1) {
            e1.printStackTrace();
        }
        return productId;
    }

    /** 更改打印浓度
     * @param mode 浓度
     * @return 返回浓度指令
     */
    public byte[] densityCommand(int mode) {
        byte[] data = null;
        // densityCommand(8) gives DENSITY 8 with CRLF; the range is not checked here.
        String densityCmd = "DENSITY " + mode + "\r\n";
        try {
            data = densityCmd.getBytes("gb2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**设置打印方向
     * @param direction 打印方向
     * @param mirror 左右镜像
     * @return 返回打印方向指令
     */
    public byte[] directionCommand(int direction, int mirror) {
        byte[] data = null;
        // directionCommand(1, 0) gives DIRECTION 1,0 with CRLF.
        String directionCmd = "DIRECTION " + direction + "," + mirror + "\r\n";
        try {
            data = directionCmd.getBytes("gb2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * @param x_start 起点x
     * @param y_start 起点y
     * @param x_end 终点x
     * @param y_end 终点y
     * @param line 边线宽度
     * @param r 圆角半径
     * @return 返回绘制方框指令
     */
    public byte[] boxCommand(int x_start, int y_start, int x_end, int y_end, int line, int r) {
        byte[] data = null;
        // boxCommand(0, 0, 100, 60, 2, 5) gives BOX 0,0,100,60,2,5 with CRLF, with the corner
        // radius as the last field.
        String boxCmd = "BOX " + x_start + "," + y_start + "," + x_end + "," + y_end + "," + line + "," + r + "\r\n";
        try {
            data = boxCmd.getBytes("gb2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**2D码指令 DMATRIX
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param width_ratio 码宽比率
     * @param length_ratio 码长比率
     * @param content 条码内容
     * @return 返回2D码指令
     */
    public byte[] dmatrixCommand(int x, int y, int width_ratio, int length_ratio, String content) {
        byte[] data = null;
        // The content is quoted but not escaped, so it must not contain a double quote.
        String dmtxCmd = "DMATRIX " + x + "," + y + "," + width_ratio + "," + length_ratio + ",\"" + content + "\"" + "\r\n";
        try {
            data = dmtxCmd.getBytes("gb2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 对 白底黑字 的图片进行反向打印，得到 黑底白字 的图片
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param bitmap 位图
     * @return 返回压缩的位图指令
     */
    public byte[] bitmapInvertedCommand(int x, int y, Bitmap bitmap) {
        // Packs pixels with getPixel, sets bits for white and transparent pixels instead of dark
        // ones, and then frames the result the same way as bitmapCompressedCommand.
        long time1 = System.currentTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int width = 0;
        // Same rounding as in bitmapCompressedCommand: a width of 10 needs 2 bytes per row.
        if (w % 8 != 0) {
            width = w/8 + 1;
        } else {
            width = w/8;
        }

        // The buffer holds h rows of width bytes, and m walks it in row order.
        byte[] bit = new byte[width * h];

        int m = 0;
        for (int i = 0; i < h; ++i) {
            for (int j = 0; j < width; ++j) {
                int flag = 0;
                // k selects the bit, from 0x80 for k = 0 to 0x01 for k = 7. For a width of 10, the
                // second byte of each row uses k 0 and 1, and bits for columns 10 to 15 stay 0.
                for (int k = 0; k < 8; ++k) {
                    if (8 * j + k < w) {
                        int c = bitmap.getPixel(k + 8 * j, i);
                        // Inverted: a bit is set for the background, opaque white and 0x00000000
                        // pixels, and for no other pixel, with no grey threshold.
                        if (c == 0xFFFFFFFF || c == 0) {
                            flag = flag | (0x80 >> k);
                        }
                    }
                }
                // Every byte of the row is written, padding included, so m ends at width * h.
                bit[m] = (byte) flag;
                ++m;
            }

        }

        ArrayList<byte[]> bits=new ArrayList<>();

        byte[] prnBuf = bit;
        bits.add(prnBuf);

        //对数据进行压缩
        prnBuf = Code.code(prnBuf);

        byte[] cmd = null;
        try {
            // The mode 3 header carries the length after Code.code, as in bitmapCompressedCommand.
            cmd = ("BITMAP " + x + "," + y + "," + width + "," + h + "," + 3 + "," + prnBuf.length + ",").getBytes("gb2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] end = new byte[0];
        try {
            end = "\r\n".getBytes("gb2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] returnCmd = new byte[cmd.length + prnBuf.length + end.length];
        System.arraycopy(cmd, 0, returnCmd, 0, cmd.length);
        System.arraycopy(prnBuf, 0, returnCmd, cmd.length, prnBuf.length);
        System.arraycopy(end, 0, returnCmd, cmd.length + prnBuf.length, end.length);

        long time = System.currentTimeMillis() - time1;   //图片处理耗时

        return returnCmd;
    }

    //设置切标间距
    public byte[] gapCommand(boolean mode) {
        // true gives SET GAP ON and false gives SET GAP OFF, each with CRLF.
        byte[] data = null;
        if(mode) {
            try {
                data = "SET GAP ON\r\n".getBytes("gb2312");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                data = "SET GAP OFF\r\n".getBytes("gb2312");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns a paper code using the same mapping as parsePaperStatus, without changing
     * paperState. It returns 0 when there is no reply, the token is unrecognised, or reading
     * fails.
     */
    public int readPaperStatus(FileInputStream in, FileOutputStream out) {
        int status = 0;
        byte[] buffer;
        //首先看看是否有数据未读取
        try {
            // Discards stale bytes so the reply read later belongs to this query.
            int remainedData = in.available();
            if(remainedData>0){
                buffer = new byte[remainedData];
                in.read(buffer, 0, buffer.length);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        //发送读取状态的指令
        int returnVal = 0;
        try {
            // Waits only 200 ms, less than queryStatus; bytes that arrive later are not read here.
            out.write("READSTA \r\n".getBytes("gb2312"));
            Thread.sleep(200);
        } catch (UnsupportedEncodingException e1){
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }

        //等待数据读取，并且根据返回值判断纸张状态
        try {
            // Reads only what is available once the wait ends. If nothing is available, the loop
            // is skipped and 0 is returned.
            int remainedData = in.available();
            if(remainedData >0){
                buffer = new byte[remainedData];
                // Only the first read is parsed; an unrecognised token leaves status at 0.
                while((returnVal = in.read(buffer, 0, buffer.length))!=-1){

                    String s = new String(buffer, "gb2312");
                    String[] submit = s.split("[ ,]");
                    // A reply with fewer than two tokens leaves status at 0.
                    if(submit.length < 2){
                        break;
                    }
                    // Index 1 is the paper token, the same position that queryStatus reads.
                    if(submit[1].equals("LIBOPEN")){
                        status = 3;
                        break;
                    }else if(submit[1].equals("NOPAPER")){
                        status = 0;
                        break;
                    }else if (submit[1].equals("PAPEREND")) {
                        status = 2;
                        break;
                    }else if(submit[1].equals("PAPER")){
                        status = 1;
                        break;
                    }else if (submit[1].equals("PAPERERR")){
                        status = 4;
                        break;
                    }
                    break;
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return status;
    }

    /**
     * @param mode 打印速度
     * @return 返回打印速度指令
     */
    public byte[] speedCommand(int mode) {
        byte[] data = null;
        String speedCmd = "SPEED " + mode + "\r\n";
        try {
            data = speedCmd.getBytes("gb2312");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**未压缩图片
     * @param x 坐标x轴上的位置
     * @param y 坐标y轴上的位置
     * @param bitmap 位图
     * @return 返回未压缩的位图指令
     */
    public byte[] bitmapRawCommand(int x, int y, Bitmap bitmap) {
        // Packs pixels like bitmapInvertedCommand, setting bits for opaque white and 0x00000000
        // pixels. It sends the data without Code.code under a mode 1 header, with no CRLF after
        // the data.
        long time1 = System.currentTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int width = 0;
        if (w % 8 != 0) {
            width = w/8 + 1;
        } else {
            width = w/8;
        }
        byte[] cmd = null;
        byte[] returnCmd = null;
        try {
            // The header has no byte count field, because mode 1 data is exactly width * h bytes.
            cmd = ("BITMAP " + x + "," + y + "," + width + "," + h + "," + 1 + ",").getBytes("gb2312");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // For a 100 by 50 bitmap this is 13 * 50 = 650 bytes.
        byte[] prnBuf = new byte[width * h];

        int m = 0;
        for (int i = 0; i < h; ++i) {
            for (int j = 0; j < width; ++j) {
                int flag = 0;
                for (int k = 0; k < 8; ++k) {
                    if (8 * j + k < w) {
                        int c = bitmap.getPixel(k + 8 * j, i);
                        // Bits are set for opaque white and 0x00000000 pixels. Padding bits past w
                        // stay 0.
                        if (c == 0xFFFFFFFF || c == 0) {
                            flag = flag | (0x80 >> k);
                        }
                    }
                }
                prnBuf[m] = (byte) flag;
                ++m;
            }

        }

        // The result is the header followed by the raw packed rows.
        returnCmd = new byte[cmd.length + prnBuf.length];
        System.arraycopy(cmd, 0, returnCmd, 0, cmd.length);
        System.arraycopy(prnBuf, 0, returnCmd, cmd.length, prnBuf.length);

        long time = System.currentTimeMillis() - time1;

        return returnCmd;
    }

    /**
     * 读取切刀是否OK
     * @return 切刀状态
     */
    public boolean isCutterOk() {
        // Reflects only the last queryStatus; queryCutter does not update it.
        return cutterOk;
    }

    /**
     * Same drain, send and 200 ms wait as readPaperStatus. It reads the pick token at index 2 and
     * needs at least three tokens. It returns false for no reply, a short reply or an unrecognised
     * token, and does not update the picking field.
     */
    public boolean queryPicking(FileInputStream in, FileOutputStream out) {
        boolean isPicking = false;
        byte[] buffer;
        //首先看看是否有数据未读取
        try {
            int remainedData = in.available();
            if(remainedData>0){
                buffer = new byte[remainedData];
                in.read(buffer, 0, buffer.length);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        //发送读取状态的指令
        int returnVal = 0;
        try {
            out.write("READSTA \r\n".getBytes("gb2312"));
            Thread.sleep(200);
        } catch (UnsupportedEncodingException e1){
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }

        //等待数据读取，并且根据返回值判断取标状态
        try {
            int remainedData = in.available();
            if(remainedData >0){
                buffer = new byte[remainedData];
                // Each path inside the loop breaks, so at most one read is parsed.
                while((returnVal = in.read(buffer, 0, buffer.length))!=-1){

                    String s = new String(buffer, "gb2312");
                    String[] submit = s.split("[ ,]");
                    if(submit.length < 3){
                        break;
                    }
                    if(submit[2].equals("WAITPICK")){
                        isPicking = false;
                        break;
                    }else if(submit[2].equals("PICK")){
                        isPicking = true;
                        break;
                    }
                    break;
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return isPicking;
    }

    /**
     * Reflects only the last queryStatus, where the reset value is true.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Reads the cutter token at index 4, so the reply needs at least five tokens. Anything else
     * returns false, and cutterOk is left unchanged.
     */
    public boolean queryCutter(FileInputStream in, FileOutputStream out) {
        boolean isOk = false;
        byte[] buffer;
        //首先看看是否有数据未读取
        try {
            int remainedData = in.available();
            if(remainedData>0){
                buffer = new byte[remainedData];
                in.read(buffer, 0, buffer.length);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        //发送读取状态的指令
        int returnVal = 0;
        try {
            out.write("READSTA \r\n".getBytes("gb2312"));
            Thread.sleep(200);
        } catch (UnsupportedEncodingException e1){
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }

        //等待数据读取，并且根据返回值判断切刀状态
        try {
            int remainedData = in.available();
            if(remainedData >0){
                buffer = new byte[remainedData];
                while((returnVal = in.read(buffer, 0, buffer.length))!=-1){

                    String s = new String(buffer, "gb2312");
                    String[] submit = s.split("[ ,]");
                    if(submit.length < 5){
                        break;
                    }
                    if(submit[4].equals("CUTERERR")){
                        isOk = false;
                        break;
                    }else if(submit[4].equals("CUTEROK")){
                        isOk = true;
                        break;
                    }
                    break;
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return isOk;
    }

    /**
     * Reads the busy token at index 3 and needs at least four tokens. Unlike the busy field, which
     * resets to true, it returns false when there is no reply or no match.
     */
    public boolean queryBusy(FileInputStream in, FileOutputStream out) {
        boolean isBusy = false;
        byte[] buffer;
        //首先看看是否有数据未读取
        try {
            int remainedData = in.available();
            if(remainedData>0){
                buffer = new byte[remainedData];
                in.read(buffer, 0, buffer.length);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        //发送读取状态的指令
        int returnVal = 0;
        try {
            out.write("READSTA \r\n".getBytes("gb2312"));
            Thread.sleep(200);
        } catch (UnsupportedEncodingException e1){
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }

        //等待数据读取，并且根据返回值判断忙碌状态
        try {
            int remainedData = in.available();
            if(remainedData >0){
                buffer = new byte[remainedData];
                while((returnVal = in.read(buffer, 0, buffer.length))!=-1){

                    String s = new String(buffer, "gb2312");
                    String[] submit = s.split("[ ,]");
                    // With fewer than four tokens there is no busy field, so the default false is
                    // returned.
                    if(submit.length < 4){
                        break;
                    }
                    if(submit[3].equals("IDLE")){
                        isBusy = false;
                        break;
                    }else if(submit[3].equals("BUSY")){
                        isBusy = true;
                        break;
                    }
                    break;
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return isBusy;
    }

}
