package com.synelio.fastwarehouse.business.print.EventBus;

import java.util.ArrayList;

/**
 * Posted by ChooseReceiptFragment with the ticked province names.
 */
public class ReceiptEventBus {

    private ArrayList<String> list;

    public ReceiptEventBus(ArrayList<String> list) {
        this.list = list;
    }

    public ArrayList<String> getList() {
        return list;
    }
}
