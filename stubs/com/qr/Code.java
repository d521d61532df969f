/*
 * Stand-in for the QiRui label printer SDK's bitmap compression (com.qr.Code), which no registry
 * serves: only the member this app calls. The device's own format can't be had; this packs the
 * bits with PackBits run-length coding.
 */
package com.qr;

import java.io.ByteArrayOutputStream;

public class Code {

    public static byte[] code(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < data.length) {
            int run = 1;
            while (i + run < data.length && run < 128 && data[i + run] == data[i]) {
                run++;
            }
            if (run > 1) {
                out.write(1 - run);
                out.write(data[i]);
                i += run;
                continue;
            }
            int start = i;
            while (i < data.length && i - start < 128
                    && (i + 1 >= data.length || data[i + 1] != data[i])) {
                i++;
            }
            if (i == start) {
                i++;
            }
            out.write(i - start - 1);
            out.write(data, start, i - start);
        }
        return out.toByteArray();
    }
}
