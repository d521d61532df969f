/*
 * Supplies the byte arrays to print for a given printObjectNumber.
 */
package com.synelio.common.tools.printutil;

import java.util.List;

public interface PrintDataMaker {
    List<byte[]> getPrintData(int printObjectNumber);

}
