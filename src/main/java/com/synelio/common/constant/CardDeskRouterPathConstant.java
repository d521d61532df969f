/*
 * Holds two route strings in the lowercase /carddesk group, each naming a page that ends in
 * Fragment.
 */
package com.synelio.common.constant;

public class CardDeskRouterPathConstant {

    //我的展示二维码
    public static final String PATH_MYSHOWCODECARD = "/carddesk/MyShowCodeCardFragment";
    //完善认证信息
    public static final String PATH_FILL_IN_AUTH_INFO = "/carddesk/MyMessageFillInAuthInfoFragment";

}
