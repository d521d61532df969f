/*
 * Stand-in: the replacement WebSocket endpoint (Java-WebSocket's server side) at ws://127.0.0.1:<port>/ws,
 * on the port after the gateway's. It keeps what clients send so a run can check it.
 */
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketEndpoint extends WebSocketServer {

    /** Text messages received from clients, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private SocketEndpoint(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    static SocketEndpoint open(GatewayServer server, int port) throws IOException {
        new ServerSocket(port, 1, java.net.InetAddress.getByName("127.0.0.1")).close();
        SocketEndpoint s = new SocketEndpoint(port);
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
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
