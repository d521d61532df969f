/*
 * Serializable type with an empty nested UnitDetailsBean; neither declares any fields.
 */
package com.synelio.common.bean;

import java.io.Serializable;

public class SelectEquipUnitBean implements Serializable {

    public static class UnitDetailsBean implements Serializable {
    }
}
