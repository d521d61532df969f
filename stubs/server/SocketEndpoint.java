/*
 * Stand-in: the replacement WebSocket endpoint (Java-WebSocket's server side) at ws://127.0.0.1:<port>/ws,
 * on the port after the gateway's. It keeps what clients send so a run can check it, learns who is on
 * each link from its IDENTITY_INFO (token → user), answers every message that asks for an ack, and
 * pushes messages that need the app's ack; those not yet acked are sent again when the user comes back.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketEndpoint extends WebSocketServer {

    /** Text messages received from clients, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Pushed messages waiting for the app's ack: reqId → user and message. */
    public final Map<String, String[]> unacked = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final GatewayServer server;

    private SocketEndpoint(GatewayServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.server = server;
        setReuseAddr(true);
    }

    static SocketEndpoint open(GatewayServer server, int port) throws IOException {
        new ServerSocket(port, 1, java.net.InetAddress.getByName("127.0.0.1")).close();
        SocketEndpoint s = new SocketEndpoint(server, port);
        s.start();
        return s;
    }

    public void close() {
        try {
            stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
        JSONObject m = JSON.parseObject(message);
        JSONObject client = m.getJSONObject("clientInfo");
        String user = client == null || client.getString("token") == null ? null : server.tokens.get(client.getString("token"));
        if ("IDENTITY_INFO".equals(m.getString("type")) && user != null) {
            users.put(conn, user);
            for (String[] pending : unacked.values()) {
                if (pending[0].equals(user)) {
                    conn.send(pending[1]);
                }
            }
        }
        if ("RESPONSE".equals(m.getString("direction"))) {
            unacked.remove(String.valueOf(m.get("body")));
        } else if (m.getBooleanValue("needAck")) {
            conn.send(message(m.getString("type"), "RESPONSE", m.getString("reqId"), false));
        }
    }

    /** Pushes a message that needs an ack to every link of the user (or keeps it until they come). */
    public String push(String userId, String type, Object body) {
        String reqId = UUID.randomUUID().toString().replace("-", "");
        JSONObject m = JSON.parseObject(message(type, "PUSH", body, true));
        m.put("reqId", reqId);
        unacked.put(reqId, new String[]{userId, m.toJSONString()});
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(userId)) {
                e.getKey().send(m.toJSONString());
            }
        }
        return reqId;
    }

    private static String message(String type, String direction, Object body, boolean needAck) {
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("direction", direction);
        m.put("body", body);
        m.put("needAck", needAck);
        JSONObject client = new JSONObject();
        client.put("platformId", "bxzwarehouse");
        m.put("clientInfo", client);
        return m.toJSONString();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
