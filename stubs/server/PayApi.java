/*
 * Stand-in server part for online pay (router method acPay.financialPay). Billing can't be had here:
 * each trade gets a payment record for the logged-in user, and every request for it hands out a new
 * prepay order (WeChat fields, UnionPay tn; the same text serves as Alipay's order info). No payment
 * provider ever reports back, so a record stays unpaid.
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayApi {

    public static final String UNPAID = "UNPAID";

    /** One trade to pay: who asked, on which platform, how often, and its state. */
    public static class Payment {
        public String tradeNo;
        public String userId;
        public String platFormId;
        public String regAppType;
        public boolean p2c;
        public String status = UNPAID;
        public int requests;
        public String prepayId;
    }

    /** tradeNo → payment */
    public final Map<String, Payment> payments = new ConcurrentHashMap<>();

    public static void register(GatewayServer s) {
        PayApi api = new PayApi();
        s.putApi(api);
        s.route("api:acPay.financialPay", c -> api.financialPay(c.userId(), c));
    }

    private Object financialPay(String userId, GatewayServer.Call c) throws GatewayServer.ApiException {
        String tradeNo = c.str("tradeNo");
        if (tradeNo == null || tradeNo.trim().isEmpty()) {
            throw new GatewayServer.ApiException("-1", "交易单号为空");
        }
        Payment p = payments.computeIfAbsent(tradeNo, k -> {
            Payment n = new Payment();
            n.tradeNo = k;
            n.userId = userId;
            return n;
        });
        if (!p.userId.equals(userId)) {
            throw new GatewayServer.ApiException("-2", "交易单不存在");
        }
        if (!UNPAID.equals(p.status)) {
            throw new GatewayServer.ApiException("-3", "该交易单已支付");
        }
        p.platFormId = c.str("platFormId");
        p.regAppType = c.str("regAppType");
        p.p2c = Boolean.parseBoolean(c.str("p2c"));
        p.requests++;
        p.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tradeNo", p.tradeNo);
        data.put("status", p.status);
        data.put("appid", p.platFormId);
        data.put("partnerid", p.regAppType);
        data.put("prepayid", p.prepayId);
        data.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("sign", md5(data.toString()));
        data.put("tn", p.prepayId);
        return data;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
