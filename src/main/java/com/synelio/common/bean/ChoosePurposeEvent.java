/*
 * Pairs a position with a list of ChoosePurposeBean so both travel as one object; the constructor
 * stores the given list reference itself.
 */
package com.synelio.common.bean;

import java.util.List;

/**
 * 传递选择的目的地和位置
 */
public class ChoosePurposeEvent {

    private int position;
    private List<ChoosePurposeBean> data;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ChoosePurposeBean> getData() {
        return data;
    }

    public void setData(List<ChoosePurposeBean> data) {
        this.data = data;
    }

    public ChoosePurposeEvent(int position, List<ChoosePurposeBean> data) {

        this.position = position;
        this.data = data;
    }
}
