/*
 * Holds eleven route strings in the /ResourceCenter group, each ending in a Fragment page name.
 * The field names often differ from the page in the value, so trace uses by value.
 */
package com.synelio.common.constant;

public class ResourceRouterPathConstant {

    public static final String RESOURCE_GOODS_LIST = "/ResourceCenter/GoodsListFragment";                                   //货品资料库
    /**
     * Despite the similar names, this and BINDING_DEPOT_CODE point at different pages:
     * BindingDepotCodeFragment and BindingChooseWarehouseFragment.
     */
    public static final String TASK_BINDING_DEPOT_CODE = "/ResourceCenter/BindingDepotCodeFragment";                        //绑定授权码
    public static final String PURPOSE_FRAMGENT = "/ResourceCenter/ChoosePurposeFragment";                                  //事业主体
    /**
     * INIT_STOCK resolves to ChoosingOwnerFragment and INIT_STOCK_AUDIT to
     * ReviewTheDetailsFragment, so neither name matches its page.
     */
    public static final String INIT_STOCK = "/ResourceCenter/ChoosingOwnerFragment";                                        //初始化库存
    public static final String BINDING_DEPOT_CODE = "/ResourceCenter/BindingChooseWarehouseFragment";                       //绑定仓库
    public static final String INIT_STOCK_AUDIT = "/ResourceCenter/ReviewTheDetailsFragment";                               //初始化库存审核
    public static final String DELIVERY_ORDER_MONITOR = "/ResourceCenter/DeliveryOrderMonitorFragment";                     //送货单审核
    public static final String RESOURCE_GOODS_TIME = "/ResourceCenter/GoodsTimeListFragment";                               //生产日期
    public static final String ONLINE_SHOP = "/ResourceCenter/StoreManegeFragment";                                         //店铺管理
    public static final String WAREHOUSE_SET_SAFETY_STOCK = "/ResourceCenter/SafetyStockHouseListFragment";                 //仓库安全库存设置首页列表
    public static final String RESOURCE_GOODS_STOREHOUSE_STOCK = "/ResourceCenter/GoodsStoreHouseStockFragment";            //货品仓库库存


}
