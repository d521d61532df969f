/*
 * Stand-in server part for app updates (router method appVersion.checkUpdate): one version record per
 * platform; a client older than it gets the record (download URL on this server's web base, the file
 * from stubs/server/web/), an up-to-date client gets no data.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class VersionApi {

    /** The latest Android release (the app's own version until a newer one is set): viewVersion,
     * content, forceUpdate ("1" = no "later"), file. */
    public String viewVersion = "1.0";
    public String content = "1. 修复已知问题\n2. 优化打印速度";
    public String forceUpdate = "0";
    public String file = "fastwarehouse.apk";

    public static void register(GatewayServer s) {
        VersionApi api = new VersionApi();
        s.putApi(api);
        s.route("api:appVersion.checkUpdate", c -> api.check(s, c.str("platform"), c.str("viewVersion")));
    }

    private Object check(GatewayServer s, String platform, String clientVersion) throws GatewayServer.ApiException {
        if (!"wh_android".equals(platform) || clientVersion == null) {
            throw new GatewayServer.ApiException("-1", "参数错误");
        }
        if (compare(clientVersion, viewVersion) >= 0) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("viewVersion", viewVersion);
        data.put("content", content);
        data.put("forceUpdate", forceUpdate);
        data.put("downloadUrl", s.baseUrl() + "app/" + file);
        return data;
    }

    /** Compares dotted versions number by number ("1.0" < "1.1.0"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
