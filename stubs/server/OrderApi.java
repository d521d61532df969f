/*
 * Stand-in server part for orders (bxzwarehouse/tbOrder/*, import/getBatchList, expressSheet/getBranchInfo):
 * each logged-in user gets a copy of the orders in data/orders.json (dates relative to today) and works on it:
 * list with filters and paging, cancel, restore (a copy), delete, allot to a carrier branch, re-fetch waybills,
 * edit the receiver. Carriers and branches are those of the user's bound e-waybill accounts (ExpressApi).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderApi {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final List<String> HANDLE = Arrays.asList("10", "20", "30", "40");

    private final GatewayServer server;
    private final JSONObject data;
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private int nextId = 1;

    OrderApi(GatewayServer server) {
        this.server = server;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/data/orders.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register(GatewayServer s) {
        OrderApi api = new OrderApi(s);
        s.putApi(api);
        String p = "bxzwarehouse/tbOrder/";
        s.route(p + "show", c -> api.show(c.userId(), c.params));
        s.route(p + "dic", c -> {
            c.userId();
            return api.data.getJSONObject("dic");
        });
        s.route(p + "failOrder", c -> api.failOrder(c.userId(), c.params));
        s.route(p + "cancel", c -> api.cancel(c.userId(), c.params));
        s.route(p + "distribution", c -> api.distribution(c.userId(), c.params));
        s.route(p + "retrieve", c -> api.retrieve(c.userId(), c.params));
        s.route(p + "regain", c -> api.regain(c.userId(), c.params));
        s.route(p + "deleteCancelOrder", c -> api.delete(c.userId(), c.params));
        s.route(p + "updateAddress", c -> api.updateAddress(c.userId(), c.params));
        s.route("bxzwarehouse/import/getBatchList", c -> api.batches(c.userId(), c.str("createTime")));
        // branches come with the user's bound e-waybill accounts (express area's state)
        s.route("bxzwarehouse/expressSheet/getBranchInfo", c -> s.api(ExpressApi.class).branchInfo(c.userId()));
    }

    private static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    /** The user's orders, copied from the data file on first use. */
    public synchronized List<JSONObject> orders(String user) {
        List<JSONObject> list = orders.get(user);
        if (list == null) {
            list = new ArrayList<>();
            for (Object o : data.getJSONArray("orders")) {
                JSONObject order = (JSONObject) ((JSONObject) o).clone();
                int ago = order.getIntValue("daysAgo");
                String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                        new Date(System.currentTimeMillis() - ago * DAY - (list.size() + 1) * 1000L));
                order.put("createTimeStr", at.startsWith(day(ago)) ? at : day(ago) + " 00:00:00");
                list.add(order);
            }
            orders.put(user, list);
        }
        return list;
    }

    private static List<String> strings(JSONObject req, String key) {
        JSONArray a = req.getJSONArray(key);
        return a == null ? null : a.toJavaList(String.class);
    }

    /** Whether an order passes the list filters: status, search text, batches, time type or interval. */
    private static boolean matches(JSONObject o, JSONObject req) {
        List<String> status = strings(req, "status");
        if (!(status == null ? HANDLE : status).contains(o.getString("status"))) {
            return false;
        }
        String search = req.getString("search");
        if (search != null && !search.isEmpty()) {
            boolean hit = false;
            for (String k : new String[]{"receiverName", "receiverMobile", "shippingCode", "remark"}) {
                hit |= o.getString(k) != null && o.getString(k).contains(search);
            }
            if (!hit) {
                return false;
            }
        }
        List<String> batches = strings(req, "batchId");
        if (batches != null && !batches.contains(o.getString("batchId"))) {
            return false;
        }
        String created = o.getString("createTimeStr").substring(0, 10);
        String timeType = req.getString("timeType");
        if ("100".equals(timeType)) {
            String begin = req.getString("beginTime");
            String end = req.getString("endTime");
            return (begin == null || created.compareTo(begin) >= 0) && (end == null || created.compareTo(end) <= 0);
        }
        if (timeType != null) {
            return created.compareTo(day(Integer.parseInt(timeType) - 1)) >= 0;
        }
        return true;
    }

    private static boolean failMatches(JSONObject o, JSONObject req) {
        List<String> reasons = strings(req, "expReasons");
        List<String> names = strings(req, "shippingNames");
        return HANDLE.contains(o.getString("status")) && req.getString("expStatus").equals(o.getString("expStatus"))
                && (reasons == null || reasons.isEmpty() || reasons.contains(o.getString("expReason")))
                && (names == null || names.isEmpty() || names.contains(o.getString("shippingName")));
    }

    private Map<String, Object> page(List<JSONObject> found, JSONObject req) {
        found.sort((a, b) -> b.getString("createTimeStr").compareTo(a.getString("createTimeStr")));
        int size = req.getInteger("size") == null ? 20 : req.getInteger("size");
        int from = Math.max(0, (req.getInteger("page") == null ? 1 : req.getInteger("page")) - 1) * size;
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, String> reasons = new HashMap<>();
        for (Map.Entry<String, Object> e : data.getJSONObject("dic").getJSONObject("failReason").entrySet()) {
            reasons.put(e.getValue().toString(), e.getKey());
        }
        for (JSONObject o : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            Map<String, Object> row = new LinkedHashMap<>(o);
            row.put("expReason", reasons.get(o.getString("expReason")));
            rows.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", found.size());
        out.put("list", rows);
        return out;
    }

    synchronized Object show(String user, JSONObject req) {
        List<JSONObject> found = new ArrayList<>();
        int fail = 0;
        int requir = 0;
        for (JSONObject o : orders(user)) {
            if (matches(o, req)) {
                found.add(o);
            }
            if (HANDLE.contains(o.getString("status"))) {
                fail += "10".equals(o.getString("expStatus")) ? 1 : 0;
                requir += "20".equals(o.getString("expStatus")) ? 1 : 0;
            }
        }
        Map<String, Object> out = page(found, req);
        out.put("failCount", String.valueOf(fail));
        out.put("requirCount", String.valueOf(requir));
        return out;
    }

    synchronized Object failOrder(String user, JSONObject req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders(user)) {
            if (failMatches(o, req)) {
                found.add(o);
            }
        }
        return page(found, req);
    }

    /** The orders named by orderIds; without orderIds, those the request's list filters select. */
    private List<JSONObject> targets(String user, JSONObject req, Collection<String> states) throws GatewayServer.ApiException {
        List<String> ids = strings(req, "orderIds");
        if (ids != null && ids.isEmpty()) {
            throw new GatewayServer.ApiException("-1", "请选择订单");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders(user)) {
            boolean hit = ids != null ? ids.contains(o.getString("orderId"))
                    : req.getString("expStatus") != null ? failMatches(o, req) : matches(o, req);
            if (hit && states.contains(o.getString("status"))) {
                out.add(o);
            }
        }
        return out;
    }

    synchronized Object cancel(String user, JSONObject req) throws GatewayServer.ApiException {
        for (JSONObject o : targets(user, req, HANDLE)) {
            o.put("status", "100");
        }
        return null;
    }

    private void waybill(JSONObject o) {
        o.remove("expStatus");
        o.remove("expReason");
        o.put("shippingCode", o.getString("transportBrandId").substring(0, 2) + "8" + String.format("%09d", nextId++));
        o.put("status", "30");
    }

    /** Allots carrier and branch; the new carrier's waybill number comes at once (status "30"). */
    synchronized Object distribution(String user, JSONObject req) throws GatewayServer.ApiException {
        String brandId = req.getString("transportBrandId");
        JSONObject brand = null;
        for (JSONObject b : server.api(ExpressApi.class).branchInfo(user)) {
            for (Object br : b.getJSONArray("branchInfoList")) {
                if (b.getString("transportBrandId").equals(brandId)
                        && ((JSONObject) br).getString("branchCode").equals(req.getString("branchCode"))) {
                    brand = b;
                }
            }
        }
        if (brand == null) {
            throw new GatewayServer.ApiException("-1", "未绑定该快递网点的电子面单账号");
        }
        for (JSONObject o : targets(user, req, Arrays.asList("10", "20", "30"))) {
            if (!brandId.equals(o.getString("transportBrandId")) || !"30".equals(o.getString("status"))) {
                o.put("transportBrandId", brandId);
                o.put("shipping", brand.getString("transportBrandName"));
                o.put("logoUrl", brand.getString("transportBrandIconUrl"));
                o.put("expPointName", req.getString("branchName"));
                o.put("branchCode", req.getString("branchCode"));
                waybill(o);
            }
        }
        return null;
    }

    /** Fetches the waybill again for failed orders: the given ones, or (orderIds []) all the filter selects. */
    synchronized Object retrieve(String user, JSONObject req) {
        List<String> ids = strings(req, "orderIds");
        for (JSONObject o : orders(user)) {
            boolean hit = ids == null || ids.isEmpty() ? failMatches(o, req) : ids.contains(o.getString("orderId"));
            if (hit && o.getString("transportBrandId") != null && HANDLE.contains(o.getString("status"))) {
                waybill(o);
            }
        }
        return null;
    }

    /** Restoring keeps the cancelled order and copies it into a new order to allot. */
    synchronized Object regain(String user, JSONObject req) throws GatewayServer.ApiException {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject o : targets(user, req, Arrays.asList("100"))) {
            JSONObject copy = new JSONObject();
            for (String k : new String[]{"receiverName", "receiverMobile", "address", "shipInfo", "shippingName", "qty",
                    "remark", "orderChannel", "batchId"}) {
                copy.put(k, o.get(k));
            }
            copy.put("orderId", o.getString("orderId") + "-" + nextId++);
            copy.put("status", "10");
            copy.put("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            copies.add(copy);
        }
        orders(user).addAll(copies);
        return null;
    }

    synchronized Object delete(String user, JSONObject req) throws GatewayServer.ApiException {
        orders(user).removeAll(targets(user, req, Arrays.asList("100")));
        return null;
    }

    synchronized Object updateAddress(String user, JSONObject req) throws GatewayServer.ApiException {
        for (JSONObject o : orders(user)) {
            if (o.getString("orderId").equals(req.getString("orderId"))) {
                if (!"10".equals(o.getString("status")) && !"20".equals(o.getString("status"))) {
                    throw new GatewayServer.ApiException("-1", "订单已获取单号，不能修改收货信息");
                }
                for (String k : new String[]{"receiverName", "receiverMobile", "address"}) {
                    o.put(k, req.getString(k));
                }
                return null;
            }
        }
        throw new GatewayServer.ApiException("-1", "订单不存在");
    }

    synchronized Object batches(String user, String createTime) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : data.getJSONArray("batches")) {
            JSONObject b = (JSONObject) o;
            if (day(b.getIntValue("daysAgo")).equals(createTime)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("batchId", b.getString("batchId"));
                row.put("fileName", b.getString("fileName"));
                out.add(row);
            }
        }
        return out;
    }
}
