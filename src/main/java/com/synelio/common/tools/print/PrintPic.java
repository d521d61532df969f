package com.synelio.common.tools.print;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into an ESC/POS raster image (GS v 0): one bit a pixel, dark pixels printed.
 */
public class PrintPic {

    private static PrintPic instance;
    private Bitmap bitmap;

    public static synchronized PrintPic getInstance() {
        if (instance == null) {
            instance = new PrintPic();
        }
        return instance;
    }

    public void init(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public byte[] printDraw() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowBytes = (w + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0);
        out.write(rowBytes & 0xFF);
        out.write(rowBytes >> 8);
        out.write(h & 0xFF);
        out.write(h >> 8);
        for (int y = 0; y < h; y++) {
            for (int b = 0; b < rowBytes; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < w) {
                        int p = bitmap.getPixel(x, y);
                        int grey = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                        if (Color.alpha(p) > 127 && grey < 128) {
                            value |= 0x80 >> bit;
                        }
                    }
                }
                out.write(value);
            }
        }
        return out.toByteArray();
    }
}
