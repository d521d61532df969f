package com.synelio.common.tools.printutil;

/**
 * Writer for 80 mm paper (576 dots wide).
 */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm(int parting, int lineHeight) {
        super(576, lineHeight);
    }
}
