package com.synelio.common.tools.printutil;

/**
 * Writer for 58 mm paper (384 dots wide).
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm(int parting, int lineHeight) {
        super(384, lineHeight);
    }
}
