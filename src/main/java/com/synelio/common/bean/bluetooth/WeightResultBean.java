/*
 * Holds one weighing result as five string fields: device name, peeled or net weight, weight, unit
 * and success state. Each field is null until its setter runs. Unlike the other beans here it does
 * not implement Serializable, so Java serialization of an object that holds it throws
 * NotSerializableException.
 */
package com.synelio.common.bean.bluetooth;

/**
 * Description : 称重返回的weightResult
 */
public class WeightResultBean {
    /**
     * 设备名称
     */
    private String name;
    /**
     * 去皮重量
     */
    private String peelingOrNetWeight;
    /**
     * 重量
     */
    private String weight;
    /**
     * 单位
     */
    private String uint;
    /**
     * 称重成功状态
     */
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeelingOrNetWeight() {
        return peelingOrNetWeight;
    }

    public void setPeelingOrNetWeight(String peelingOrNetWeight) {
        this.peelingOrNetWeight = peelingOrNetWeight;
    }

    /**
     * The weight is stored as text and never parsed, so no numeric range or unit conversion is
     * applied here. A caller that needs a number must parse it itself.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUint() {
        return uint;
    }

    public void setUint(String uint) {
        this.uint = uint;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
