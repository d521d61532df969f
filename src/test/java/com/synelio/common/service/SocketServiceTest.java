/*
 * Runs the websocket service against a local gateway test server. Setup starts the server, maps a
 * token to user u1 and stores that token in shared preferences before creating the service, so the
 * service's first message identifies with it. The test then checks, in order: the identity
 * message, delivery and acknowledgement of a server push, reconnection and re-identification after
 * the server drops the link, and sending of an app message posted on the EventBus. Teardown
 * destroys the service before stopping the server.
 */
package com.synelio.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.eventbus_event.websocket.InventoryGainsLossesSocketEvent;
import com.synelio.common.eventbus_event.websocket.WebSocketSendMessageEvent;
import com.synelio.common.tools.SharedPreferencesHelper;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import server.GatewayServer;
import server.SocketEndpoint;
import testing.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    private GatewayServer server;
    private ServiceController<SocketService> service;
    /**
     * Events may be delivered on a thread other than the polling test thread, so a copy-on-write
     * list is used for safe concurrent reads and writes.
     */
    private final List<String> inventory = new CopyOnWriteArrayList<>();

    public void onEvent(InventoryGainsLossesSocketEvent event) {
        inventory.add(event.getMsg());
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.tokens.put("tok-1", "u1");
        // The token must be stored before the service is created, because the identity message
        // carries it.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putValue("sp_token", "tok-1");
        EventBus.getDefault().register(this);
        service = Robolectric.buildService(SocketService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void identifiesAcksPushesSendsAndReconnectsAfterADrop() throws Exception {
        final SocketEndpoint ws = server.socket();
        TestServer.waitUntil(() -> sent(ws, "IDENTITY_INFO") == 1);
        // The first message received is the identity message, whose clientInfo holds the stored
        // token.
        JSONObject identity = JSON.parseObject(ws.received.get(0));
        assertEquals("tok-1", identity.getJSONObject("clientInfo").getString("token"));

        ws.push("u1", "INVENTORY_INCOME", "A1:-2");
        // An empty unacked set means the service acknowledged the push, and the event's message is
        // the push's data "A1:-2".
        TestServer.waitUntil(() -> ws.unacked.isEmpty() && inventory.size() == 1);
        assertEquals("A1:-2", inventory.get(0));

        // the server drops the link (again after 3 s if the drop did not reach the app yet)
        final long[] lastDrop = {0};
        TestServer.waitUntil(() -> {
            if (sent(ws, "IDENTITY_INFO") == 1 && System.currentTimeMillis() - lastDrop[0] > 3000) {
                lastDrop[0] = System.currentTimeMillis();
                for (WebSocket link : ws.getConnections()) {
                    link.close();
                }
            }
            // Done once a second identity message has arrived on exactly one live connection,
            // which shows the service reconnected and identified again.
            return sent(ws, "IDENTITY_INFO") == 2 && ws.getConnections().size() == 1;
        });

        WebSocketSendMessageEvent hello = new WebSocketSendMessageEvent();
        hello.setType("STOCK_QUERY");
        hello.setData("A1");
        // Posted only after the reconnect, so the STOCK_QUERY message must go out over the new
        // connection.
        EventBus.getDefault().post(hello);
        TestServer.waitUntil(() -> sent(ws, "STOCK_QUERY") == 1);
    }

    /**
     * Parses every received message as JSON and counts those whose type field equals the given
     * type.
     */
    private static int sent(SocketEndpoint ws, String type) {
        int n = 0;
        for (String m : ws.received) {
            n += type.equals(JSON.parseObject(m).getString("type")) ? 1 : 0;
        }
        return n;
    }
}
