/*
 * Holds warehouse route paths as String constants that callers read directly, with no methods and
 * no shared state. Most values begin with "/WarehouseCenter/", but a few use other first segments
 * such as "/warehouse/". Any lookup by these keys therefore depends on the full string, not just
 * the screen name. The picking stages 1 to 11 are numbered only in comments; the constants
 * themselves carry no order. Being compile-time constants, the values are inlined into reading
 * classes, which must be recompiled after any change.
 */
package com.synelio.common.constant;

/**
 * Description:仓库管理路由跳转
 */

public class WarehouseRouterPathConstant {

    /**
     * 包裹任务转移
     */
    public static final String PATH_PACKAGE_TASK_TRANSFER = "/WarehouseCenter/PackageTaskTransferFragment";


    /**
     * 封装 下一个Fragment的跳转路径
     */
    //拣货阶段 1——全部取完
    public static final String PICK_ALL_TAKE_FRAGMENT = "/WarehouseCenter/AllTakeFragment";
    //拣货阶段 2——计划路由
    public static final String PICK_PLAN_ROUTE_FRAGMENT = "/WarehouseCenter/PlanRouteFragment";
    //拣货阶段 3——放置集货位置
    public static final String PICK_PUT_COLLECT_POSITION_FRAGMENT = "/WarehouseCenter/PutCollectPositionFragment";
    //拣货阶段 4——放置容器
    public static final String PICK_PUT_CONTAINER_FRAGMENT = "/WarehouseCenter/PutContainerFragmentNew";
    //拣货阶段 5——放置目标集货区
    public static final String PICK_PUT_TARGET_CON_AREA_FRAGMENT = "/WarehouseCenter/PutTargetConAreaFragment";
    //拣货阶段 6——放置到货位
    public static final String PICK_PUT_WARE_LOCATION_FRAGMENT = "/WarehouseCenter/PutWareLocationFragment";


    //拣货阶段 7——扫描商品
    public static final String PICK_SCAN_GOOD_FRAGMENT = "/WarehouseCenter/ScanGoodFragmentNew";
    //拣货阶段 8——扫描拣货组
    public static final String PICK_SCAN_COMB_FRAGMENT = "/WarehouseCenter/ScanCombFragment";
    //拣货阶段 9——扫描商品货架
    public static final String PICK_SCAN_GOOD_SHELF_FRAGMENT = "/WarehouseCenter/ScanGoodShelfFragment";
    //拣货阶段 10——扫描目标容器
    public static final String PICK_SCAN_TARGET_CON_FRAGMENT = "/WarehouseCenter/ScanTargetContFragment";
    //拣货阶段 11——扫描仓位码
    public static final String PICK_SCAN_WARE_CODE_FRAGMENT = "/WarehouseCenter/ScanWareCodeFragment";


    //RULE CENTER
    public static final String PATH_RULE_CENTER = "/WarehouseCenter/RuleCenterFragment";

    /**
     * UNPACK points to ScanDocumentsFragment, while UNPACK_TASK points to ScanContainerFragment
     * and UNPACK_UNBIND to ScanUnbindFragment. All three are separate paths despite the shared
     * prefix.
     */
    public static final String UNPACK = "/WarehouseCenter/ScanDocumentsFragment";
    //登记号
    public static final String REGISTRATIONFRAGMENT = "/WarehouseCenter/ScanRegNumberFragment";
    /**
     * Despite its name, RECHECKFRAGMENT holds the GoodsCollectionAreaFragment path; the path
     * ending in RecheckFragment is RECHECKFRAGMENT_TASK below.
     */
    public static final String RECHECKFRAGMENT = "/WarehouseCenter/GoodsCollectionAreaFragment";
    /**
     * This is the constant whose path ends in RecheckFragment. Use it, not RECHECKFRAGMENT, when
     * that exact screen path is needed.
     */
    public static final String RECHECKFRAGMENT_TASK = "/WarehouseCenter/RecheckFragment";
    /**
     * Holds the ScanUnbindFragment path, distinct from the other two UNPACK constants in this
     * class.
     */
    public static final String UNPACK_UNBIND = "/WarehouseCenter/ScanUnbindFragment";
    //扫描配货单号
    public static final String SCAN_ORDER_CODE = "/WarehouseCenter/ScanOrderCodeFragment";

    /**
     * 进入包裹中心
     */
//    扫描拆零单据
    public static final String UNPACK_TASK = "/WarehouseCenter/ScanContainerFragment";

