/*
 * Public fields for two string lists and an int id, with no accessors.
 */
package com.synelio.common.bean;

import java.util.List;

public class GetFiltrateConditionBean {

    public List<String> staticDefineds;

    public List<String> dyncDefineds;

    public int buId;

}
