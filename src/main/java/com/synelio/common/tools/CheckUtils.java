package com.synelio.common.tools;

/**
 * 输入校验
 */
public class CheckUtils {

    /**
     * 名称只能由中文、字母、数字组成
     */
    public static boolean checkName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }
}
