/*
 * Holds the data for one entry of the share grid: an image resource, a title, a tag the click
 * callback reports back, a progress flag and a display state that starts as CONTENT.
 */
package com.synelio.common.custom_widget.share;

public class ShareItem {

    /**
     * CONTENT内容显示的状态，LOADING正在加载的状态，NONE啥都不显示的状态
     */
    public enum TypeState {
        CONTENT,
        LOADING,
        NONE
    }
    /**
     * The share grid adapter shows the icon and title for CONTENT, a spinning loading image for
     * LOADING and nothing for NONE.
     */
    private TypeState typeState = TypeState.CONTENT;
    private boolean showProgress = false;
    private int imageRes;
    private String title;
    /**
     * Compared with equals when SharePopuwindow.changeShowType looks an item up, so it must be
     * non-null.
     */
    private Object tag;

    public ShareItem(int imageRes, String title, Object tag) {
        this.imageRes = imageRes;
        this.title = title;
        this.tag = tag;
    }

    public ShareItem(int imageRes, String title, Object tag, boolean showProgress) {
        this.showProgress = showProgress;
        this.imageRes = imageRes;
        this.title = title;
        this.tag = tag;
    }

    public TypeState getTypeState() {
        return typeState;
    }

    public void setTypeState(TypeState typeState) {
        this.typeState = typeState;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
