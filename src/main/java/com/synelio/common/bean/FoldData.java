/*
 * Holds the state of one expandable list entry: title, subtitle and its colour, an expanded flag,
 * the View shown when expanded, and a header title with a flag for showing it. All fields are
 * package-private, so classes in the same package can read and write them directly without the
 * setters.
 */
package com.synelio.common.bean;

import android.view.View;

/**
 * 用于展开展示数据
 */
public class FoldData {

    //list中标题
    String title;
    //list中副标题
    String subTitle;
    //是否展开
    boolean isExpend;
    //展开后的view
    View view;
    /**
     * Set and read only through its own setter and getter; nothing here ties it to isShowHead, so
     * callers must keep the two consistent.
     */
    String headTitle;
    //副标题颜色
    int subTitleColor;

    //是否显示悬浮头
    boolean isShowHead;

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getHeadTitle() {

        return headTitle;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }
}
