package com.synelio.common.constant;

/**
 * Every gateway and web base ends in '/', so relative endpoint paths from Constant are appended
 * without a leading slash.
 */
@SuppressWarnings("unused")
public class UrlBaseConstant {

    public static final String URL_BASE_RELEASE = "https://js.acme.example/gateway/";   //线上BASE_URL，加密https

    /**
     * Only the RELEASE and UAT_HTTPS entries use https. From Android 9 onward, the http bases need
     * cleartext traffic permitted in the network security config.
     */
    public static final String URL_BASE_CIT = "http://192.168.6.31:82/gateway/";           //CIT BASE_URL

    public static final String URL_BASE_SIT = "http://192.168.6.61:8080/gateway/";

    public static final String URL_BASE_CIT2 = "http://192.168.6.165:8080/gateway/";         //CIT2

    public static final String URL_BASE_DEV = "http://192.168.6.24:82/gateway/";           //DEV BASE_URL

    public static final String URL_BASE_DEV2 = "http://dev2.ops.acme.example/gateway/"; //dev2

    public static final String URL_BASE_DEVOPS = "http://cit3.ops.acme.example/gateway/"; //AWS的Devops基础地址

    public static final String URL_BASE_UAT_HTTPS = "https://scm.acme.example/uat/gateway/";//UAT 加密的Devops基础

    public static final String URL_BASE_UAT = "http://scm.acme.example/uat/gateway/"; //UAT BASE_URL：http
    /**
     * WEB基础地址
     */
    public static final String URL_WEB_BASE_RELEASE = "https://js.acme.example/app/"; //线上BASE_URL，加密https

    public static final String URL_WEB_BASE_CIT = "http://192.168.6.31:82/app/";           //CIT BASE_URL

    /**
     * Unlike the gateway bases, the SIT and CIT2 web bases give no port, so they use the http
     * default, 80.
     */
    public static final String URL_WEB_BASE_SIT = "http://192.168.6.61/app/";           //SIT BASE_URL

    public static final String URL_WEB_BASE_CIT2 = "http://192.168.6.165/app/";         //CIT2

    public static final String URL_WEB_BASE_DEV = "http://192.168.6.24:82/app/";           //DEV BASE_URL

    public static final String URL_WEB_BASE_DEV2 = "http://dev2.ops.acme.example/app/"; //dev2

    public static final String URL_WEB_BASE_DEVOPS = "http://cit3.ops.acme.example/app/"; //AWS的Devops基础地址

    public static final String URL_WEB_BASE_UAT_HTTPS = "https://scm.acme.example/uat/app/";//UAT 加密的Devops基础

    public static final String URL_WEB_BASE_UAT = "http://scm.acme.example/uat/app/"; //UAT BASE_URL：http
    /**
     * socket 地址
     */
    public static final String URL_SOCKET_BASE_RELEASE = "https://scm.acme.example/app/";
    public static final String URL_SOCKET_BASE_CIT = "http://192.168.6.31/app/";
    public static final String URL_SOCKET_BASE_SIT = "http://192.168.6.61/app/";
    /**
     * This is the only socket base with a ws scheme, an explicit port and no trailing slash; the
     * others are http(s) bases ending in /app/.
     */
    public static final String URL_SOCKET_BASE_CIT2 = "ws://192.168.6.165:7788/ws";
    public static final String URL_SOCKET_BASE_DEV = "http://192.168.6.24/app/";
    public static final String URL_SOCKET_BASE_DEV2 = "http://dev2.ops.acme.example/app/";
    public static final String URL_SOCKET_BASE_DEVOPS = "http://cit3.ops.acme.example/app/";
    public static final String URL_SOCKET_BASE_UAT_HTTPS = "https://scm.acme.example/uat/app/";//UAT 加密的Devops基础
    public static final String URL_SOCKET_BASE_UAT = "http://scm.acme.example/uat/app/";


    /**
     * The one setting that points the gateway, web and socket bases at a replacement server on this
     * machine: the system property fastwarehouse.server, e.g. "http://127.0.0.1:8080/". Null when unset.
     */
    public static String localServer() {
        return System.getProperty("fastwarehouse.server");
    }
}
