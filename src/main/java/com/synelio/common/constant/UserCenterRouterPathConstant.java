/*
 * Holds the route paths for user-center screens as String constants, each of the form
 * "/UserCenter/" followed by a screen name. The class has no methods and no mutable state; callers
 * read the fields directly and pass the value on wherever a screen is looked up by path. Every
 * field is a compile-time constant, so Java copies its text into each class that reads it. A
 * changed path therefore reaches those classes only after they are recompiled as well. A rename
 * also changes the key that any screen registered under the old text is found by.
 */
package com.synelio.common.constant;

/**
 * Description:用户中心路由跳转路径
 */

public class UserCenterRouterPathConstant {
    //声音设置
    public static final String VOICE_SETTING = "/UserCenter/VoiceSettingFragment";
    //员工标签新增
    public static final String CLIENT_TAG_NEW = "/UserCenter/CreateClientTagFragment";
    //     员工标签新增成功界面跳转
    public static final String CLIENT_TAG_NEW_SUCCEE = "/UserCenter/CreateClientTagSucceeFragment";
    //     查找标签界面跳转
    public static final String CLIENT_TAG_SEARCH = "/UserCenter/ClientTagSearchFragment";
    //选择标签界面跳转
    public static final String CLIENT_TAG_SELECTED = "/UserCenter/ClientTagSelectedFragment";
    //员工添加标签界面跳转
    public static final String CLIENT_TAG_ADD = "/UserCenter/ClientTagAddFragment";
    //员工查看标签界面跳转
    public static final String CLIENT_TAG_LIST = "/UserCenter/ClientLookTagFragment";
    //员工编辑标签界面跳转
    public static final String CLIENT_TAG_Modify = "/UserCenter/ClientTagModifiedFragment";

    //业务标签新增
    public static final String BUSINESS_TAG_NEW = "/UserCenter/CreateBusinessTagFragment";
    //     业务标签新增成功界面跳转
    public static final String BUSINESS_TAG_NEW_SUCCEE = "/UserCenter/CreateBusinessTagSucceeFragment";
    //     查找标签界面跳转
    public static final String BUSINESS_TAG_SEARCH = "/UserCenter/BusinessTagSearchFragment";
    //选择标签界面跳转
    public static final String BUSINESS_TAG_SELECTED = "/UserCenter/BusinessTagSelectedFragment";
    //业务添加标签界面跳转
    public static final String BUSINESS_TAG_ADD = "/UserCenter/BusinessTagAddFragment";
    //业务查看标签界面跳转
    public static final String BUSINESS_TAG_LIST = "/UserCenter/BusinessLookTagFragment";
    //业务编辑标签界面跳转
    public static final String BUSINESS_TAG_Modify = "/UserCenter/BusinessTagModifiedFragment";

    //添加标签
    public static final String SELECT_TAG = "/UserCenter/SelectTagFragment";

    //搜索标签
    public static final String SEARCH_TAG = "/UserCenter/SearchTagFragment";

    /**
     * The constant name does not match the path it holds: MAINTENANCE_SUPPLIER_CUSTOMER resolves
     * to ChooseSupplierListFragment. Search by this field name, not by the screen name, when
     * finding callers of that screen.
     */
    public static final String MAINTENANCE_SUPPLIER_CUSTOMER = "/UserCenter/ChooseSupplierListFragment";
    /**
     * Like the line above, the name differs from its target: SUPPLIER_CUSTOMER_INFO holds the
     * ChooseSupplierInfoListFragment path. The two paths differ only by the word Info.
     */
    public static final String SUPPLIER_CUSTOMER_INFO = "/UserCenter/ChooseSupplierInfoListFragment";

    //仓库列表
    public static final String DEPOT_LIST = "/UserCenter/DepotManagementListFragment";
    //门店列表
    public static final String STORE_LIST = "/UserCenter/StoreManagementListFragment";
    //业务列表
    public static final String BUSINESS_LIST = "/UserCenter/BusinessListFragment";
    //业务列表创建
    public static final String BUSINESS_LIST_INFO = "/UserCenter/BusinessListInfoFragment";
    //组织列表
    public static final String ORG_LIST = "/UserCenter/OrganizationalListFragment";
    //回收申请选择回收类型
    public static final String PATH_CHOOSE_RECYCLE_TYPE = "/UserCenter/ChooseRecycleTypeFragment";

    //人员管理-添加门店-选择门店
    public static final String MANAGER_WORKER_REQUIRE = "/UserCenter/ChooseRecruitTypeFragment";
    //人员管理-添加临时人员-我要报名
    public static final String PATH_LABOR_WORKER_SIGN_IN = "/UserCenter/ChooseRecruitmentRequirementListFragment";
    //人员管理-工作申请/全职人员/临时人员-工作申请单详情
    public static final String PATH_MANAGER_WORK_REQUIRE = "/UserCenter/WorkRequireDetailFragment";


    //维护运输单位
    public static final String PATH_MAINTAINTRANSPORTUNITFRAGMENT = "/UserCenter/MaintainTransportUnitFragment";
    //关联快递服务
    public static final String PATH_RELATEDEXPRESSSERVICEFRAGMENT = "/UserCenter/RelatedExpressServiceFragment";
    //删除关联快递服务
    public static final String PATH_DELETERELATEDSERVICEFRAGMENT = "/UserCenter/DeleteRelatedServiceFragment";
    //面对面邀请
    public static final String PATH_FASETOFASEINVITATIONFARAGMENT = "/UserCenter/FaseToFaseInvitationFragment";
    //设置物流账号
    public static final String PATH_SET_UP_LOGISTICS_ACCOUNT = "/UserCenter/SetUpLogisticsAccountFragment";
    //选择委托人(数据授权-授权调出)
    public static final String DATA_AUTHORITY_DISTRIBUTION_CHOOSE_ASSIGNER = "/UserCenter/DistributionChooseAssignerFragment";
    //选择委托人(数据授权-撤回授权)
    public static final String DATA_AUTHORITY_WITHDRAW_CHOOSE_ASSIGNER = "/UserCenter/WithdrawChooseAssignerFragment";
    //临时列表
    public static final String PATH_TEAM_CASUAL = "/UserCenter/TeamTemporaryListFragment";

    //团队列表 临时抽查
    public static final String PATH_CASUAL_CHECK = "/UserCenter/GroupCasualListFragment";

}
