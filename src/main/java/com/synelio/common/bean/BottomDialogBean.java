/*
 * Pairs a row's text, fixed when the object is built, with an optional payload of any type that
 * stays null until setT is called.
 */
package com.synelio.common.bean;

/**
 * 底部弹框的一行文字
 */
public class BottomDialogBean<T> {
    private String text;
    private T t;

    public BottomDialogBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
