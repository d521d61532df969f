/*
 * Stand-in server part for the library's shared screens (router api): the shipping addresses of
 * each user (cmAddress.*), friends and invitees (cmPersonFriend.*, userInfoService.getInvitePerson,
 * over LibraryApi's friend sets and AccountApi's users), the category tree of
 * data/library_screens.json (category.*) and tags with the items they relate (tagManage.*).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LibraryScreensApi {

    /** A category of the tree. */
    public static class Category {
        public String ukid;
        public String name;
        public Category parent;
        public int level;
        public final List<Category> children = new ArrayList<>();
    }

    /** A tag of one business, its type and the ids of the items it relates. */
    public static class Tag {
        public String tagId;
        public String businessId;
        public String providerType;
        public String tagType;
        public String tagName;
        public List<String> relatedIds = new ArrayList<>();
    }

    private final GatewayServer server;
    /** userId → shipping addresses */
    private final Map<String, List<JSONObject>> addresses = new HashMap<>();
    /** invitee userId → inviter userId */
    public final Map<String, String> inviters = new HashMap<>();
    public final List<Category> roots = new ArrayList<>();
    private final Map<String, Category> categories = new HashMap<>();
    /** relaContentId → item */
    public final Map<String, JSONObject> relations = new LinkedHashMap<>();
    public final List<Tag> tags = new ArrayList<>();
    private int nextId = 1;

    private LibraryScreensApi(GatewayServer server) throws IOException {
        this.server = server;
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(
                new File("stubs/server/data/library_screens.json").toPath()), StandardCharsets.UTF_8));
        addCategories(data.getJSONArray("categories"), null, roots);
        for (Object o : data.getJSONArray("relations")) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("relaContentId", "g" + (relations.size() + 1));
            item.put("relaContentName", ((JSONObject) o).getString("name"));
            item.put("relaContentUrl", "");
            relations.put(item.getString("relaContentId"), item);
        }
    }

    public static void register(GatewayServer s) {
        final LibraryScreensApi api;
        try {
            api = new LibraryScreensApi(s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.putApi(api);
        s.route("api:cmAddress.selectAllAddress", c -> api.addresses(c.userId()));
        s.route("api:cmAddress.editAddress", c -> api.editAddress(c.userId(), c.params));
        s.route("api:cmPersonFriend.getPersonFriends", c -> api.friends(c.userId()));
        s.route("api:cmPersonFriend.deleteFriends", c -> api.deleteFriend(c.userId(), c.str("friendId")));
        s.route("api:cmPersonFriend.checkFriends", c -> api.checkFriend(c.userId(), c.str("mobile")));
        s.route("api:cmPersonFriend.confirmAddFriends", c -> api.addFriend(c.userId(), c.str("friendId")));
        s.route("api:userInfoService.getInvitePerson", c -> api.invitees(c.str("userId") == null || c.str("userId").isEmpty() ? c.userId() : c.str("userId")));
        s.route("api:category.selectCategory", c -> api.children(c.str("parentMetaCategoryUkid")));
        s.route("api:category.listChildCategory", c -> api.children(c.str("categoryUkid")));
        s.route("api:tagManage.listTags", c -> api.listTags(c.userId(), c.params));
        s.route("api:tagManage.listRelations", c -> api.listRelations(c.params));
        s.route("api:tagManage.listTagRelations", c -> api.tagRelations(api.tag(c.params)));
        s.route("api:tagManage.addOrUpdateTag", c -> api.saveTag(c.params));
        s.route("api:tagManage.deleteTag", c -> api.deleteTag(api.tag(c.params)));
    }

    private void addCategories(JSONArray list, Category parent, List<Category> into) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            Category c = new Category();
            c.ukid = "c" + (categories.size() + 1);
            c.name = j.getString("name");
            c.parent = parent;
            c.level = parent == null ? 1 : parent.level + 1;
            categories.put(c.ukid, c);
            into.add(c);
            addCategories(j.getJSONArray("children"), c, c.children);
        }
    }

    /* ---- addresses ---- */

    private synchronized List<JSONObject> of(String userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> addresses(String userId) {
        List<JSONObject> list = new ArrayList<>(of(userId));
        list.sort(Comparator.comparing(a -> "1".equals(a.getString("isDefault")) ? 0 : 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    public synchronized Object editAddress(String userId, JSONObject p) throws GatewayServer.ApiException {
        String type = p.getString("type");
        List<JSONObject> list = of(userId);
        if ("add".equals(type)) {
            JSONObject a = new JSONObject(new LinkedHashMap<>());
            a.put("addressCommonUkid", String.valueOf(nextId++));
            fill(a, p);
            list.add(a);
            setDefault(list, a, list.size() == 1 || "1".equals(p.getString("isDefault")));
            return idOf(a);
        }
        JSONObject a = find(list, p.getString("addressCommonUkid"));
        if ("delete".equals(type)) {
            list.remove(a);
            if ("1".equals(a.getString("isDefault")) && !list.isEmpty()) {
                list.get(0).put("isDefault", "1");
            }
            return null;
        }
        if ("default".equals(type)) {
            setDefault(list, a, true);
            return null;
        }
        if ("update".equals(type)) {
            fill(a, p);
            setDefault(list, a, "1".equals(p.getString("isDefault")));
            return idOf(a);
        }
        throw new GatewayServer.ApiException("-1", "未知的操作类型");
    }

    private static Map<String, Object> idOf(JSONObject a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("addressCommonUkid", Long.parseLong(a.getString("addressCommonUkid")));
        return data;
    }

    private static JSONObject find(List<JSONObject> list, String ukid) throws GatewayServer.ApiException {
        for (JSONObject a : list) {
            if (a.getString("addressCommonUkid").equals(ukid)) {
                return a;
            }
        }
        throw new GatewayServer.ApiException("-1", "地址不存在");
    }

    private static void fill(JSONObject a, JSONObject p) throws GatewayServer.ApiException {
        String name = p.getString("receiveName");
        String phone = p.getString("mobilePhone");
        String detail = p.getString("address");
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("^1[0-9]{10}$")
                || detail == null || detail.trim().isEmpty()) {
            throw new GatewayServer.ApiException("-1", "收货人、手机号或地址有误");
        }
        for (String k : new String[]{"receiveName", "mobilePhone", "address", "province", "provinceId", "city",
                "cityId", "county", "countyId", "town", "townId", "country"}) {
            a.put(k, p.getString(k));
        }
    }

    private static void setDefault(List<JSONObject> list, JSONObject a, boolean isDefault) {
        if (isDefault) {
            for (JSONObject o : list) {
                o.put("isDefault", "0");
            }
        }
        a.put("isDefault", isDefault ? "1" : "0");
    }

    /* ---- friends ---- */

    private AccountApi.User user(String id) {
        for (AccountApi.User u : server.api(AccountApi.class).users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Object friends(String userId) throws GatewayServer.ApiException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : LibraryApi.set(server.api(LibraryApi.class).friends, userId)) {
            AccountApi.User u = user(id);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("friendId", u.id);
            f.put("personName", u.name);
            f.put("mobile", u.phone);
            f.put("faceUrl", "");
            f.put("firstPinyin", firstPinyin(u.name));
            out.add(f);
        }
        if (out.isEmpty()) {
            throw new GatewayServer.ApiException("2011007", "暂无联系人");
        }
        out.sort(Comparator.comparing(f -> f.get("firstPinyin") + "" + f.get("personName")));
        return out;
    }

    private Object deleteFriend(String userId, String friendId) throws GatewayServer.ApiException {
        Map<String, java.util.Set<String>> friends = server.api(LibraryApi.class).friends;
        if (friendId == null || !LibraryApi.set(friends, userId).remove(friendId)) {
            throw new GatewayServer.ApiException("-1", "该联系人不是你的好友");
        }
        LibraryApi.set(friends, friendId).remove(userId);
        return null;
    }

    private Object checkFriend(String userId, String mobile) throws GatewayServer.ApiException {
        if (mobile == null || !mobile.matches("^1[0-9]{10}$")) {
            throw new GatewayServer.ApiException("2011003", "手机号格式错误");
        }
        AccountApi.User u = server.api(AccountApi.class).users.get(mobile);
        if (u == null) {
            throw new GatewayServer.ApiException("2011004", "该用户未注册");
        }
        if (u.id.equals(userId)) {
            throw new GatewayServer.ApiException("2011005", "不能添加自己为好友");
        }
        if (LibraryApi.set(server.api(LibraryApi.class).friends, userId).contains(u.id)) {
            throw new GatewayServer.ApiException("2011006", "你们已经是好友了");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("friendId", u.id);
        data.put("personName", u.name);
        data.put("mobile", u.phone);
        data.put("faceUrl", "");
        return data;
    }

    private Object addFriend(String userId, String friendId) throws GatewayServer.ApiException {
        if (friendId == null || user(friendId) == null || friendId.equals(userId)) {
            throw new GatewayServer.ApiException("-1", "好友不存在");
        }
        Map<String, java.util.Set<String>> friends = server.api(LibraryApi.class).friends;
        LibraryApi.set(friends, userId).add(friendId);
        LibraryApi.set(friends, friendId).add(userId);
        return null;
    }

    private synchronized Object invitees(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : inviters.entrySet()) {
            AccountApi.User u = user(e.getKey());
            if (e.getValue().equals(userId) && u != null) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("inviteeId", u.id);
                f.put("inviteeName", u.name);
                f.put("inviteeMobile", u.phone);
                f.put("faceUrl", "");
                f.put("firstPinyin", firstPinyin(u.name));
                out.add(f);
            }
        }
        return out;
    }

    /** Index letter of a name: its first Latin letter, or the pinyin initial of a GB2312 level-1 hanzi; "#" else. */
    static String firstPinyin(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char ch = name.charAt(0);
        if (ch < 128) {
            return Character.isLetter(ch) ? String.valueOf(Character.toUpperCase(ch)) : "#";
        }
        byte[] b = String.valueOf(ch).getBytes(Charset.forName("GB2312"));
        if (b.length < 2) {
            return "#";
        }
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        int[] starts = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
                0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
        String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        for (int i = 0; i < letters.length(); i++) {
            if (code >= starts[i] && code < starts[i + 1]) {
                return String.valueOf(letters.charAt(i));
            }
        }
        return "#";
    }

    /* ---- categories ---- */

    private Object children(String parentUkid) throws GatewayServer.ApiException {
        List<Category> list = roots;
        if (parentUkid != null && !parentUkid.isEmpty()) {
            Category parent = categories.get(parentUkid);
            if (parent == null) {
                throw new GatewayServer.ApiException("-1", "分类不存在");
            }
            list = parent.children;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category c : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", c.name);
            m.put("metaCategoryName", c.name);
            m.put("categoryUkid", c.ukid);
            m.put("metaCategoryUkid", c.ukid);
            m.put("categoryTreeUkid", "tree1");
            m.put("parentMetaCategoryUkid", c.parent == null ? null : c.parent.ukid);
            m.put("level", c.level);
            m.put("leafNode", c.children.isEmpty() ? "1" : "0");
            m.put("childNodeCount", c.children.size());
            m.put("status", "NO");
            m.put("code", c.ukid);
            out.add(m);
        }
        return out;
    }

    /* ---- tags ---- */

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static boolean owns(Tag t, JSONObject p) {
        return same(t.businessId, p.getString("businessId")) && same(t.providerType, p.getString("providerType"))
                && same(t.tagType, p.getString("tagType"));
    }

    private static <T> Map<String, Object> page(List<T> all, JSONObject p) {
        JSONObject query = p.getJSONObject("query");
        int page = query == null ? 1 : Math.max(1, query.getIntValue("page"));
        int size = query == null || query.getIntValue("size") <= 0 ? 20 : query.getIntValue("size");
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    private static String queryKey(JSONObject p) {
        JSONObject query = p.getJSONObject("query");
        JSONObject params = query == null ? null : query.getJSONObject("params");
        String key = params == null ? null : params.getString("queryKey");
        return key == null ? "" : key.trim();
    }

    private synchronized Object listTags(String userId, JSONObject p) {
        String key = queryKey(p);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Tag t : tags) {
            if (owns(t, p) && t.tagName.contains(key)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tagId", t.tagId);
                m.put("tagName", t.tagName);
                m.put("tagType", t.tagType);
                m.put("relationItemsCount", String.valueOf(t.relatedIds.size()));
                out.add(m);
            }
        }
        return page(out, p);
    }

    private Object listRelations(JSONObject p) {
        String key = queryKey(p);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : relations.values()) {
            if (item.getString("relaContentName").contains(key)) {
                out.add(item);
            }
        }
        return page(out, p);
    }

    private synchronized Tag tag(JSONObject p) throws GatewayServer.ApiException {
        for (Tag t : tags) {
            if (t.tagId.equals(p.getString("tagId")) && owns(t, p)) {
                return t;
            }
        }
        throw new GatewayServer.ApiException("-1", "标签不存在");
    }

    private synchronized Object tagRelations(Tag t) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : t.relatedIds) {
            out.add(relations.get(id));
        }
        return out;
    }

    private synchronized Object saveTag(JSONObject p) throws GatewayServer.ApiException {
        String name = p.getString("tagName");
        if (name == null || name.trim().isEmpty() || name.length() > 8) {
            throw new GatewayServer.ApiException("-1", "标签名称为1-8个字");
        }
        Tag t = p.getString("tagId") == null ? null : tag(p);
        for (Tag o : tags) {
            if (o != t && owns(o, p) && o.tagName.equals(name)) {
                throw new GatewayServer.ApiException("-2", "标签名称已存在");
            }
        }
        List<String> ids = new ArrayList<>();
        JSONArray related = p.getJSONArray("relatedIds");
        for (int i = 0; related != null && i < related.size(); i++) {
            if (!relations.containsKey(related.getString(i))) {
                throw new GatewayServer.ApiException("-3", "关联内容不存在");
            }
            ids.add(related.getString(i));
        }
        if (t == null) {
            t = new Tag();
            t.tagId = "t" + nextId++;
            t.businessId = p.getString("businessId");
            t.providerType = p.getString("providerType");
            t.tagType = p.getString("tagType");
            tags.add(t);
        }
        t.tagName = name;
        if (related != null) {
            t.relatedIds = ids;
        }
        return null;
    }

    private synchronized Object deleteTag(Tag t) {
        tags.remove(t);
        return null;
    }
}
