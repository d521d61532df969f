/*
 * Holds the settings for a custom dialog as plain fields. Texts are kept both as strings and as
 * string resource ids, colors as color resource ids, and backgrounds as Drawables or drawable
 * resource ids, plus three boolean flags. The class only stores values; choosing between a string
 * and its id, or between a Drawable and its id, is left to whoever reads it. Unset ints read 0,
 * strings and Drawables null and flags false, so callers set only what they need after
 * construction.
 */
package com.synelio.common.tools.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class CustomDialogHelper {
    /**
     * This is the Context given to the constructor, kept for readers of this holder; setmContext
     * can replace it.
     */
    private Context mContext;

    /**
     * textview is backed by setEdviewString and getEdviewString, and onlyConfirmview by the
     * lowercase setonlySpecificationsText and getonlySpecificationsText. The field names do not
     * match these accessors.
     */
    private String textview, twotextview, title, hintTextview, secondEditorTextView, secondEditorTextHint, confirmText, cancelText,
            contentText, onlyConfirmTitle, onlyConfirmview, onlyConfirmContent, onlyConfirmBtnText;
    private int confirmColor, cancelColor;
    /**
     * Drawables supplied directly. Each has an int drawable-id counterpart below that is stored
     * separately and never synced with it.
     */
    private Drawable confirmDrawable, cancelDrawable, onlyConfirmBtnTextDrawable;
    /**
     * Resource ids for texts, colors and drawables, plus onlyInputId. Each stays 0 until its
     * setter runs.
     */
    private int cancelDrawableId, confirmDrawableId, onlyConfirmBtnTextDrawableId, onlyConfirmHintContentTextId, cancelTextId,
            confirmTextId, titleTextId, contentTextId, onlyInputId, onlyConSpecificationsTextId, secondEditorTextId,
            onlyConfirmTitleTextId, onlyConfirmTitleTextColor, onlyConfirmContentTextId, onlyConfirmContentTextColor,
            onlyConfirmBtnTextColor, onlyConfirmBtnTextId, secondEditorTextHintId,
            onlyConSpecificationsColor, titleColor, contentTextColor;

    /**
     * All three flags start false.
     */
    private boolean isTouchOutHide, isOnlyTouchHide, isTitleHide;

    public int getOnlyInputId() {
        return onlyInputId;
    }

    /**
     * The parameter carries no resource annotation, so lint checks nothing about the value.
     */
    public void setOnlyInputId(int onlyInputId) {
        this.onlyInputId = onlyInputId;
    }

    public String getTwotextview() {
        return twotextview;
    }

    public void setTwotextview(String twotextview) {
        this.twotextview = twotextview;
    }

    public boolean isTitleHide() {
        return isTitleHide;
    }

    /**
     * The parameter name differs from the field, but it still writes isTitleHide.
     */
    public void setTitleHide(boolean titleIsHide) {
        isTitleHide = titleIsHide;
    }

    /**
     * Only the context is set; every other field keeps its default until a setter runs.
     */
    public CustomDialogHelper(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isOnlyTouchHide() {
        return isOnlyTouchHide;
    }

    public void setOnlyTouchHide(boolean onlyTouchHide) {
        isOnlyTouchHide = onlyTouchHide;
    }

    public int getTitleTextId() {
        return titleTextId;
    }

    public void setTitleTextId(@StringRes int titleTextId) {
        this.titleTextId = titleTextId;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * A resource id is stored, so passing a literal color such as 0xFFFF0000 draws a lint warning
     * rather than being converted.
     */
    public void setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
    }

    public int getContentTextId() {
        return contentTextId;
    }

    public void setContentTextId(@StringRes int contentTextId) {
        this.contentTextId = contentTextId;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(@ColorRes int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }


    public String getOnlyConfirmTitle() {
        return onlyConfirmTitle;
    }

    /**
     * setOnlySpecificationsText also writes onlyConfirmTitle, so whichever of the two runs last
     * wins.
     */
    public void setOnlyConfirmTitle(String onlyConfirmTitle) {
        this.onlyConfirmTitle = onlyConfirmTitle;
    }

    public int getOnlyConfirmTitleTextId() {
        return onlyConfirmTitleTextId;
    }

    public void setOnlyConfirmTitleTextId(@StringRes int onlyConfirmTitleTextId) {
        this.onlyConfirmTitleTextId = onlyConfirmTitleTextId;
    }

    public int getOnlyConfirmTitleTextColor() {
        return onlyConfirmTitleTextColor;
    }

    public void setOnlyConfirmTitleTextColor(@ColorRes int onlyConfirmTitleTextColor) {
        this.onlyConfirmTitleTextColor = onlyConfirmTitleTextColor;
    }

    public String getOnlyConfirmContent() {
        return onlyConfirmContent;
    }

    public void setOnlyConfirmContent(String onlyConfirmContent) {
        this.onlyConfirmContent = onlyConfirmContent;
    }

    public int getOnlyConfirmContentTextId() {
        return onlyConfirmContentTextId;
    }

    public void setOnlyConfirmContentTextId(@StringRes int onlyConfirmContentTextId) {
        this.onlyConfirmContentTextId = onlyConfirmContentTextId;
    }

    public int getOnlyConfirmContentTextColor() {
        return onlyConfirmContentTextColor;
    }

    public void setOnlyConfirmContentTextColor(@ColorRes int onlyConfirmContentTextColor) {
        this.onlyConfirmContentTextColor = onlyConfirmContentTextColor;
    }

    public String getOnlyConfirmBtnText() {
        return onlyConfirmBtnText;
    }

    public void setOnlyConfirmBtnText(String onlyConfirmBtnText) {
        this.onlyConfirmBtnText = onlyConfirmBtnText;
    }

    public int getOnlyConfirmBtnTextId() {
        return onlyConfirmBtnTextId;
    }

    public void setOnlyConfirmBtnTextId(@StringRes int onlyConfirmBtnTextId) {
        this.onlyConfirmBtnTextId = onlyConfirmBtnTextId;
    }

    public String getHintTextview() {
        return hintTextview;
    }

    public void setHintTextview(String hintTextview) {
        this.hintTextview = hintTextview;
    }

    public String getSecondEditorTextView() {
        return secondEditorTextView;
    }

    public void setSecondEditorTextView(String secondEditorTextView) {
        this.secondEditorTextView = secondEditorTextView;
    }

    public String getSecondEditorTextHint() {
        return secondEditorTextHint;
    }

    public int getSecondEditorTextId() {
        return secondEditorTextId;
    }

    public void setSecondEditorTextId(@StringRes int secondEditorTextId) {
        this.secondEditorTextId = secondEditorTextId;
    }

    public void setSecondEditorTextHint(String secondEditorTextHint) {
        this.secondEditorTextHint = secondEditorTextHint;
    }

    public int getSecondEditorTextHintId() {
        return secondEditorTextHintId;
    }

    public void setSecondEditorTextHintId(@StringRes int secondEditorTextHintId) {
        this.secondEditorTextHintId = secondEditorTextHintId;
    }

    public int getOnlyConfirmBtnTextColor() {
        return onlyConfirmBtnTextColor;
    }

    public void setOnlyConfirmBtnTextColor(@ColorRes int onlyConfirmBtnTextColor) {
        this.onlyConfirmBtnTextColor = onlyConfirmBtnTextColor;
    }

    public int getOnlyConfirmBtnTextDrawableId() {
        return onlyConfirmBtnTextDrawableId;
    }

    public void setOnlyConfirmBtnTextDrawableId(@DrawableRes int onlyConfirmBtnTextDrawableId) {
        this.onlyConfirmBtnTextDrawableId = onlyConfirmBtnTextDrawableId;
    }

    /**
     * This Drawable and onlyConfirmBtnTextDrawableId can both be set; neither clears the other.
     */
    public Drawable getOnlyConfirmBtnTextDrawable() {
        return onlyConfirmBtnTextDrawable;
    }

    public void setOnlyConfirmBtnTextDrawable(Drawable onlyConfirmBtnTextDrawable) {
        this.onlyConfirmBtnTextDrawable = onlyConfirmBtnTextDrawable;
    }

    public int getConfirmDrawableId() {
        return confirmDrawableId;
    }

    public void setConfirmDrawableId(@DrawableRes int confirmDrawableId) {
        this.confirmDrawableId = confirmDrawableId;
    }

    public int getOnlyConfirmHintContentTextId() {
        return onlyConfirmHintContentTextId;
    }

    public void setOnlyConfirmHintContentTextId(int onlyConfirmHintContentTextId) {
        this.onlyConfirmHintContentTextId = onlyConfirmHintContentTextId;
    }

    public int getCancelDrawableId() {
        return cancelDrawableId;
    }

    public void setCancelDrawableId(@DrawableRes int cancelDrawableId) {
        this.cancelDrawableId = cancelDrawableId;
    }

    public int getCancelTextId() {
        return cancelTextId;
    }

    public void setCancelTextId(@StringRes int cancelTextId) {
        this.cancelTextId = cancelTextId;
    }

    public int getConfirmTextId() {
        return confirmTextId;
    }

    public void setConfirmTextId(@StringRes int confirmTextId) {
        this.confirmTextId = confirmTextId;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public void setConfirmColor(@ColorRes int confirmColor) {
        this.confirmColor = confirmColor;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public void setCancelColor(@ColorRes int cancelColor) {
        this.cancelColor = cancelColor;
    }

    public Drawable getConfirmDrawable() {
        return confirmDrawable;
    }

    public void setConfirmDrawable(Drawable confirmDrawable) {
        this.confirmDrawable = confirmDrawable;
    }

    public Drawable getCancelDrawable() {
        return cancelDrawable;
    }

    public void setCancelDrawable(Drawable cancelDrawable) {
        this.cancelDrawable = cancelDrawable;
    }

    /**
     * Writes the textview field, which getEdviewString reads back.
     */
    public void setEdviewString(String textview) {
        this.textview = textview;
    }

    public String getEdviewString() {
        return textview;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Replaces the context stored by the constructor.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public boolean isTouchOutHide() {
        return isTouchOutHide;
    }

    public void setTouchOutHide(boolean touchOutHide) {
        isTouchOutHide = touchOutHide;
    }

    /**
     * Stores into onlyConfirmTitle, the same field as setOnlyConfirmTitle and getOnlyConfirmTitle,
     * not into onlyConfirmview. The lowercase setonlySpecificationsText is the one that writes
     * onlyConfirmview.
     */
    public void setOnlySpecificationsText(String onlyConfirmTitle) {
        this.onlyConfirmTitle = onlyConfirmTitle;
    }

    public int getOnlySpecificationsId() {
        return (onlyConSpecificationsTextId);
    }

    /**
     * Takes no argument and changes no state. It returns onlyConSpecificationsTextId exactly as
     * getOnlySpecificationsId does, and the int overload below is the one that stores.
     */
    public int setOnlySpecificationsId() {
        return (onlyConSpecificationsTextId);
    }

    public void setOnlySpecificationsId(@StringRes int onlySpecificationsId) {
        this.onlyConSpecificationsTextId = onlySpecificationsId;
    }

    /**
     * Stored in onlyConSpecificationsColor and read back by getOnlyConSpecificationsColor.
     */
    public void setOnlySpecificationsTextColor(@ColorRes int onlySpecificationsTextColor) {
        this.onlyConSpecificationsColor = onlySpecificationsTextColor;
    }

    public void setonlySpecificationsText(String onlyConfirmview) {
        this.onlyConfirmview = onlyConfirmview;
    }

    /**
     * Returns onlyConfirmview as set by setonlySpecificationsText.
     */
    public String getonlySpecificationsText() {
        return onlyConfirmview;
    }

    public int getOnlyConSpecificationsColor() {
        return (onlyConSpecificationsColor);
    }
}
