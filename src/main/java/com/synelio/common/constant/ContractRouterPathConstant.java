/*
 * Holds route strings in the /contract group, each /contract/ followed by a page name ending in
 * Fragment. Other code matches these values exactly, and Constant defines further /contract routes
 * of its own.
 */
package com.synelio.common.constant;

/**
 * 合同路由跳转
 */
public class ContractRouterPathConstant {
    // 待推送仓储单
    public static final String PUSH_WAREHOUSE_ORDER = "/contract/PendingPushOrderFragment";
    /**
     * This shares the PUSH_WAREHOUSE_ORDER prefix but points at a separate page,
     * InformFailFragment.
     */
    public static final String PUSH_WAREHOUSE_ORDER_INFORM_FAIL = "/contract/InformFailFragment";
    // 检查占压
    public static final String PATH_CHECKSTOREBILL = "/contract/CheckStoreBillFragment";
    /**
     * The following PATH_ names mostly upper-case their page name. PATH_ORDER_TAG_MANAGEMENT
     * further down is an exception: its value ends in DocumentsTabFragment.
     */
    public static final String PATH_CHOOSECLIENTFRAGMENT = "/contract/ChooseClientFragment";
    public static final String PATH_CHOOSETRANSFERORG = "/contract/ChooseTransferOrgFragment";
    public static final String PATH_THESTOREORDERMANAGERFRAGMENT = "/contract/TheStoreOrderManagerFragment";
    public static final String PATH_ORDERMANAGERFRAGMENT = "/contract/OrderManagerFragment";
    public static final String PATH_DOCUMENTMONITORFRAGMENT = "/contract/DocumentMonitorFragment";


    //核对记录
    public static final String PATH_CHECKRECORD = "/contract/CheckRecordFragment";
    //核对记录详情
    public static final String PATH_CHECKRECORDDETAIL = "/contract/CheckRecordDetailFragment";
    //选择所属货品
    public static final String PATH_CHOOSEGOOD = "/contract/ChooseGoodFragment";

    //选择收货方
    public static final String PATH_CHOOSERECEIVINGGOODSFRAGMENT = "/contract/ChooseReceivingGoodsFragment";

    //选择托运人/进货商
    public static final String PATH_CHOOSERETURNGOODSFRAGMENT = "/contract/ChooseReturnGoodsFragment";

    //选择客户/收货方
    public static final String PATH_CHOOSERECEIVINGFRAGMENT = "/contract/ChooseReceivingFragment";

    //合同标签管理
    public static final String PATH_ORDER_TAG_MANAGEMENT = "/contract/DocumentsTabFragment";

}
