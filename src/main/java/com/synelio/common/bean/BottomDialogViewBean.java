/*
 * Holds the display data for one item of a bottom dialog: an optional image URL or int icon
 * resource, a text label, background and text-colour resource ints, an enabled flag, and an
 * attached object of any type T. The three short constructors all pass to the six-argument one,
 * giving null for the image URL and 0 for whichever int resources they omit. No constructor sets t
 * or iconFont; both stay null until their setters are called.
 */
package com.synelio.common.bean;

public class BottomDialogViewBean<T> {
    //包含对象属性
    private T t;
    private String iconFont;//包含的字体
    //包含的图片资源
    private String imgUrl;
    /**
     * The (String, int) and (int, String, boolean) constructors set this to 0, so 0 is what "no
     * icon" looks like on those paths.
     */
    private int icon;
    /**
     * 描述
     */
    private String iconDesc;
    /**
     * 配置view背景的drawble
     */
    private int drawableBg;
    /**
     * 文字颜色的select
     */
    private int textSelector;
    /**
     * 是否可点击
     */
    private boolean isEnable;


    /**
     * The no-argument constructor leaves isEnable false, unlike the two-argument constructors,
     * which pass true.
     */
    public BottomDialogViewBean() {
    }

    public BottomDialogViewBean(int icon, String iconDesc) {
        // Example: new BottomDialogViewBean(icon, "Share") yields imgUrl null, drawableBg 0,
        // textSelector 0 and isEnable true.
        this(null, icon, iconDesc, 0, 0, true);
    }


    public BottomDialogViewBean(String iconDesc, int drawableBg) {
        this(null, 0, iconDesc, drawableBg, 0, true);
    }

    public BottomDialogViewBean(int drawableBg, String iconDesc, boolean isEnable) {
        this(null, 0, iconDesc, drawableBg, 0, isEnable);
    }

    public BottomDialogViewBean(String imgUrl, int icon, String iconDesc, int drawableBg, int textSelector, boolean isEnable) {
        this.imgUrl = imgUrl;
        this.icon = icon;
        this.iconDesc = iconDesc;
        this.drawableBg = drawableBg;
        this.textSelector = textSelector;
        this.isEnable = isEnable;
    }

    public String getIconFont() {
        return iconFont;
    }

    public void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public int getTextSelector() {
        return textSelector;
    }

    public void setTextSelector(int textSelector) {
        this.textSelector = textSelector;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getDrawableBg() {
        return drawableBg;
    }

    public void setDrawableBg(int drawableBg) {
        this.drawableBg = drawableBg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    public String getIconDesc() {
        return iconDesc;
    }

    public void setIconDesc(String iconDesc) {
        this.iconDesc = iconDesc;
    }
}
