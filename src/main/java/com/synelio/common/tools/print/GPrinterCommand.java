package com.synelio.common.tools.print;

/**
 * ESC/POS commands for the receipt printer.
 */
public class GPrinterCommand {

    /** ESC @: initialise the printer. */
    public static final byte[] reset = new byte[]{0x1B, 0x40};

    /** LF: print the buffer and feed one line. */
    public static final byte[] print = new byte[]{0x0A};
}
