/*
 * Stand-in part of the replacement server: sender addresses per user (bxzwarehouse/address/*),
 * regions (router api icArea.getArea over data/regions.json) and the places near a searched text
 * that the map stand-in (MapActivity) lists (map/place/nearby).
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressApi {

    /** The address to edit or delete is gone. */
    public static final String NO_SUCH_ADDRESS = "20005";

    private final JSONArray regions;
    private final Map<String, List<JSONObject>> addresses = new HashMap<>();
    private int nextId = 1;

    private AddressApi() throws IOException {
        regions = JSON.parseArray(new String(Files.readAllBytes(
                new File("stubs/server/data/regions.json").toPath()), StandardCharsets.UTF_8));
    }

    public static void register(GatewayServer s) {
        final AddressApi api;
        try {
            api = new AddressApi();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.putApi(api);
        s.route("bxzwarehouse/address/findByUserId", c -> api.list(c.userId()));
        s.route("bxzwarehouse/address/add", c -> api.save(c.userId(), c.params));
        s.route("bxzwarehouse/address/delete", c -> api.delete(c.userId(), c.str("addressId")));
        s.route("bxzwarehouse/address/findFirstRecord", c -> {
            JSONObject first = api.first(c.userId());
            if (first == null) {
                throw new GatewayServer.ApiException(ExpressApi.NO_ADDRESS, "请先添加寄件地址");
            }
            return first;
        });
        s.route("api:icArea.getArea", c -> api.area(c.str("areaId")));
        s.route("api:register.icArea.listAllAreas", c -> api.allAreas());
        s.route("map/place/nearby", c -> api.nearby(c.str("keyword")));
    }

    public synchronized boolean hasAddress(String userId) {
        return !of(userId).isEmpty();
    }

    /** Provinces of the region file: areaId, areaName, pinyin. */
    public List<JSONObject> provinces() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : regions) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private synchronized List<JSONObject> list(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : of(userId)) {
            out.add(a.getIntValue("isDefault") == 1 ? 0 : out.size(), new JSONObject(new LinkedHashMap<>(a)));
        }
        return out;
    }

    private synchronized Object save(String userId, JSONObject p) throws GatewayServer.ApiException {
        String name = p.getString("shipName");
        String mobile = p.getString("shipMobile");
        if (name == null || name.length() < 2 || name.length() > 25) {
            throw new GatewayServer.ApiException("20002", "寄件人为2-25个字");
        }
        if (mobile == null || !mobile.matches("^[0-9]{11,12}$")) {
            throw new GatewayServer.ApiException("20003", "请输入正确的联系方式");
        }
        if (isEmpty(p.getString("province")) || isEmpty(p.getString("address"))) {
            throw new GatewayServer.ApiException("20004", "请填写寄件地址");
        }
        JSONObject a;
        String id = p.getString("addressId");
        if (id != null) {
            a = find(userId, id);
        } else {
            a = new JSONObject(new LinkedHashMap<>());
            a.put("addressId", "AD" + (nextId++));
            a.put("createTime", System.currentTimeMillis());
            a.put("isDefault", 0);
            of(userId).add(a);
        }
        for (String k : new String[]{"shipName", "shipMobile", "province", "city", "county", "address"}) {
            a.put(k, p.getString(k));
        }
        a.put("updateTime", System.currentTimeMillis());
        if (p.getIntValue("isDefault") == 1 || of(userId).size() == 1) {
            for (JSONObject other : of(userId)) {
                other.put("isDefault", 0);
            }
            a.put("isDefault", 1);
        } else if (a.getIntValue("isDefault") == 1) {
            a.put("isDefault", 0);
        }
        return null;
    }

    private synchronized Object delete(String userId, String id) throws GatewayServer.ApiException {
        JSONObject a = find(userId, id);
        of(userId).remove(a);
        // the sender default passes on to the first address left
        if (a.getIntValue("isDefault") == 1 && !of(userId).isEmpty()) {
            of(userId).get(0).put("isDefault", 1);
        }
        return null;
    }

    /** The default sender address (else the first one), or null: findFirstRecord. */
    public synchronized JSONObject first(String userId) {
        for (JSONObject a : list(userId)) {
            return a;
        }
        return null;
    }

    /** Provinces, cities and counties in one flat list (the app caches them; streets come per county). */
    private List<JSONObject> allAreas() {
        List<JSONObject> out = new ArrayList<>();
        for (Object p : regions) {
            String pid = ((JSONObject) p).getString("areaId");
            out.add(areaRow((JSONObject) p, "1", "0"));
            for (Object c : ((JSONObject) p).getJSONArray("children")) {
                out.add(areaRow((JSONObject) c, "2", pid));
                for (Object d : ((JSONObject) c).getJSONArray("children")) {
                    out.add(areaRow((JSONObject) d, "3", ((JSONObject) c).getString("areaId")));
                }
            }
        }
        return out;
    }

    private static JSONObject areaRow(JSONObject a, String level, String parentId) {
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("areaId", a.getString("areaId"));
        row.put("areaName", a.getString("areaName"));
        row.put("areaType", level);
        row.put("parentAreaId", parentId);
        return row;
    }

    /** The next level under areaId (provinces when it is empty). */
    private JSONObject area(String areaId) {
        JSONArray children = isEmpty(areaId) ? regions : null;
        int level = 1;
        if (children == null) {
            Object[] found = findArea(regions, areaId, 2);
            if (found != null) {
                children = ((JSONObject) found[0]).getJSONArray("children");
                level = (Integer) found[1];
            }
        }
        JSONArray next = new JSONArray();
        if (children != null) {
            for (Object o : children) {
                next.add(areaRow((JSONObject) o, String.valueOf(level), isEmpty(areaId) ? "0" : areaId));
            }
        }
        JSONObject data = new JSONObject();
        data.put("nextLevelAreaList", next);
        return data;
    }

    private static Object[] findArea(JSONArray list, String areaId, int childLevel) {
        if (list == null) {
            return null;
        }
        for (Object o : list) {
            JSONObject a = (JSONObject) o;
            if (areaId.equals(a.getString("areaId"))) {
                return new Object[]{a, childLevel};
            }
            Object[] found = findArea(a.getJSONArray("children"), areaId, childLevel + 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Places for the map stand-in: the counties that the text names most closely (by county, else
     * city, else province name, or a county name containing the text); the rest of the text is the
     * place's detail.
     */
    private List<JSONObject> nearby(String keyword) {
        List<JSONObject> out = new ArrayList<>();
        if (isEmpty(keyword)) {
            return out;
        }
        int best = 1;
        for (Object p : regions) {
            JSONObject province = (JSONObject) p;
            for (Object c : province.getJSONArray("children")) {
                JSONObject city = (JSONObject) c;
                for (Object d : city.getJSONArray("children")) {
                    JSONObject county = (JSONObject) d;
                    String pn = province.getString("areaName");
                    String cn = city.getString("areaName");
                    String dn = county.getString("areaName");
                    int score = keyword.contains(dn) || dn.contains(keyword) ? 4 : keyword.contains(cn) ? 3 : keyword.contains(pn) ? 2 : 0;
                    if (score > best) {
                        best = score;
                        out.clear();
                    }
                    if (score == best) {
                        String rest = keyword.replace(pn, "").replace(cn, "").replace(dn, "");
                        JSONObject place = new JSONObject(new LinkedHashMap<>());
                        place.put("name", rest.isEmpty() ? dn : rest);
                        place.put("address", rest.isEmpty() ? dn : rest);
                        place.put("province", pn);
                        place.put("city", cn);
                        place.put("county", dn);
                        out.add(place);
                    }
                }
            }
        }
        return out;
    }

    private JSONObject find(String userId, String id) throws GatewayServer.ApiException {
        for (JSONObject a : of(userId)) {
            if (a.getString("addressId").equals(id)) {
                return a;
            }
        }
        throw new GatewayServer.ApiException(NO_SUCH_ADDRESS, "该地址已被删除");
    }

    private List<JSONObject> of(String userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
