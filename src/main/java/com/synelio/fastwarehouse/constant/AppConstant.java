/*
 * Gathers server endpoint paths and local keys as String constants. The paths have no scheme, host
 * or leading slash, so the base address they are joined to must supply the separating slash. Every
 * path starts with userservice (account and login calls) or bxzwarehouse (warehouse, print,
 * address, order and rule calls), except UPDATE_VERSION, which is a router path with its query
 * already attached. Each field is a static final String set from a literal, so javac inlines the
 * values into the classes that use them, and changing one requires recompiling those classes.
 */
package com.synelio.fastwarehouse.constant;

/**
 * Some constants share a value. FIND_FIRST_RECORD and URL_GET_A_ADDRESS both hold
 * bxzwarehouse/address/findFirstRecord, and URL_GET_ALL_ADDRESS and GET_SENDER_LIST both hold
 * bxzwarehouse/address/findByUserId, so editing one of a pair leaves the other on the old path.
 * UPDATE_VERSION already contains a question mark, so any further parameters must be appended with
 * an ampersand.
 */
public class AppConstant {

    //验证token是否有效
    public static final String CHECK_THE_VERFIVATION_CODE = "userservice/account/credential";

    //检验当前账号在任意仓库中是否有 email 地址 或者 mobile 手机号*
    public static final String SET_PASSWORD = "userservice/account/checkCredential";

    //下发手机短信验证码-查询-新建
    public static final String MESSGER_SHED = "userservice/account/smsAuthCode/send";

    //修改登录密码
    public static final String URL_MODIFY_PASSWORD = "userservice/account/modifyPassword";

    //登录
    public static final String LOGIN_INFO = "userservice/account/login";

    //获取已打印过的运单列表
    public static final String GET_PRINTED_ORDER = "bxzwarehouse/orderPrint/getAllPrintedOrder";

    //获取所有地址列表
    public static final String URL_GET_ALL_ADDRESS = "bxzwarehouse/address/findByUserId";
    //获取筛选列表
    public static final String GET_FILTER_TERM_TRANSPORT_BRAND = "bxzwarehouse/orderPrint/getAllTransportBrand";

    //获取筛选结果
    public static final String GET_FILTER_RESULT = "bxzwarehouse/orderPrint/beginFilter";
    //详情
    public static final String GET_FILTER_RESULT_DETAIL = "bxzwarehouse/orderPrint/getOrderDetail";

    //添加或编辑地址
    public static final String URL_ADD_OR_EDITER_ADDRESS = "bxzwarehouse/address/add";

    //搜索已打印运单
    public static final String SEARCH_PRINTER_ORDER = "bxzwarehouse/orderPrint/searchOrder";

    //版本更新接口
    public static final String UPDATE_VERSION = "router/api?method=appVersion.checkUpdate&version=1.0.0";

    //删除地址
    public static final String URL_DELETE_ADDRESS = "bxzwarehouse/address/delete";

    //获取省信息
    public static final String GET_PROVINCE = "bxzwarehouse/orderPrint/getAllProvince";

    //删除筛选模板
    public static final String DEL_TEMPLATE = "bxzwarehouse/orderPrint/deleteTempLate";

    //获取默认地址
    public static final String FIND_FIRST_RECORD = "bxzwarehouse/address/findFirstRecord";

    //获取第一条地址
    public static final String URL_GET_A_ADDRESS = "bxzwarehouse/address/findFirstRecord";

    //保存模板
    public static final String SAVE_TEMPLATE = "bxzwarehouse/orderPrint/saveOrUpdateTemplate";

    //获取筛选条
    public static final String GET_FILTER_TERM = "bxzwarehouse/orderPrint/getAllFilterTemplate";

    //获取订单详情地址
    public static final String PRINTER_ADDRESS = "bxzwarehouse/orderPrint/getPrintOrderInfo";

    //获取面单信息
    public static final String URL_GET_EXPRESS_SHEET = "bxzwarehouse/expressSheet/searchExpressSheetInfo";

    //获取网点信息
    public static final String URL_GET_ORDER_BRANCHINFO = "bxzwarehouse/expressSheet/getBranchInfo";

    //查询批次列表卖家手工单
    public static final String URL_GET_ORDER_BATCHLIST = "bxzwarehouse/import/getBatchList";

