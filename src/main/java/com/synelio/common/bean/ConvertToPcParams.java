/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class ConvertToPcParams implements Serializable {
}
