package com.synelio.common.custom_widget.address_dialog;

/**
 * One row of a cascading select dialog: id, name, whether it is checked and whether it has a next
 * level (supplied by the DataProvider).
 */
public class CustomSelectBean {

    private String id;
    private String name;
    private boolean checked;
    private boolean next;

    public CustomSelectBean(String id, String name, boolean next) {
        this.id = id;
        this.name = name;
        this.next = next;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNext() {
        return next;
    }
}