    /**
     * 包装任务->进入此页面
     */
    public static final String SCAN_PACK_GOOD = "/WarehouseCenter/ScanGoodFragment";
    /**
     * 登记号-登记->进入此模块
     */
    public static final String PRINT_SHIPPING_MARK = "/WarehouseCenter/ScanDeliveryOrderFragment";
    //    送货检查
    public static final String DELIVERY_GOODS_INFO = "/WarehouserCenter/DeliveryGoodsInfoFragment";
    /**
     * 入库配置_设置存储属性-->作业方式
     */
    public static final String SETTING_STORAGE_CHARACTER = "/WarehouseCenter/ChooseStorageHouseFragment";

    /**
     *  网点消息联网状态监控
     */
    public static final String MANAGE_NET_MSG = "/WarehouseCenter/ManageNetMsgFragment";

    /**
     * 联网监控
     */
    public static final String NET_MSG_MONITOR = "/WarehouseCenter/NetMsgMonitorFragment";

    /**
     * 网点消息推送管理-选择仓库/线路管理--第一级页面
     */
    public static final String CHOOSE_WAREHOUSE = "/WarehouseCenter/ChooseHouseListFragment";
    /**
     * 网点消息推送管理-选择仓库/线路管理--第二级页面
     */
    public static final String LINE = "/WarehouseCenter/ChooseLineWarehouseFragment";

    /**
     * 请添加仓库控制设备
     */
    public static final String PATH_MAINTAIN_CONTROL_EQUIPMENT = "/WarehouseCenter/ChooseWarehouseFragment";
    /**
     * NESTED_CONTAINERS leads to NestedContainersScanParentFragment, the path of the parent-scan
     * screen rather than a bare container screen.
     */
    public static final String NESTED_CONTAINERS = "/WarehouseCenter/NestedContainersScanParentFragment";

    /**
     * 请添加仓库异常报告
     */
    public static final String PATH_ABNORMAL_REPORT = "/WarehouseCenter/AbnormalReportFragment";

    /**
     * 蓝牙设备
     */
    public static final String BLUETOOTH_DEVICES_CONNECT = "/WarehouseCenter/ChooseDevicesFragment";

    /**
     * 进出库email规则apps模块
     */
    public static final String TRANSPORT_RULES_SETTING = "/WarehouseCenter/TransportChooseWarehouseFragment";

    /*调整货区入口*/
    public static final String SET_CARGO_AREA = "/WarehouseCenter/SetCargoAreaFragment";

    /*维护盘盈盘亏入口*/
    public static final String PATH_MAINTAIN_INVENTORY_GAINS_LOSSES = "/WarehouseCenter/LaunchAbnormalOffsetFragment";

    /*访客权限设置入口*/
    public static final String PATH_ACCESS_CONTROL_EQUIPMENT = "/warehouse/ChooseAccessControlEquipmentFragment";

    /*马上走确认密码*/
    public static final String PATH_PASS_CODE = "/warehouse/MyPassCodeFragment";

    /**
     * This path is distinct from BLUETOOTH_DEVICES_CONNECT, which points to ChooseDevicesFragment.
     * Each can be looked up separately, and changing one leaves the other untouched.
     */
    public static final String BLUETOOTH_DEVICES_CONNECT_HORSCREEN = "/WarehouseCenter/ChooseDevicesHorScreenFragment";

    /*包装装箱手工称重*/
    public static final String Hand_WORK_WEIGH = "/WarehouseCenter/HandWorkWeighFragment";

    /*水循环箱单号分配*/
    public static final String PATH_PACKAGING = "/WarehouseCenter/ScanRandomContainerFragment";

    /*仓库监控*/
    public static final String WAREHOUSE_TASK_MONITOR = "/WarehouseCenter/WarehouseTaskMonitorFragment";

    /*仓库配置*/
    public static final String WAREHOUSE_SETTING = "/WarehouseCenter/SettingWarehouseListFragment";

    /*寻找员工的接口*/
    public static final String FINDING_OUT_EMPLOYEES = "/WarehouseCenter/FindingOutEmployeesFragment";
    /*拼图*/
    public static final String CREATE_MAP = "/WarehouseCenter/CreateMapFragment";
    /*修改现场展示地图*/
    public static final String MODIFY_MAP = "/WarehouseCenter/ModifyMapFragment";

}
