/*
 * Gathers constants shared across modules: key strings (key_ and sp_ prefixes), gateway operations
 * of the form router/api?method=…&version=…, upload paths, /Group/Name route paths, environment
 * names, a few int codes and some UUIDs. All fields except TYPE_F2F, TYPE_SCAN_CODE, TYPE_ADDRESS
 * and isTakePhotoFinished are static final. The final String and int fields are compile-time
 * constants, so javac copies their values into every class that reads them; after editing a value,
 * recompile every module that uses it. Lookups match on the string values, not the field names,
 * and several names below differ from their values. Only the UUIDs are built at run time.
 */
package com.synelio.common.constant;

import java.util.UUID;

/**
 * 定义一些常量字符串
 */

@SuppressWarnings("unused")
public class Constant {

    /**
     * Holds "env_release", the same text as ENV_RELEASE, while ENV_DEFAULT further down resolves
     * to "env_cit". The two defaults are independent constants, so check which one a caller reads
     * before changing either.
     */
    public static final String APP_ENV_DEFAULT = "env_release";               //发布版本
    /**
     * The field name is only a Java handle. Editing the string itself breaks any code that still
     * uses the old text, while renaming the field does not change what is matched.
     */
    public static final String KEY_CARD_DESK_TASK_DETAILS = "key_card_desk_task_details";                
    public static final String KEY_CARD_DESK_FUNCTION_DETAILS = "key_card_desk_function_details";         
    public static final String KEY_MESSAGE_CENTER_FEATURE_DETAILS = "key_message_center_feature_details"; 
    public static final String KEY_SECURITY_QR_CODE = "key_security_qr_code";   
    public static final String KEY_CONVERT_TO_PC = "key_convert_to_pc";                             
    /**
     * The field is spelled CONVER, but its value is "key_convert_to_pc_import_success", so search
     * by value as well as by name when tracing uses.
     */
    public static final String KEY_CONVER_TO_PC_IMPORT_SUCCESS = "key_convert_to_pc_import_success";
    public static final String KEY_PC_IMPORT_UNIFY_SHORT_URL = "key_pc_import_unify_short_url";                               
    public static final String KEY_PC_IMPORT_UNIFY_OPERATION_UKID = "key_pc_import_unify_operation_ukid";                     
    public static final String KEY_PC_IMPORT_UNIFY_AROUTER_PATH = "key_pc_import_unify_arouter_path";                         
    public static final String KEY_PC_UNIFY_IMPORT_SUCCESS_PUSH_STRING = "key_pc_unify_import_success_push_string";   
    public static final String KEY_UPLOAD_LIST = "key_upload_list";                                                   
    /**
     * The field starts with a lowercase k, so references must use that exact spelling even though
     * the value matches its all-lowercase neighbours.
     */
    public static final String kEY_UPLOAD_POSITION = "key_upload_position";                                           
    public static final String COMMON_SP_FIRST_ADD_ADDRESS = "common_sp_first_add_address";                           
    public static final String KEY_ACCEPT_INVITATION = "key_accept_invitation";                                       
    public static final String KEY_AUTHORITY_NOTIFICATION = "key_authority_notification";                              
    public static final String KEY_FORBID_CLICK = "key_forbid_click";                                                 
    public static final String KEY_SCAN_AUTHORITY = "key_scan_authority";                                             
    public static final String KEY_INTENT_IMPORT_TOOL = "key_intent_import_tool";                                     
    public static final String KEY_INTENT_IMPORT_TOOL_PUSH_CLICK = "key_intent_import_tool_push_click";               
    public static final String KEY_INTENT_IMPORT_TYPE = "key_intent_import_type";                                     
    public static final String KEY_INTENT_IMPORT_TIME = "key_intent_import_time";                                     
    public static final String KEY_PHOTO_VIEW_PREFIX = "key_photo_view_prefix";                                       
    /**
     * Unlike the snake_case keys around it, this value is camel case ("businessId"), so it only
     * matches text written exactly that way.
     */
    public static final String PERMISSION_BUSINESS_ID_KEY = "businessId";
    /**
     * The value contains a space, and String.equals compares it exactly, space and case included.
     */
    public static final String PRESS_DOWN = "press down";
    /**
     * These three are distinct strings, each "app" followed by a lowercase word. WANGCANG3 keeps
     * its trailing 3 in the value as well.
     */
    public static final String VORES = "appvores";                  
    public static final String WANGCANG3 = "appwangcang3";          
    public static final String FASTWAREHOUSE = "appfastwarehouse";  
    /**
     * Most sp_ values repeat the field name in lowercase, with three exceptions. sp_EnvDefault
     * keeps its mixed case, sp_Refresh_Token is "refresh_token" without the prefix, and
     * sp_DatabaseInit is "sp_sql3_databases_inited".
     */
    public static final String sp_Mark = "sp_mark";                                           
    public static final String sp_Env = "sp_env";                                             
    public static final String sp_EnvDefault = "sp_EnvDefault";                               
    public static final String sp_Token = "sp_token";                                         
    public static final String sp_Refresh_Token = "refresh_token";                            
    public static final String sp_RegistrationID = "sp_RegistrationID";                       
    public static final String sp_Request_Id = "sp_request_id";                               
    public static final String sp_User_Id = "sp_user_id";
    public static final String sp_Person_Name = "sp_person_name";                             
    public static final String sp_Has_Filled_User_Info = "sp_has_filled_user_info";           
    public static final String sp_Show_Business_Hint = "sp_show_business_hint";               
    public static final String sp_DatabaseInit = "sp_sql3_databases_inited";                  
    public static final String sp_Address_Version = "sp_address_version";
    public static final String sp_Confirm = "sp_confirm";                                     
    public static final String sp_Face_Url = "sp_face_url";                                   
    public static final String sp_User_Account = "sp_user_account";                           
    public static final String sp_Bluetooth_Setting = "sp_bluetooth_setting";     
    public static final String sp_SpeekTone = "sp_speek_tone";                  
    public static final String sp_SpeekSpeed = "sp_speek_speed";                
    public static final String sp_SpeekUserName = "sp_speek_user_name";
    /**
     * UUID.fromString parses each of these once, during class initialization. A malformed string
     * would throw IllegalArgumentException there, which would surface as
     * ExceptionInInitializerError the first time Constant is touched. Being objects, the UUIDs are
     * not compile-time constants and are not inlined into callers.
     */
    public static final UUID Service_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID Chara_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * DES_UUID is built from the same string as Chara_UUID. The two are separate objects but equal
     * under equals, so code cannot tell them apart by value.
     */
    public static final UUID DES_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * UUID_SERVICE and UUID_NOTIFY are identical except for their final hex digit (b7 versus b8).
     */
    public static final UUID UUID_SERVICE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    public static final UUID UUID_NOTIFY = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
    public static final UUID PRINTER_UUID = UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb");
    public static final UUID PRINTER_NOTIFY = UUID.fromString("00002af0-0000-1000-8000-00805f9b34fb");
    /**
     * This is a plain path with no query string. Unlike the router/api entries that follow, it
     * names its operation in the path itself.
     */
    public static final String URL_REFRESH_TOKEN = "userservice/token/refresh";    
    /**
     * Each router/api entry names its remote operation in the method parameter and pins a version.
     * Changing either text changes which operation is requested. The values have no leading slash,
     * so they stay relative paths.
     */
    public static final String URL_LOGIN_WITH_TOKEN = "router/api?method=usercenter.user.loginWithToken&version=1.0.0";                                                        
    public static final String URL_RECEIVE_MANAGER = "router/api?method=usercenter.manager.receiveManager&version=1.0.0";                                                     
    public static final String URL_SCAN_DATA = "router/api?method=PageQRCode.unifyQRCode&version=1.0.0";                      
    public static final String URL_GET_OPERATION_INFO = "router/api?method=TsOperationService.getOperation&version=1.0.0";                                                      
    public static final String URL_CMACS_AUTHORITY = "router/api?method=cmAcsAuthorityService.getOperablePersonList&version=1.0.0";
    public static final String URL_CMACS_AUTHORITY_SERVICE = "router/api?method=cmAcsAuthorityService.operationAuthority&version=1.0.0";
    /**
     * The upload entries share the uploads path and differ only in the type parameter, all at
     * version 1.0.0.
     */
    public static final String URL_UPLOADS_AVATAR = "uploads?type=avatar&version=1.0.0";                                          
    public static final String URL_UPLOADS_IDCARDFRONT = "uploads?type=idcardfront&version=1.0.0";                                
    public static final String URL_UPLOADS_ITEM = "uploads?type=item&version=1.0.0";                                              
    /**
     * Here the field says ABUPROFILE but the value sends type=buprofile, so name and value do not
     * line up.
     */
    public static final String URL_UPLOADS_ABUPROFILE = "uploads?type=buprofile&version=1.0.0";                                  
    public static final String URL_UPLOADS_IDCARDBACK = "uploads?type=idcardback&version=1.0.0";                                 
    public static final String URL_UPLOADS_STATION = "uploads?type=station&version=1.0.0";                                        
    public static final String URL_BIND_JOB_POINT = "router/api?method=jbJobPointProducerService.jobBindingProducerforWifiMac&version=1.0.0";                                                   
    /**
     * The field differs from URL_BIND_JOB_POINT above only by its trailing underscore, yet it
     * calls a different operation (userRelateJobPoint rather than jbJobPointProducerService). Pick
     * between them by value.
     */
    public static final String URL_BIND_JOB_POINT_ = "router/api?method=userRelateJobPoint.userBindJobPoint&version=1.0.0";                                                       
    public static final String URL_NO_PERMISSION = "router/api?method=auth.checkAuthority&version=1.0.0";                        
    /**
     * From here, several gateway entries drop the URL_ prefix but keep the same
     * router/api?method=…&version=… form.
     */
    public static final String COMMON_ADDRESS_EDIT_METHOD = "router/api?method=cmAddress.editAddress&version=1.0.0";
    public static final String CHECK_FRIENDS = "router/api?method=cmPersonFriend.checkFriends&version=1.0.0";
    public static final String CONFIRM_ADD_FRIENDS = "router/api?method=cmPersonFriend.confirmAddFriends&version=1.0.0";
    public static final String LIST_TOP_BY_TREE_TYPE = "router/api?method=category.listTopCategoryByTreeType&version=1.0.0";
    public static final String LOAD_CONSTACTS = "router/api?method=cmPersonFriend.getPersonFriends&version=1.0.0";
    /**
     * A bare int with no unit stated here; how 10000 is read is up to each caller.
     */
    public static final int COUNTDOWN_TIME = 10000;
    public static final String UNOINPAYMODE = "00";   
    /**
     * Despite its name, this field holds a router/api operation path (acPay.financialPay), not a
     * two-character mode code like UNOINPAYMODE above.
     */
    public static final String ALIPAY = "router/api?method=acPay.financialPay&version=1.0.0";
    public static final String AUTH_ANSWER_ONLINE = "router/api?method=cardAuth.answerOnline&version=1.0.0";
    //上传EXCEL
    public static final String URL_UPLOADS_EXCEL = "uploads?type=commonindustry.excel&version=1.0.0";
    /********************************* 跨模块使用的跳转地址 ******************************/
    public static final String PATH_AUTHORITY_RECEIVE = "/UserCenter/AuthorityReceiveFragment";              //权限接收页面
    /**
     * The route paths in this block take the form /Group/Name. Both segments are compared as
     * written, case included, so the group must match exactly, e.g. UserCenter or WarehouseCenter.
     */
    public static final String PATH_TC_SUCCESS = "/UserCenter/TCSuccessFragment";                            //签订合同成功页面
    public static final String PATH_LOGIN = "/UserCenter/LoginActivity";                                     //登录页面
    public static final String PATH_COMMON_CHECK = "/WarehouseCenter/CommonCheckFragment";                   //通用填写盘点页面
    public static final String PATH_SCAN_JOB_POINT = "/WarehouseCenter/ScanJobPointFragment";                //扫描工位
    public static final String PATH_PLAN_LOCATION = "/WarehouseCenter/PlanLocationFragment";                 //计划选点
    public static final String PATH_WAIT_TO_PAY = "/FinancialCenter/WaitToPayFragment";                      //待支付
    public static final String PATH_AUTHORITY_NOTIFICATION = "/UserCenter/AuthNotificationFragment";         //权限通知页面
    public static final String PATH_PC_LOGIN_CONFIRM = "/UserCenter/PCLoginConfirmActivity";                 //PC登陆确认页面
    public static final String PATH_ACCEPT_INVITATION = "/UserCenter/AcceptInvitationFragment";             //接受邀请页面
    public static final String PATH_PC_LOGIN_ERROR = "/UserCenter/PCLoginErrorActivity";                     //PC登陆错误页面
    public static final String PATH_FEEDBACK = "/UserCenter/FeedBackFragment";                              //意见反馈页面
    /**
     * This route's group is lowercase /warehouse, not /WarehouseCenter like the neighbouring
     * warehouse pages, so the two groups are distinct strings.
     */
    public static final String PATH_SCRAP_PROD_TOOLS = "/warehouse/ScrapProductionToolFragment";                     //质检员报损
    /**
     * PATH_MAIN_ACTIVITY and PATH_NOTIFICATION_LIST share the /app_module group.
     */
    public static final String PATH_MAIN_ACTIVITY = "/app_module/MainActivity";                              //主页面
    /**
     * The /contract group here is the same one every ContractRouterPathConstant value uses, so
     * contract routes are split across two classes.
     */
    public static final String PATH_IMPORT_SUCCESS = "/contract/ImportSuccessFragment";                      //合同导入成功
    public static final String PATH_WEEX_PAGE = "/CommonLib/WeexPageActivity";                               //weex页面
    public static final String PATH_DURATION_TIME = "/contract/DurationTimeFragment";                        //合同导入延长时间
    public static final String PATH_NOTIFICATION_LIST = "/app_module/NotificationListFragment";               //通知列表
    public static final String PATH_PICK_CHOOSE_TOOL = "/WarehouseCenter/ChooseToolsFragment";               //选择工具
    /**
     * The field drops the PATH_ prefix, and its value ends in PreparationToolsFragment, so the
     * field name does not reflect the page in the path.
     */
    public static final String WAREHOUSE_MOVE_THE_GOODS = "/WarehouseCenter/PreparationToolsFragment";
    //统一导入
    public static final String PC_IMPORT_UNIFY_METHOD = "router/api?method=importCommon.gotoIndex&version=1.0.0";    
    /**
     * The PC import operations are spread over two services: importCommon (PC_IMPORT_UNIFY_METHOD,
     * PC_IMPORT_CREATE_TASK_ONLY_URL) and deliveryManageService (the price and shipping entries).
     */
    public static final String PC_IMPORT_GOODS_PRICE_SHOT_URL = "router/api?method=deliveryManageService.createOperationResultUrlForPrice&version=1.0.0";  
    public static final String PC_IMPORT_CREATE_TASK_ONLY_URL = "router/api?method=importCommon.createTaskOnly&version=1.0.0";
    public static final String PC_IMPORT_UPLOAD_SHIPPING_INFORMATION = "router/api?method=deliveryManageService.createOperationAndResultUrl&version=1.0.0";// 上传装运信息 & 其它
    /**
     * These two are /CommonLib route paths, not gateway operations, even though they sit among the
     * router/api entries.
     */
    public static final String CONVERT_TOPC_EMPTY_FRAGMENT = "/CommonLib/ConvertToPcEmptyFragment";  
    public static final String CONVERT_PC_IMPORT_UNIFY_FRAGMENT = "/CommonLib/PcImportUnifyFragment";   
    public static final String SELECT_CATEGORY = "router/api?method=category.selectCategory&version=1.0.0";        
    /********************************* 跨模块使用的打印机跳转参数 ******************************/
    public static int TYPE_F2F = 1;                 
    /**
     * Together with TYPE_F2F above, these take the values 1 to 3. They are not final, so they are
     * not constant expressions: they cannot serve as switch case labels, javac does not inline
     * them, and any code can reassign them for the whole process.
     */
    public static int TYPE_SCAN_CODE = 2;           
    public static int TYPE_ADDRESS = 3;             
    /**
     * The value is "where_shotcut", and the two HOR_SCREEN_ keys that follow use camelCase values,
     * unlike the key_ strings.
     */
    public static final String KEY_SHOTCUT = "where_shotcut";                           
    public static final String HOR_SCREEN_WHERE = "horScreenWhere";                     
    public static final String HOR_SCREEN_AROUTE = "horScreenAroute";                   
    /**
     * The shortcut values combine two prefixes, wangcang_ and vores_, with four actions (myqrcode,
     * scan, inviteuser, passcode). Each value has exactly one underscore and each combination
     * appears once.
     */
    public static final String SHOTCUT_MY_QRCODE_WANGCANG = "wangcang_myqrcode";       
    public static final String SHOTCUT_SCAN_WANGCANG = "wangcang_scan";                 
    public static final String SHOTCUT_INVITE_USER_WANGCANG = "wangcang_inviteuser";    
    public static final String SHOTCUT_PASS_CODE_WANGCANG = "wangcang_passcode";        
    public static final String SHOTCUT_MY_QRCODE_VORES = "vores_myqrcode";              
    public static final String SHOTCUT_SCAN_VORES = "vores_scan";                       
    public static final String SHOTCUT_INVITE_USER_VORES = "vores_inviteuser";          
    public static final String SHOTCUT_PASS_CODE_VORES = "vores_passcode";
    /**
     * There are nine ENV_ names here. The same nine suffixes appear on the gateway, web and socket
     * base constants in UrlBaseConstant.
     */
    public static final String ENV_DEV = "env_dev";                              
    public static final String ENV_DEV2 = "env_dev2";                            
    public static final String ENV_SIT = "env_sit";                              
    public static final String ENV_CIT = "env_cit";                              
    public static final String ENV_CIT2 = "env_cit2";                            
    /**
     * ENV_UAT_HTTPS and ENV_UAT are separate values, so a check for one never matches the other.
     */
    public static final String ENV_UAT_HTTPS = "env_uat_https";                  
    public static final String ENV_DEVOPS = "env_devops";
    public static final String ENV_UAT = "env_uat";
    public static final String ENV_RELEASE = "env_release";
    /**
     * This evaluates to "env_cit", and javac inlines it as a constant. Pointing it at another ENV_
     * value only takes effect in modules recompiled afterwards.
     */
    public static final String ENV_DEFAULT = ENV_CIT; 
    /**
     * Starts true, and any code can reassign it for the whole process. It is neither final nor
     * volatile, and nothing here synchronizes access to it.
     */
    public static boolean isTakePhotoFinished = true;
    /********************************* 贷记卡相关常量 ******************************/
    public static final String UNION_PAY_MODE = "";                                          
    //获取最新地址库版本号
    public static final String GET_ADDRESS_VERSION = "router/api?method=register.icArea.getVersion&version=1.0.0";
    //列举国家
    public static final String GET_ROUTER_AREA = "router/api?method=register.icArea.listAllAreas&version=1.0.0";
    //列举省市区
    public static final String GET_FOUR_ADDRESS_LIST = "router/api?method=icArea.getArea&version=1.0.0";
    //获取地址列表（接机地址选择）
    public static final String GET_ALL_AREAS = "bxzwarehouse/address/getAllAreas";
    //批量导入工具 获取导入信息
    public static final String GET_IMPORT_TOOLS_INDEX = "router/api?method=importTool.gotoImportToolIndexNew&version=1.0.0";
    //获取自定义编码信息
    public static final String GET_DEFINED_CODE = "router/api?method=usercenter.getDefinedCode&version=1.0.0";
    //地址信息
    public static final String ADDRESS_SELECTION_ALL_METHOD = "router/api?method=cmAddress.selectAllAddress&version=1.0.0";
    /**
     * KEY_ADDRESS_SELECTION_TYPE, KEY_ADDRESS_SELECTION_DEMANID and KEY_ADDRESS_SELECTION_UKID
     * share one prefix and differ only in their last word.
     */
    public static final String KEY_ADDRESS_SELECTION_TYPE = "key_address_selection_type";
    /**
     * These four modes take the distinct values 0 to 3. A new mode needs a value outside that
     * range so comparisons stay unambiguous.
     */
    public static final int INVITE_CONTACTS_NORMAL = 0;
    public static final int CONTACTS_NORMAL = 1;
    public static final int CONTACTS_RADIO = 2;
    public static final int CONTACTS_MULTI = 3;
    /**
     * The value reverses the field's word order ("key_edit_address_list_dao"), so a search by
     * field name will not find raw uses of the text.
     */
    public static final String KEY_ADDRESS_EDIT_DAO = "key_edit_address_list_dao";
    public static final String KEY_ADDRESS_SELECTION_DEMANID = "key_address_selection_demanid";
    public static final String KEY_ADDRESS_SELECTION_UKID = "key_address_selection_ukid";
    //管理权限
    //查询品类树下的品类列表或者根据节点的品类树下的子品类
    public static final String LIST_CHILD_CATEGORY = "router/api?method=category.listChildCategory&version=1.0.0";
    //根据标签类型获得表标签列表
    public static final String MANAGE_LIST = "router/api?method=tagManage.listTags&version=1.0.1";
    //删除标签
    public static final String DELETE_TAG = "router/api?method=tagManage.deleteTag&version=1.0.1";
    //添加或修改标签
    public static final String ADD_OR_UPDATE_TAG = "router/api?method=tagManage.addOrUpdateTag&version=1.0.1";
    //删除联系人
    public static final String DELETE_CONTACTS = "router/api?method=cmPersonFriend.deleteFriends&version=1.0.0";
    //通过标签获得拥有相同标签的人
    public static final String HAVE_RELATED_AUTHORITY = "router/api?method=tagManage.listTagRelations&version=1.0.1";
    //通过标签获得未拥有相同标签的人
    public static final String NOT_RELATED_AUTHORITY = "router/api?method=tagManage.listRelations&version=1.0.1";
    //修改标签与人的关系
    public static final String UPDATE_TAG_RELATION = "router/api?method=tagManage.updateTagRelations&version=1.0.1";
    //接口：获取分页过滤条件（人、仓库、仓区、仓位、品类、商品、附加属性）(公共接口)
    public static final String GET_PAGE_FILTER_CONDITION = "router/api?method=pageFilterConditionService.getPageFilterCondition&version=1.0.0";
    //获取邀请式域名
    public static final String INVITE_PERSON = "router/api?method=userInfoService.getInvitePerson&version=1.0.0";
}
