/*
 * Three colour schemes that TipsText.setTipTextColor maps to text, background and icon choices.
 */
package com.synelio.common.custom_widget.tips;

/**
 * 顶部提醒设置字体及背景颜色的枚举
 *
 */
public enum ColorTypeEnum {
    GENERAL,IMPORTANT,WARNING
}
