/*
 * Stand-in server part for the library's web, PC-import and media screens: file uploads
 * (gateway "uploads?type=item|avatar", multipart with a "file" part per file), the PC import
 * operations (router api importCommon.gotoIndex / createTaskOnly, deliveryManageService.*) with the
 * pushes the PC side sends when an import starts and ends, and TsOperationService.getOperation.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LibraryWebApi {

    /** An operation (task card) a user runs; imports are done on the PC through its url. */
    public static class Operation {
        public String operationUkid;
        public String operationName;
        public String operationType;
        public String businessUnitId;
        public String createUserId;
        /** "N" new (URL shown), "S" import running on the PC, "F" finished */
        public String taskStep = "N";
        /** "10"/"15" invalid (finished or stopped), "5" open */
        public String status = "5";
        public long startedAt;
        public String url;
    }

    /** A stored upload. */
    public static class StoredFile {
        public String type;
        public String ownerId;
        public String name;
        public byte[] content;
    }

    private final GatewayServer server;
    public final Map<String, Operation> operations = new ConcurrentHashMap<>();
    /** path → file */
    public final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    private LibraryWebApi(GatewayServer server) {
        this.server = server;
    }

    public static void register(GatewayServer s) {
        LibraryWebApi api = new LibraryWebApi(s);
        s.putApi(api);
        s.route("uploads", c -> api.upload(c.userId(), c.str("type"), c.params.getJSONArray("file")));
        s.route("api:importCommon.gotoIndex", c -> api.gotoIndex(c, "importCommon"));
        s.route("api:deliveryManageService.createOperationAndResultUrl", c -> api.gotoIndex(c, "deliver"));
        s.route("api:deliveryManageService.createOperationResultUrlForPrice", c -> api.gotoIndex(c, "price"));
        s.route("api:importCommon.createTaskOnly", c -> api.createTaskOnly(c.userId(), c.str("buId"), c.str("operationType")));
        s.route("api:TsOperationService.getOperation", c -> api.getOperation(c.userId(), c.str("operationUkid")));
    }

    /** The parts of a multipart body: [{name, filename, content (byte[])}]. */
    public static JSONArray parts(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so the file bytes come back unchanged
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        JSONArray parts = new JSONArray();
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            JSONObject p = new JSONObject();
            p.put("name", attr(headers, "name"));
            p.put("filename", new String(String.valueOf(attr(headers, "filename")).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            p.put("content", content.getBytes(StandardCharsets.ISO_8859_1));
            parts.add(p);
        }
        return parts;
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private Object upload(String userId, String type, JSONArray parts) throws GatewayServer.ApiException {
        if (!"item".equals(type) && !"avatar".equals(type)) {
            throw new GatewayServer.ApiException("-1", "不支持的上传类型");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; parts != null && i < parts.size(); i++) {
            JSONObject p = parts.getJSONObject(i);
            if (!"file".equals(p.getString("name"))) {
                continue;
            }
            StoredFile f = new StoredFile();
            f.type = type;
            f.ownerId = userId;
            f.name = p.getString("filename");
            f.content = (byte[]) p.get("content");
            String path = type + "/" + UUID.randomUUID().toString().replace("-", "") + "_" + f.name;
            files.put(path, f);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("path", path);
            d.put("fullPath", server.baseUrl() + "files/" + path);
            d.put("name", f.name);
            d.put("size", f.content.length);
            data.add(d);
        }
        if (data.isEmpty()) {
            throw new GatewayServer.ApiException("-1", "没有上传的文件");
        }
        return data;
    }

    private Operation newOperation(String ukid, String userId, String buId, String type) {
        Operation op = new Operation();
        op.operationUkid = ukid;
        op.createUserId = userId;
        op.businessUnitId = buId;
        op.operationType = type;
        op.operationName = type;
        op.url = server.baseUrl() + "app/pc.html?operationUkid=" + ukid;
        operations.put(ukid, op);
        return op;
    }

    /** The import page of a task card: the operation is made on first open; its step tells the screen what to show. */
    private Object gotoIndex(GatewayServer.Call c, String service) throws GatewayServer.ApiException {
        String userId = c.userId();
        String ukid = c.str("operationUkid");
        if (ukid == null || c.str("operationType") == null) {
            throw new GatewayServer.ApiException("-1", "参数不完整");
        }
        Operation op = operations.get(ukid);
        if (op == null) {
            op = newOperation(ukid, userId, c.str("businessUnitId"), c.str("operationType"));
        } else if (!op.operationType.equals(c.str("operationType"))) {
            throw new GatewayServer.ApiException("-1", "任务类型不符");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("operationUkid", op.operationUkid);
        data.put("taskStep", op.taskStep);
        data.put("timeCost", op.startedAt == 0 ? 0 : (System.currentTimeMillis() - op.startedAt) / 1000);
        data.put("url", op.url);
        return data;
    }

    private Object createTaskOnly(String userId, String buId, String type) throws GatewayServer.ApiException {
        if (buId == null || type == null) {
            throw new GatewayServer.ApiException("-1", "参数不完整");
        }
        Operation op = newOperation("OU_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12), userId, buId, type);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("operationUkid", op.operationUkid);
        data.put("shortUrl", op.url);
        return data;
    }

    private Object getOperation(String userId, String ukid) throws GatewayServer.ApiException {
        Operation op = ukid == null ? null : operations.get(ukid);
        if (op == null) {
            throw new GatewayServer.ApiException("-1", "操作不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("operationUkid", op.operationUkid);
        data.put("operationName", op.operationName);
        data.put("status", op.status);
        data.put("operationStep", op.taskStep);
        data.put("createUserId", op.createUserId);
        return data;
    }

    /** The PC side starts the import: the step moves on; returns the push ("startTaskPushType") the app gets. */
    public String startImport(String ukid) {
        Operation op = operations.get(ukid);
        op.taskStep = "S";
        op.startedAt = System.currentTimeMillis();
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("operationUkid", ukid);
        msg.put("timeCost", "0");
        msg.put("businessUnitId", op.businessUnitId);
        return push("startTaskPushType", msg);
    }

    /** The PC side ends the import with the counts per kind (in display order); returns the push. */
    public String finishImport(String ukid, LinkedHashMap<String, String> counts) {
        Operation op = operations.get(ukid);
        op.taskStep = "F";
        op.status = "10";
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("operationUkid", ukid);
        msg.put("content", counts);
        msg.put("sort", new ArrayList<>(counts.keySet()));
        return push("completeTaskPushType", msg);
    }

    private static String push(String type, Map<String, Object> msg) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", type);
        p.put("msg", msg);
        return JSON.toJSONString(p);
    }
}
