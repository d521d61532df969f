/*
 * Stand-in server part for the library's card desk (router api methods PageQRCode.unifyQRCode,
 * usercenter.manager.receiveManager, cardAuth.answerOnline, auth.checkAuthority): the QR codes that
 * others hand out (PC login codes of AccountApi, business-manager codes, authority grants, friend
 * invitations), the managers users received, the authority grants waiting for the receiver's online
 * answer, and each user's authorities and friends.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LibraryApi {

    public static final String LOGIN = "LOGIN";
    public static final String CREATE_BUSINESS_MANAGER = "CREATE_BUSINESS_MANAGER";
    public static final String AUTH = "AUTH";
    public static final String INVITE_USER = "INVITE_USER";
    static final long QR_LIFE_MS = 10 * 60 * 1000L;

    /** A QR code someone handed out: its kind, who made it, what it carries, until when. */
    public static class Qr {
        public String type;
        public String ownerId;
        public String payload;
        public long expiresAt;
    }

    /** An authority grant scanned by a user; it takes effect when the user answers online. */
    public static class Grant {
        public String userId;
        public String authCode;
        public volatile boolean answered;
    }

    private final GatewayServer server;
    /** scanned text → code */
    public final Map<String, Qr> codes = new ConcurrentHashMap<>();
    /** processId → grant */
    public final Map<String, Grant> grants = new ConcurrentHashMap<>();
    /** userId → authority codes */
    public final Map<String, Set<String>> authorities = new ConcurrentHashMap<>();
    /** userId → friend ids */
    public final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** userId → id of the user who made them a manager */
    public final Map<String, String> managers = new ConcurrentHashMap<>();

    private LibraryApi(GatewayServer server) {
        this.server = server;
    }

    public static void register(GatewayServer s) {
        LibraryApi api = new LibraryApi(s);
        s.putApi(api);
        s.route("api:PageQRCode.unifyQRCode", c -> api.unifyQRCode(c.userId(), c.str("scanData")));
        s.route("api:usercenter.manager.receiveManager", c -> api.receiveManager(c.userId(), c.str("creatorUserId")));
        s.route("api:cardAuth.answerOnline", c -> api.answerOnline(c.userId(), c.str("processId")));
        s.route("api:auth.checkAuthority", c -> api.checkAuthority(c.userId(), c.str("authCode")));
    }

    /** What a QR code's maker does: a new code of the type; returns the text the QR shows. */
    public String issue(String type, String ownerId, String payload) {
        Qr qr = new Qr();
        qr.type = type;
        qr.ownerId = ownerId;
        qr.payload = payload;
        qr.expiresAt = System.currentTimeMillis() + QR_LIFE_MS;
        String text = "qr:" + UUID.randomUUID().toString().replace("-", "");
        codes.put(text, qr);
        return text;
    }

    public static Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }

    private Object unifyQRCode(String userId, String scanData) throws GatewayServer.ApiException {
        if (scanData == null || scanData.trim().isEmpty()) {
            throw new GatewayServer.ApiException("-1", "扫码内容为空");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        String pcCode = pcLoginCode(scanData);
        if (pcCode != null) {
            AccountApi.PcCode pc = server.api(AccountApi.class).pcCodes.get(pcCode);
            if (pc == null || pc.confirmedBy != null || System.currentTimeMillis() >= pc.expiresAt) {
                throw new GatewayServer.ApiException("200025", "二维码已失效，请在电脑上刷新后重新扫描");
            }
            data.put("scanType", LOGIN);
            data.put("securityQrCode", pcCode);
            return data;
        }
        Qr qr = codes.get(scanData);
        if (qr == null) {
            throw new GatewayServer.ApiException("70002", "非本系统二维码");
        }
        if (System.currentTimeMillis() >= qr.expiresAt) {
            throw new GatewayServer.ApiException("-2", "二维码已过期");
        }
        data.put("scanType", qr.type);
        if (CREATE_BUSINESS_MANAGER.equals(qr.type)) {
            data.put("message", qr.payload);
        } else if (AUTH.equals(qr.type)) {
            Grant g = new Grant();
            g.userId = userId;
            g.authCode = qr.payload;
            String processId = UUID.randomUUID().toString().replace("-", "");
            grants.put(processId, g);
            data.put("processId", processId);
            data.put("authCode", qr.payload);
            data.put("grantorId", qr.ownerId);
        } else if (INVITE_USER.equals(qr.type)) {
            if (qr.ownerId.equals(userId)) {
                throw new GatewayServer.ApiException("2011010", "不能添加自己为好友");
            }
            if (set(friends, userId).contains(qr.ownerId)) {
                throw new GatewayServer.ApiException("2011009", "你们已经是好友了");
            }
            data.put("personName", name(qr.ownerId));
            data.put("friendId", qr.ownerId);
        }
        return data;
    }

    /** The PC login QR as the app's own scan reads it: {"type":"login","data":code}. */
    private static String pcLoginCode(String scanData) {
        if (!scanData.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject o = JSON.parseObject(scanData);
            return "login".equals(o.getString("type")) ? o.getString("data") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String name(String userId) {
        for (AccountApi.User u : server.api(AccountApi.class).users.values()) {
            if (u.id.equals(userId)) {
                return u.name;
            }
        }
        return null;
    }

    private Object receiveManager(String userId, String creatorUserId) throws GatewayServer.ApiException {
        if (creatorUserId == null || name(creatorUserId) == null) {
            throw new GatewayServer.ApiException("-1", "邀请人不存在");
        }
        if (creatorUserId.equals(userId)) {
            throw new GatewayServer.ApiException("-2", "不能接收自己的管理员邀请");
        }
        managers.put(userId, creatorUserId);
        return null;
    }

    private Object answerOnline(String userId, String processId) throws GatewayServer.ApiException {
        Grant g = processId == null ? null : grants.get(processId);
        if (g == null || !g.userId.equals(userId)) {
            throw new GatewayServer.ApiException("-1", "授权流程不存在");
        }
        set(authorities, userId).add(g.authCode);
        g.answered = true;
        return null;
    }

    /** Without authCode: the user's authorities; with it: whether the user holds it. */
    private Object checkAuthority(String userId, String authCode) throws GatewayServer.ApiException {
        Set<String> held = set(authorities, userId);
        Map<String, Object> data = new LinkedHashMap<>();
        if (authCode == null) {
            data.put("authorities", new ArrayList<>(held));
            return data;
        }
        if (!held.contains(authCode)) {
            throw new GatewayServer.ApiException("-403", "暂无该功能的权限");
        }
        data.put("authCode", authCode);
        data.put("hasAuthority", true);
        return data;
    }
}