    //根据区县查网点
    public static final String URL_GET_ORDER_DIC = "bxzwarehouse/tbOrder/dic";

    //更改地址
    public static final String URL_GET_ORDER_UPDATEADDRESS = "bxzwarehouse/tbOrder/updateAddress";

    //挂起
    public static final String URL_GET_ORDER_CANCEL = "bxzwarehouse/tbOrder/cancel";

    //恢复
    public static final String URL_GET_ORDER_REGAIN = "bxzwarehouse/tbOrder/regain";

    //撤单
    public static final String URL_GET_ORDER_RETRIEVE = "bxzwarehouse/tbOrder/retrieve";

    //配货
    public static final String URL_GET_ORDER_DISTRIBUTION= "bxzwarehouse/tbOrder/distribution";

    //查看物流轨迹
    public static final String URL_GET_ORDER_SHOW = "bxzwarehouse/tbOrder/show";

    //删除挂起单
    public static final String URL_GET_ORDER_DELETECANCELORDER = "bxzwarehouse/tbOrder/deleteCancelOrder";

    //失败单
    public static final String URL_GET_ORDER_FAILORDER = "bxzwarehouse/tbOrder/failOrder";

    //二维码登录
    public static final String URL_QR_CODE_LOGIN = "userservice/account/codeLogin";

    //关联账号-获取地址
    public static final String URL_GET_GRANT_ACCOUNT = "bxzwarehouse/edi/getAccountGrantUrl";

    //关联账号-获取关联结果
    public static final String URL_GET_GRANT_RESULT = "bxzwarehouse/edi/checkRelateResult";

    //解绑关联账号
    public static final String URL_DELETE_RELATED_ACCOUNT = "bxzwarehouse/edi/deleteRelatedAccount";

    //获取关联账号列表
    public static final String URL_GET_RELATED_ACCOUNT = "bxzwarehouse/edi/getRelatedAccount";

    //查询发货规则
    public static final String URL_GET_TRANSPORT_RULE = "bxzwarehouse/transportRule/getAllTransportRule";

    //删除发货规则
    public static final String URL_DELETE_TRANSPORT_RULE = "bxzwarehouse/transportRule/deleteTransportRule";

    //新建发货规则
    public static final String URL_UPDATE_TRANSPORT_RULE = "bxzwarehouse/transportRule/saveOrUpdateTransportRule";

    //获取发货规则物流品牌状态
    public static final String URL_GET_TRANSPORT_PROVINCE = "bxzwarehouse/transportRule/getTransportBrandWithStatus";

    //验证发货规则是否存在
    public static final String URL_CHECK_TRANSPORT_RULE = "bxzwarehouse/transportRule/checkTransportRule";

    /**
     * Uses the same bxzwarehouse/common prefix as URL_MY_CONTACT_INFO. Like the other paths, it is
     * relative and needs a base address in front of it.
     */
    public static final String URL_WEB_URL = "bxzwarehouse/common/webUrl";

    //获取自己的联系人信息
    public static final String URL_MY_CONTACT_INFO = "bxzwarehouse/common/myServer";

    //获取寄件人
    public static final String GET_SENDER_LIST = "bxzwarehouse/address/findByUserId";

    //刷新token key
    public static final String sp_Refresh_token = "refresh_token";

    /**
     * From here to the end, the values are plain keys rather than server paths. They are matched
     * as whole strings, so each must stay distinct from the others.
     */
    public static final String BLUETOOTH_SCAN="bluetooth_scan";

    /**
     * Shares the bluetooth_ prefix with the scan, disconnect and print keys, and each value in
     * this group is unique.
     */
    public static final String BLUETOOTH_CONNECT="bluetooth_connect";

    /**
     * Differs from BLUETOOTH_CONNECT only by the dis before connect in its value.
     */
    public static final String BLUETOOTH_DISCONNECT = "bluetooth_disconnect";

    /**
     * The value ends in print_img while the name ends in PRINT_DATA, so a text search for where
     * this key is used must look for the value.
     */
    public static final String BLUETOOTH_PRINT_DATA = "bluetooth_print_img";

    //第一次启动app
    public static final String isFirstUseApp = "is_first_use_app";
}
