/*
 * Stand-in server part for printing (bxzwarehouse/orderPrint/*): filter templates per user, carrier
 * brands (bound or not: ExpressApi), provinces, filtering the orders waiting to print (OrderApi's
 * orders with status "30"), printing them (status "40", a new print batch each time) and the printed
 * list and search. The default sender comes from AddressApi.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintApi {

    static final String[] PROVINCES = {"北京市", "天津市", "河北省", "山西省", "内蒙古自治区", "辽宁省", "吉林省",
            "黑龙江省", "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省",
            "广东省", "广西壮族自治区", "海南省", "重庆市", "四川省", "贵州省", "云南省", "西藏自治区", "陕西省", "甘肃省",
            "青海省", "宁夏回族自治区", "新疆维吾尔自治区", "台湾省", "香港特别行政区", "澳门特别行政区"};

    /** Carrier brands: id, name. */
    static final String[][] BRANDS = {{"ZTO", "中通快递"}, {"YTO", "圆通速递"}, {"STO", "申通快递"}, {"YUNDA", "韵达快递"}};

    private final GatewayServer server;
    private final Map<String, List<JSONObject>> templates = new HashMap<>();
    /** Per user, one entry a print: printBatch, printTime, orderIds. */
    private final Map<String, List<JSONObject>> prints = new HashMap<>();
    private int nextTemplate = 1;

    private PrintApi(GatewayServer server) {
        this.server = server;
    }

    public static void register(GatewayServer s) {
        PrintApi api = new PrintApi(s);
        s.putApi(api);
        String p = "bxzwarehouse/orderPrint/";
        s.route(p + "getAllFilterTemplate", c -> api.templates(c.userId()));
        s.route(p + "saveOrUpdateTemplate", c -> api.save(c.userId(), c.params));
        s.route(p + "deleteTempLate", c -> api.delete(c.userId(), c.str("filterTemplateId")));
        s.route(p + "getAllTransportBrand", c -> api.brands(c.userId()));
        s.route(p + "getAllProvince", c -> {
            c.userId();
            return Arrays.asList(PROVINCES);
        });
        s.route(p + "beginFilter", c -> api.beginFilter(c.userId(), c.str("filterTemplateId")));
        s.route(p + "getOrderDetail", c -> api.detail(c.userId(), c.params));
        s.route(p + "getPrintOrderInfo", c -> api.print(c.userId(), c.params));
        s.route(p + "getAllPrintedOrder", c -> api.printed(c.userId(), c.params));
        s.route(p + "searchOrder", c -> api.search(c.userId(), c.params));
    }

    synchronized List<JSONObject> templates(String user) {
        List<JSONObject> list = templates.get(user);
        if (list == null) {
            list = new ArrayList<>();
            templates.put(user, list);
        }
        return list;
    }

    /** The user's orders that have a waybill: waiting to print ("30") or printed ("40"). */
    private List<JSONObject> orders(String user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : server.api(OrderApi.class).orders(user)) {
            if ("30".equals(o.getString("status")) || "40".equals(o.getString("status"))) {
                list.add(o);
            }
        }
        return list;
    }

    private List<JSONObject> prints(String user) {
        if (!prints.containsKey(user)) {
            prints.put(user, new ArrayList<JSONObject>());
        }
        return prints.get(user);
    }

    private static String province(JSONObject o) {
        for (String p : PROVINCES) {
            if (String.valueOf(o.getString("address")).startsWith(p)) {
                return p;
            }
        }
        return "";
    }

    private void logPrint(String user, String batch, String time, String orderId) {
        for (JSONObject p : prints(user)) {
            if (p.getString("printBatch").equals(batch) && p.getString("printTime").equals(time)) {
                p.getJSONArray("orderIds").add(orderId);
                return;
            }
        }
        JSONObject p = new JSONObject();
        p.put("printBatch", batch);
        p.put("printTime", time);
        p.put("orderIds", new JSONArray(new ArrayList<Object>(Arrays.asList(orderId))));
        prints(user).add(p);
    }

    private JSONObject template(String user, String id) throws GatewayServer.ApiException {
        for (JSONObject t : templates(user)) {
            if (t.getString("filterTemplateId").equals(id)) {
                return t;
            }
        }
        throw new GatewayServer.ApiException("-1", "筛选模板不存在");
    }

    synchronized Object save(String user, JSONObject req) throws GatewayServer.ApiException {
        String id = req.getString("filterTemplateId");
        JSONObject t;
        if (id != null) {
            t = template(user, id);
        } else {
            t = new JSONObject();
            t.put("filterTemplateId", "T" + nextTemplate++);
            t.put("filterTemplateName", "筛选模板" + (templates(user).size() + 1));
            templates(user).add(t);
        }
        if (req.getString("filterTemplateName") != null) {
            t.put("filterTemplateName", req.getString("filterTemplateName"));
        }
        for (String key : new String[]{"orderChannel", "goodsName", "beginTimeString", "endTimeString"}) {
            String v = req.getString(key);
            // times are kept to the minute, as the app's picker shows them
            t.put(key, v != null && key.endsWith("TimeString") && v.length() > 16 ? v.substring(0, 16) : v);
        }
        t.put("goodsQty", req.getString("goodsQty") == null ? "0" : req.getString("goodsQty"));
        t.put("receiveAddress", req.getJSONArray("receiveAddress") == null ? new JSONArray() : req.getJSONArray("receiveAddress"));
        JSONArray infos = new JSONArray();
        JSONArray brandIds = req.getJSONArray("transportBrands");
        for (String[] b : BRANDS) {
            if (brandIds != null && brandIds.contains(b[0])) {
                JSONObject info = new JSONObject();
                info.put("transportBrandId", b[0]);
                info.put("transportBrandName", b[1]);
                infos.add(info);
            }
        }
        t.put("transportBrandInfos", infos);
        Map<String, Object> data = new HashMap<>();
        data.put("filterTemplateId", t.getString("filterTemplateId"));
        return data;
    }

    synchronized Object delete(String user, String id) throws GatewayServer.ApiException {
        templates(user).remove(template(user, id));
        return null;
    }

    synchronized Object brands(String user) {
        List<String> bound = new ArrayList<>();
        for (JSONObject b : server.api(ExpressApi.class).branchInfo(user)) {
            bound.add(b.getString("transportBrandId"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] b : BRANDS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("transportBrandId", b[0]);
            m.put("transportBrandName", b[1]);
            m.put("status", bound.contains(b[0]) ? "1" : "0");
            list.add(m);
        }
        return list;
    }

    private static boolean matches(JSONObject t, JSONObject o) {
        String channel = t.getString("orderChannel");
        if (channel != null && !channel.isEmpty() && !String.valueOf(o.getString("orderChannel")).contains(channel)) {
            return false;
        }
        JSONArray brands = t.getJSONArray("transportBrandInfos");
        if (brands != null && !brands.isEmpty()) {
            boolean any = false;
            for (int i = 0; i < brands.size(); i++) {
                any |= brands.getJSONObject(i).getString("transportBrandId").equals(o.getString("transportBrandId"));
            }
            if (!any) {
                return false;
            }
        }
        JSONArray provinces = t.getJSONArray("receiveAddress");
        if (provinces != null && !provinces.isEmpty() && !provinces.contains(province(o))) {
            return false;
        }
        int qty = t.getString("goodsQty") == null ? 0 : Integer.parseInt(t.getString("goodsQty").trim());
        if (qty > 0 && qty != Integer.parseInt(o.getString("qty"))) {
            return false;
        }
        String created = o.getString("createTimeStr").substring(0, 16);
        String begin = t.getString("beginTimeString");
        String end = t.getString("endTimeString");
        if (begin != null && !begin.isEmpty() && created.compareTo(begin) < 0) {
            return false;
        }
        if (end != null && !end.isEmpty() && created.compareTo(end) > 0) {
            return false;
        }
        String goods = t.getString("goodsName");
        return goods == null || goods.isEmpty() || String.valueOf(o.getString("shipInfo")).contains(goods);
    }

    /** Orders waiting to print that the template matches, oldest first. */
    private List<JSONObject> filtered(String user, String templateId) throws GatewayServer.ApiException {
        JSONObject t = template(user, templateId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders(user)) {
            if ("30".equals(o.getString("status")) && matches(t, o)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The number of orders the template finds, and the user's default sender. */
    Object beginFilter(String user, String templateId) throws GatewayServer.ApiException {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            data.put("orderCount", String.valueOf(filtered(user, templateId).size()));
        }
        JSONObject sender = server.api(AddressApi.class).first(user);
        data.put("name", sender == null ? "" : sender.getString("shipName"));
        data.put("mobile", sender == null ? "" : sender.getString("shipMobile"));
        StringBuilder address = new StringBuilder();
        for (String k : new String[]{"province", "city", "county", "address"}) {
            if (sender != null && sender.getString(k) != null) {
                address.append(sender.getString(k));
            }
        }
        data.put("address", address.toString());
        return data;
    }

    private static Map<String, Object> row(JSONObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.getString("orderId"));
        m.put("name", o.getString("receiverName"));
        m.put("mobile", o.getString("receiverMobile"));
        m.put("address", o.getString("address"));
        m.put("orderChannel", o.getString("orderChannel"));
        return m;
    }

    private static Object page(List<JSONObject> all, JSONObject req) {
        int page = req.getIntValue("page") < 1 ? 1 : req.getIntValue("page");
        int size = req.getIntValue("size") < 1 ? 20 : req.getIntValue("size");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(row(all.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("list", list);
        return data;
    }

    synchronized Object detail(String user, JSONObject req) throws GatewayServer.ApiException {
        return page(filtered(user, req.getString("filterTemplateId")), req);
    }

    synchronized Object printed(String user, JSONObject req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders(user)) {
            if ("40".equals(o.getString("status"))) {
                list.add(o);
            }
        }
        list.sort((a, b) -> String.valueOf(b.getString("printTime")).compareTo(String.valueOf(a.getString("printTime"))));
        return page(list, req);
    }

    private JSONObject order(String user, String id) {
        for (JSONObject o : orders(user)) {
            if (o.getString("orderId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Prints the next "count" filtered orders (filterTemplateId), the chosen orders (orderIds) or
     * the orders of earlier prints of a batch (searchPrintBatch, searchPrintTimes); removePrinted
     * "1" leaves out orders already printed. The printed orders get a new print batch.
     */
    synchronized Object print(String user, JSONObject req) throws GatewayServer.ApiException {
        List<JSONObject> chosen = new ArrayList<>();
        if (req.getString("filterTemplateId") != null) {
            chosen.addAll(filtered(user, req.getString("filterTemplateId")));
        } else if (req.getJSONArray("orderIds") != null) {
            for (Object id : req.getJSONArray("orderIds")) {
                if (order(user, String.valueOf(id)) != null) {
                    chosen.add(order(user, String.valueOf(id)));
                }
            }
        } else if (req.getString("searchPrintBatch") != null) {
            JSONArray times = req.getJSONArray("searchPrintTimes");
            for (JSONObject p : prints(user)) {
                if (p.getString("printBatch").equals(req.getString("searchPrintBatch"))
                        && times != null && times.contains(p.getString("printTime"))) {
                    for (Object id : p.getJSONArray("orderIds")) {
                        if (!chosen.contains(order(user, String.valueOf(id)))) {
                            chosen.add(order(user, String.valueOf(id)));
                        }
                    }
                }
            }
        }
        if ("1".equals(req.getString("removePrinted"))) {
            chosen.removeIf(o -> "40".equals(o.getString("status")));
        }
        int count = req.getIntValue("count");
        if (count > 0 && chosen.size() > count) {
            chosen = chosen.subList(0, count);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        if (chosen.isEmpty()) {
            return data;
        }
        String batch = String.valueOf(prints(user).size() + 1);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject sender = req.getJSONObject("senderInfo") == null ? new JSONObject() : req.getJSONObject("senderInfo");
        for (JSONObject o : chosen) {
            o.put("status", "40");
            o.put("printBatch", batch);
            o.put("printTime", time);
            logPrint(user, batch, time, o.getString("orderId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("outSid", o.getString("shippingCode"));
            m.put("aboveQrcode", o.getString("shippingCode"));
            m.put("belowQrcode", o.getString("shippingCode"));
            m.put("printBatch", batch);
            m.put("printName", o.getString("shipInfo"));
            m.put("qty", o.getString("qty"));
            m.put("receivedName", o.getString("receiverName"));
            m.put("receivedMobile", o.getString("receiverMobile"));
            m.put("receivedAddress", o.getString("address"));
            m.put("remark", o.getString("remark"));
            m.put("senderName", sender.getString("name"));
            m.put("senderMobile", sender.getString("mobile"));
            m.put("senderAddress", sender.getString("address"));
            m.put("shipInfo", o.getString("shipInfo") + " x" + o.getString("qty"));
            m.put("transportLine", province(o));
            m.put("transportAreaCode", o.getString("transportBrandId") + "-" + o.getString("orderId"));
            m.put("transportService", "标准快递");
            data.add(m);
        }
        return data;
    }

    /** By mobile (11 digits) or waybill: orders (type 0); by print batch: the prints (type 1). */
    synchronized Object search(String user, JSONObject req) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        String batch = req.getString("printBatch");
        if (batch != null) {
            data.put("type", 1);
            for (JSONObject p : prints(user)) {
                if (p.getString("printBatch").equals(batch)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("printBatch", batch);
                    m.put("count", p.getJSONArray("orderIds").size());
                    m.put("printTime", p.getString("printTime"));
                    list.add(m);
                }
            }
        } else {
            data.put("type", 0);
            for (JSONObject o : orders(user)) {
                if ((req.getString("mobile") != null && req.getString("mobile").equals(o.getString("receiverMobile")))
                        || (req.getString("shippingCode") != null && req.getString("shippingCode").equals(o.getString("shippingCode")))) {
                    list.add(row(o));
                }
            }
        }
        data.put("list", list);
        return data;
    }
}
