/*
 * Stand-in part of the replacement server: express allocation rules (bxzwarehouse/transportRule/*),
 * e-waybill accounts (bxzwarehouse/edi/*, grant page web/grant.html) and waybill quotas
 * (bxzwarehouse/expressSheet/*). Accounts that can be granted come from data/express_accounts.json;
 * a bound account makes its brands and branches available to that user.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExpressApi {

    /** No e-waybill account bound yet. */
    public static final String NO_ACCOUNT = "10205";
    /** No default allocation rule (checkTransportRule). */
    public static final String NO_RULE = "10501";
    /** No sender address (checkTransportRule). */
    public static final String NO_ADDRESS = "20001";

    private final GatewayServer server;
    private final JSONArray catalogue;
    private final Map<String, List<String>> bound = new HashMap<>();
    private final Map<String, List<JSONObject>> rules = new HashMap<>();
    private final Map<String, String> grants = new HashMap<>();
    private final Map<String, Boolean> granted = new HashMap<>();
    private int nextRuleId = 1;

    private ExpressApi(GatewayServer server) throws IOException {
        this.server = server;
        this.catalogue = JSON.parseArray(new String(Files.readAllBytes(
                new File("stubs/server/data/express_accounts.json").toPath()), StandardCharsets.UTF_8));
    }

    public static void register(GatewayServer s) {
        final ExpressApi api;
        try {
            api = new ExpressApi(s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.putApi(api);
        s.route("bxzwarehouse/transportRule/getAllTransportRule", c -> api.allRules(c.userId()));
        s.route("bxzwarehouse/transportRule/saveOrUpdateTransportRule", c -> api.saveRule(c.userId(), c.params));
        s.route("bxzwarehouse/transportRule/deleteTransportRule", c -> api.deleteRule(c.userId(), c.str("transportRuleId")));
        s.route("bxzwarehouse/transportRule/getTransportBrandWithStatus", c -> api.provinceStatus(c.userId()));
        s.route("bxzwarehouse/transportRule/checkTransportRule", c -> api.checkRule(c.userId()));
        s.route("bxzwarehouse/edi/getRelatedAccount", c -> api.accounts(c.userId()));
        s.route("bxzwarehouse/edi/getAccountGrantUrl", c -> api.grantUrl(c.userId()));
        s.route("bxzwarehouse/edi/authorize", c -> api.authorize(c.str("state"), c.str("account")));
        s.route("bxzwarehouse/edi/checkRelateResult", c -> api.grantResult(c.userId()));
        s.route("bxzwarehouse/edi/deleteRelatedAccount", c -> api.unbind(c.userId(), c.str("accountId")));
        s.route("bxzwarehouse/expressSheet/searchExpressSheetInfo", c -> api.sheetInfo(c.userId(), c.str("accountId")));
    }

    /** Brands with their branches from every account the user has bound (same brand merged);
     *  OrderApi answers bxzwarehouse/expressSheet/getBranchInfo with it. */
    public synchronized List<JSONObject> branchInfo(String userId) {
        Map<String, JSONObject> brands = new java.util.LinkedHashMap<>();
        for (String accountId : boundOf(userId)) {
            for (Object o : account(accountId).getJSONArray("brands")) {
                JSONObject b = (JSONObject) o;
                JSONObject brand = brands.get(b.getString("transportBrandId"));
                if (brand == null) {
                    brand = new JSONObject();
                    brand.put("transportBrandId", b.getString("transportBrandId"));
                    brand.put("transportBrandName", b.getString("transportBrandName"));
                    brand.put("transportBrandIconUrl", b.getString("transportBrandIconUrl"));
                    brand.put("branchInfoList", new JSONArray());
                    brands.put(b.getString("transportBrandId"), brand);
                }
                for (Object br : b.getJSONArray("branchInfoList")) {
                    JSONObject branch = new JSONObject();
                    for (String k : new String[]{"branchCode", "branchName", "province", "city", "county", "town", "address"}) {
                        branch.put(k, ((JSONObject) br).getString(k));
                    }
                    brand.getJSONArray("branchInfoList").add(branch);
                }
            }
        }
        return new ArrayList<>(brands.values());
    }

    /** Binds an account of data/express_accounts.json to the user (what completing the grant page does). */
    public synchronized void bind(String userId, String accountId) {
        account(accountId);
        if (!boundOf(userId).contains(accountId)) {
            boundOf(userId).add(accountId);
        }
    }

    public synchronized boolean hasDefaultRule(String userId) {
        for (JSONObject r : rulesOf(userId)) {
            if (r.getBooleanValue("default")) {
                return true;
            }
        }
        return false;
    }

    private synchronized List<JSONObject> allRules(String userId) throws GatewayServer.ApiException {
        needAccount(userId);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rulesOf(userId)) {
            JSONObject copy = new JSONObject(new java.util.LinkedHashMap<>(r));
            copy.remove("default");
            // the default rule comes first: the app shows the first rule as the default
            out.add(r.getBooleanValue("default") ? 0 : out.size(), copy);
        }
        return out;
    }

    private synchronized Object saveRule(String userId, JSONObject p) throws GatewayServer.ApiException {
        needAccount(userId);
        String brandId = p.getString("transportBrandId");
        JSONObject brand = null;
        JSONObject branch = null;
        for (JSONObject b : branchInfo(userId)) {
            if (b.getString("transportBrandId").equals(brandId)) {
                for (Object br : b.getJSONArray("branchInfoList")) {
                    if (((JSONObject) br).getString("branchCode").equals(p.getString("branchCode"))) {
                        brand = b;
                        branch = (JSONObject) br;
                    }
                }
            }
        }
        if (branch == null) {
            throw new GatewayServer.ApiException("10206", "该快递网点不可用");
        }
        boolean isDefault = "1".equals(p.getString("defaultRule"));
        List<String> provinces = new ArrayList<>();
        if (!isDefault) {
            JSONArray list = p.getJSONArray("provinceList");
            if (list == null || list.isEmpty()) {
                throw new GatewayServer.ApiException("10502", "请选择省份");
            }
            for (Object o : list) {
                provinces.add(String.valueOf(o));
            }
        }
        String id = p.getString("transportRuleId");
        JSONObject rule = null;
        for (JSONObject r : rulesOf(userId)) {
            if (id != null ? id.equals(r.getString("transportRuleId")) : isDefault && r.getBooleanValue("default")) {
                rule = r;
            } else if (!r.getBooleanValue("default")) {
                for (String province : provinces) {
                    if (r.getJSONArray("provinceList").contains(province)) {
                        throw new GatewayServer.ApiException("10503", province + "已设置快递分配规则");
                    }
                }
            }
        }
        if (rule == null) {
            if (id != null) {
                throw new GatewayServer.ApiException("10504", "规则不存在");
            }
            rule = new JSONObject(new java.util.LinkedHashMap<>());
            rule.put("transportRuleId", "R" + (nextRuleId++));
            rule.put("default", isDefault);
            rulesOf(userId).add(rule);
        }
        rule.put("transportBrandId", brandId);
        rule.put("transportBrandName", brand.getString("transportBrandName"));
        rule.put("transportBrandIconUrl", brand.getString("transportBrandIconUrl"));
        rule.put("branchCode", branch.getString("branchCode"));
        rule.put("branchName", branch.getString("branchName"));
        rule.put("provinceList", new JSONArray(new ArrayList<Object>(provinces)));
        return null;
    }

    private synchronized Object deleteRule(String userId, String ruleId) throws GatewayServer.ApiException {
        for (JSONObject r : rulesOf(userId)) {
            if (r.getString("transportRuleId").equals(ruleId)) {
                rulesOf(userId).remove(r);
                return null;
            }
        }
        throw new GatewayServer.ApiException("10504", "规则不存在");
    }

    /** Provinces of the region file; "1" = already served by a special rule. */
    private synchronized List<JSONObject> provinceStatus(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject province : server.api(AddressApi.class).provinces()) {
            String name = province.getString("areaName");
            boolean taken = false;
            for (JSONObject r : rulesOf(userId)) {
                taken |= r.getJSONArray("provinceList").contains(name);
            }
            JSONObject row = new JSONObject(new java.util.LinkedHashMap<>());
            row.put("provinceName", name);
            row.put("firstPinyin", province.getString("pinyin"));
            row.put("status", taken ? "1" : "0");
            out.add(row);
        }
        out.sort((a, b) -> a.getString("firstPinyin").compareTo(b.getString("firstPinyin")));
        return out;
    }

    /** The PC import/export address once a default rule and a sender address exist. */
    private Object checkRule(String userId) throws GatewayServer.ApiException {
        if (!hasDefaultRule(userId)) {
            throw new GatewayServer.ApiException(NO_RULE, "快递分配规则未设置");
        }
        if (!server.api(AddressApi.class).hasAddress(userId)) {
            throw new GatewayServer.ApiException(NO_ADDRESS, "寄件地址未设置");
        }
        return server.baseUrl() + "app/pc.html";
    }

    private synchronized List<JSONObject> accounts(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : boundOf(userId)) {
            JSONObject row = new JSONObject(new java.util.LinkedHashMap<>());
            row.put("accountId", id);
            row.put("accountName", account(id).getString("accountName"));
            out.add(row);
        }
        return out;
    }

    private synchronized String grantUrl(String userId) {
        String state = UUID.randomUUID().toString().replace("-", "");
        grants.put(state, userId);
        return server.baseUrl() + "app/grant.html?state=" + state;
    }

    /** Called by the grant page: binds the account and answers the app's callback address. */
    private synchronized String authorize(String state, String account) throws GatewayServer.ApiException {
        String userId = state == null ? null : grants.get(state);
        if (userId == null) {
            throw new GatewayServer.ApiException("10207", "授权链接已失效");
        }
        for (Object o : catalogue) {
            JSONObject a = (JSONObject) o;
            if (a.getString("accountId").equals(account) || a.getString("accountName").equals(account)) {
                bind(userId, a.getString("accountId"));
                grants.remove(state);
                granted.put(userId, true);
                return "http://depot.example/edi/grantCallback?state=" + state;
            }
        }
        throw new GatewayServer.ApiException("10208", "电子面单账号不存在");
    }

    private synchronized Object grantResult(String userId) throws GatewayServer.ApiException {
        if (granted.remove(userId) == null) {
            throw new GatewayServer.ApiException("10209", "授权未完成");
        }
        return null;
    }

    private synchronized Object unbind(String userId, String accountId) throws GatewayServer.ApiException {
        if (!boundOf(userId).remove(accountId)) {
            throw new GatewayServer.ApiException("10210", "账号未绑定");
        }
        // rules whose branch came with that account go too
        List<String> left = new ArrayList<>();
        for (JSONObject b : branchInfo(userId)) {
            for (Object br : b.getJSONArray("branchInfoList")) {
                left.add(b.getString("transportBrandId") + "/" + ((JSONObject) br).getString("branchCode"));
            }
        }
        rulesOf(userId).removeIf(r -> !left.contains(r.getString("transportBrandId") + "/" + r.getString("branchCode")));
        return null;
    }

    private synchronized List<JSONObject> sheetInfo(String userId, String accountId) throws GatewayServer.ApiException {
        if (!boundOf(userId).contains(accountId)) {
            throw new GatewayServer.ApiException("10210", "账号未绑定");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : account(accountId).getJSONArray("brands")) {
            JSONObject b = (JSONObject) o;
            JSONObject brand = new JSONObject(new java.util.LinkedHashMap<>());
            brand.put("transportBrandId", b.getString("transportBrandId"));
            brand.put("transportBrandName", b.getString("transportBrandName"));
            brand.put("transportBrandIconUrl", b.getString("transportBrandIconUrl"));
            JSONArray branches = new JSONArray();
            for (Object br : b.getJSONArray("branchInfoList")) {
                JSONObject row = new JSONObject(new java.util.LinkedHashMap<>());
                for (String k : new String[]{"branchCode", "branchName", "quantity", "allocatedQuantity", "cancelQuantity"}) {
                    row.put(k, ((JSONObject) br).getString(k));
                }
                branches.add(row);
            }
            brand.put("branchInfoList", branches);
            out.add(brand);
        }
        return out;
    }

    private void needAccount(String userId) throws GatewayServer.ApiException {
        if (boundOf(userId).isEmpty()) {
            throw new GatewayServer.ApiException(NO_ACCOUNT, "请先绑定电子面单账号");
        }
    }

    private List<String> boundOf(String userId) {
        return bound.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private List<JSONObject> rulesOf(String userId) {
        return rules.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private JSONObject account(String accountId) {
        for (Object o : catalogue) {
            if (((JSONObject) o).getString("accountId").equals(accountId)) {
                return (JSONObject) o;
            }
        }
        throw new IllegalArgumentException(accountId);
    }
}
