/*
 * Stand-in server part for accounts (userservice/account/*, bxzwarehouse/common/myServer): users with
 * phone and password, SMS codes (kept here; nothing is sent, the code is printed to the log), the
 * credentials that an SMS check hands out, login tokens (put into GatewayServer.tokens) and the PC
 * QR codes that the app confirms. Passwords arrive Base64(RSA(public key)) as RSAUtil sends them; the
 * project's one private key below decrypts them. Request signatures are ignored.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class AccountApi {

    /** Private half of the key pair whose public half is RSAUtil.publicKey (PKCS8, Base64). */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAN+jjGdmxb51kmx9bqBE9ZuuGpXsqgsWITfsWSDtdHwjrOom"
            + "0l2GElYhiWsnCGgjZ2Sd6uSuHPEmsejHPpx5R83ve+5lqgCdPwPiA/NKjVEIVakRmaQEBOY47+4nGjAV5uUrR7ft7KAB6bH4"
            + "E51WZREdPG/bEsB9LjgP0XSy1wFBAgMBAAECgYB51igPzTW95V+4Kz2xouALyHZDZ4PcNloylViZT8Q+PVFe33eL7BbhRbQP"
            + "5Fv4IBGcB0yI+TJbTrFuF95McOZkjm8K/jfCGeVC9GzH36ZQvsvgMTIVLz9ZfChjVfVn1MZcv8xU4flhiMcFJBAm79qIM1Rh"
            + "2CeDJcCDWp7J2Y7igQJBAPKzL+sJ9cpTpW6yC+eGSzCzWfdmTisLl9AVIbUmAas/FMakMUDLviO2P46T/jfwvikxx/7n5051"
            + "kWbRF/XpnPUCQQDr5PSIQdqhE+NXuz6LBUyWqzUGOQaQ1tPOFSNNAiLBveMMaRl5WCcWLkylkwuWcSs3wGTjRTXlj3VOwglk"
            + "A2OdAkA39qmuAPX0WaVkCRpFoOnlqPWt3qFXu6yeBsFnDASGgF1CEMpqrpCBm5y8O9P7AkBXL2t2k/L6XJHSq5Ri2COhAkAg"
            + "Fco05lAobJ4VhsBhBF2AeNUDfaoo9S9l7nYYuVuk4oEJZRoz6QuX9sAyHSgMVGQ+dwrB5t4H1VVtWvMQCW35AkEAzLs3cwBk"
            + "lUVAgJ44ow/OyOXN2XWpcaHg0G0eZ29tjx//uclw1m/U85MOPouGrR/h22veMX/HVkP1wz+PXUDD3Q==";

    static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    static final long CREDENTIAL_LIFE_MS = 10 * 60 * 1000L;
    static final long PC_CODE_LIFE_MS = 2 * 60 * 1000L;
    /** Wrong passwords in a row after which a password login needs an SMS check (-117). */
    static final int MAX_WRONG_PASSWORDS = 3;

    public static class User {
        public String id;
        public String phone;
        public String name;
        public String password;
        public int wrongPasswords;
        public boolean needsSmsCheck;
    }

    /** An issued SMS code or credential: for which phone and type, until when. */
    public static class Issued {
        public String phone;
        public String type;
        public String value;
        public long expiresAt;

        boolean live() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    /** A QR code shown by a PC: confirmedBy is the user who confirmed it in the app. */
    public static class PcCode {
        public long expiresAt;
        public String confirmedBy;
    }

    private final GatewayServer server;
    private final Random random = new Random();
    private int nextUserId = 10001;
    /** phone → user */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** phone → the last SMS code sent to it */
    public final Map<String, Issued> codes = new ConcurrentHashMap<>();
    /** credential → what it allows */
    public final Map<String, Issued> credentials = new ConcurrentHashMap<>();
    /** PC QR code → state */
    public final Map<String, PcCode> pcCodes = new ConcurrentHashMap<>();
    /** Service contacts shown on the "my" page. */
    private final Map<String, Object> contact = new LinkedHashMap<>();

    private AccountApi(GatewayServer server) {
        this.server = server;
        contact.put("phone", "400-820-0000");
        contact.put("qq", "800000000");
        contact.put("wx", "service_desk");
    }

    public static void register(GatewayServer s) {
        AccountApi api = new AccountApi(s);
        s.putApi(api);
        String p = "userservice/account/";
        s.route(p + "login", c -> api.login(c.str("username"), c.str("password"), c.str("type")));
        s.route(p + "smsAuthCode/send", c -> api.sendCode(c.str("phone"), c.str("type")));
        s.route(p + "credential", c -> api.credential(c.str("phone"), c.str("type"), c.str("verifyCode")));
        s.route(p + "checkCredential", c -> api.checkCredential(c.str("credential"), c.str("password")));
        s.route(p + "modifyPassword", c -> api.modifyPassword(c.userId(), c.str("oldPassword"), c.str("newPassword")));
        s.route(p + "codeLogin", c -> api.codeLogin(c.userId(), c.str("code")));
        s.route("bxzwarehouse/common/myServer", c -> api.contact);
    }

    /** Adds a registered user (plain password); returns its id. */
    public synchronized String addUser(String phone, String password) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.name = phone;
        u.password = password;
        users.put(phone, u);
        return u.id;
    }

    /** The SMS code last sent to the phone, null when none. */
    public String lastCode(String phone) {
        Issued code = codes.get(phone);
        return code == null ? null : code.value;
    }

    /** What a PC does before showing its login QR: a new code the app can confirm. */
    public String issuePcCode() {
        PcCode pc = new PcCode();
        pc.expiresAt = System.currentTimeMillis() + PC_CODE_LIFE_MS;
        String code = UUID.randomUUID().toString().replace("-", "");
        pcCodes.put(code, pc);
        return code;
    }

    private synchronized Object login(String phone, String password, String type) throws GatewayServer.ApiException {
        User u = phone == null ? null : users.get(phone);
        if (u == null) {
            throw new GatewayServer.ApiException("-101", "该手机号未注册");
        }
        if ("phone".equals(type)) {
            useCode(phone, "l", password);
            u.needsSmsCheck = false;
            u.wrongPasswords = 0;
            return session(u);
        }
        if (!"password".equals(type)) {
            throw new GatewayServer.ApiException("-2", "不支持的登录方式");
        }
        if (u.needsSmsCheck) {
            throw new GatewayServer.ApiException("-117", "请先进行短信验证");
        }
        if (!u.password.equals(decrypt(password))) {
            if (++u.wrongPasswords >= MAX_WRONG_PASSWORDS) {
                u.needsSmsCheck = true;
                throw new GatewayServer.ApiException("-117", "密码错误次数过多，请进行短信验证");
            }
            throw new GatewayServer.ApiException("-102", "账号或密码错误");
        }
        u.wrongPasswords = 0;
        return session(u);
    }

    private synchronized Object sendCode(String phone, String type) throws GatewayServer.ApiException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new GatewayServer.ApiException("-1", "请输入正确的手机号");
        }
        boolean registered = users.containsKey(phone);
        if ("r".equals(type) && registered) {
            throw new GatewayServer.ApiException("-11", "该手机号已注册，请直接登录");
        } else if ("f".equals(type) && !registered) {
            throw new GatewayServer.ApiException("-8", "该手机号未注册");
        } else if ("l".equals(type) && !registered) {
            throw new GatewayServer.ApiException("-101", "该手机号未注册");
        } else if (!"r".equals(type) && !"f".equals(type) && !"l".equals(type)) {
            throw new GatewayServer.ApiException("-2", "不支持的验证码类型");
        }
        Issued code = new Issued();
        code.phone = phone;
        code.type = type;
        code.value = String.format("%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFE_MS;
        codes.put(phone, code);
        System.out.println("[AccountApi] SMS code for " + phone + " (" + type + "): " + code.value);
        return null;
    }

    /** Checks and spends the SMS code of the phone for this type. */
    private void useCode(String phone, String type, String value) throws GatewayServer.ApiException {
        Issued code = codes.get(phone);
        if (code == null || !code.type.equals(type) || !code.value.equals(value)) {
            throw new GatewayServer.ApiException("-103", "验证码错误");
        }
        if (!code.live()) {
            throw new GatewayServer.ApiException("-104", "验证码已过期，请重新获取");
        }
        codes.remove(phone);
    }

    private synchronized Object credential(String phone, String type, String verifyCode) throws GatewayServer.ApiException {
        useCode(phone, type, verifyCode);
        Issued credential = new Issued();
        credential.phone = phone;
        credential.type = type;
        credential.value = UUID.randomUUID().toString().replace("-", "");
        credential.expiresAt = System.currentTimeMillis() + CREDENTIAL_LIFE_MS;
        credentials.put(credential.value, credential);
        Map<String, Object> data = new HashMap<>();
        data.put("credential", credential.value);
        return data;
    }

    /** Sets the password a credential allows: registers the phone (type r) or resets it (type f). */
    private synchronized Object checkCredential(String credential, String password) throws GatewayServer.ApiException {
        Issued c = credential == null ? null : credentials.remove(credential);
        if (c == null || !c.live()) {
            throw new GatewayServer.ApiException("-107", "验证已失效，请重新获取验证码");
        }
        String plain = decrypt(password);
        User u = users.get(c.phone);
        if ("r".equals(c.type)) {
            if (u != null) {
                throw new GatewayServer.ApiException("-11", "该手机号已注册，请直接登录");
            }
            addUser(c.phone, plain);
            u = users.get(c.phone);
        } else if (u == null) {
            throw new GatewayServer.ApiException("-101", "该手机号未注册");
        } else {
            u.password = plain;
            u.wrongPasswords = 0;
            u.needsSmsCheck = false;
        }
        return session(u);
    }

    private synchronized Object modifyPassword(String userId, String oldPassword, String newPassword) throws GatewayServer.ApiException {
        User u = byId(userId);
        if (!u.password.equals(decrypt(oldPassword))) {
            throw new GatewayServer.ApiException("-106", "原密码错误");
        }
        u.password = decrypt(newPassword);
        server.tokens.values().removeIf(userId::equals);
        return session(u);
    }

    private Object codeLogin(String userId, String code) throws GatewayServer.ApiException {
        PcCode pc = code == null ? null : pcCodes.get(code);
        if (pc == null || pc.confirmedBy != null) {
            throw new GatewayServer.ApiException("-118", "二维码无效");
        }
        if (System.currentTimeMillis() >= pc.expiresAt) {
            throw new GatewayServer.ApiException("-119", "二维码已过期");
        }
        pc.confirmedBy = userId;
        return null;
    }

    private User byId(String userId) throws GatewayServer.ApiException {
        for (User u : users.values()) {
            if (u.id.equals(userId)) {
                return u;
            }
        }
        throw new GatewayServer.ApiException(GatewayServer.TOKEN_EXPIRED, "登录已过期，请重新登录");
    }

    /** A new login of the user: {userInfo:{userId, phone, username}, token:{access_token, refresh_token}}. */
    private Map<String, Object> session(User u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(access, u.id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", u.id);
        info.put("phone", u.phone);
        info.put("username", u.name);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", access);
        token.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", info);
        data.put("token", token);
        return data;
    }

    /** Base64(RSA(public key, password)) back to the password. */
    static String decrypt(String encrypted) throws GatewayServer.ApiException {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new GatewayServer.ApiException("-105", "密码格式错误");
        }
    }
}
