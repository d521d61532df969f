package com.synelio.common.tools.printutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Collects ESC/POS bytes for a receipt: alignment and GBK text. The paper width sets the print
 * area, the line height the line spacing in dots.
 */
public abstract class PrinterWriter {

    private ByteArrayOutputStream bos;
    private final int lineHeight;
    private final int areaDots;

    protected PrinterWriter(int areaDots, int lineHeight) {
        this.areaDots = areaDots;
        this.lineHeight = Math.min(Math.max(lineHeight, 0), 255);
        reset();
    }

    private void reset() {
        bos = new ByteArrayOutputStream();
        write(new byte[]{0x1B, 0x40});
        write(new byte[]{0x1D, 0x57, (byte) (areaDots & 0xFF), (byte) (areaDots >> 8)});
        write(new byte[]{0x1B, 0x33, (byte) lineHeight});
    }

    private void write(byte[] bytes) {
        bos.write(bytes, 0, bytes.length);
    }

    public void setAlignCenter() {
        write(new byte[]{0x1B, 0x61, 1});
    }

    public void print(String text) throws IOException {
        write(text.getBytes("GBK"));
    }

    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        // The next chunk starts empty: initialising again would cancel the alignment already sent.
        bos.reset();
        return data;
    }

    public byte[] getDataAndClose() throws IOException {
        write(new byte[]{0x0A});
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }
}
