package com.synelio.common.http;

import com.alibaba.fastjson.JSON;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.eventbus_event.LogoutEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.AccountApi;
import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoHttpUtilsTest {

    private GatewayServer server;
    private final List<Object> answers = new ArrayList<>();
    private final List<LogoutEvent> logouts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    public void onEvent(LogoutEvent event) {
        logouts.add(event);
    }

    private CommonClass post(String path, Map<String, Object> params) throws Exception {
        answers.clear();
        NoHttpUtils.httpPost(path, params, new NoHttpUtils.OnResponseListener() {
            @Override
            public void onSucceed(CommonClass commonClass, int what) {
                answers.add(commonClass);
            }

            @Override
            public void onFailed(String error, int what) {
                answers.add(error);
            }

            @Override
            public void onFinish(int what) {
                answers.add(what);
            }
        }, 7);
        TestServer.waitUntil(() -> answers.size() == 2);
        assertEquals(7, answers.get(1));
        return (CommonClass) answers.get(0);
    }

    @Test
    public void smsLoginGoesOverHttpAndReadsTheWrapper() throws Exception {
        AccountApi account = server.api(AccountApi.class);
        account.addUser("13800000001", "secret1");
        Map<String, Object> send = new HashMap<>();
        send.put("phone", "13800000001");
        send.put("type", "r");
        assertEquals("-11", post("userservice/account/smsAuthCode/send", send).getCode());
        send.put("type", "l");
        assertEquals("0", post("userservice/account/smsAuthCode/send", send).getCode());

        Map<String, Object> login = new HashMap<>();
        login.put("username", "13800000001");
        login.put("type", "phone");
        login.put("password", "x" + account.lastCode("13800000001"));
        assertEquals("-103", post("userservice/account/login", login).getCode());
        login.put("password", account.lastCode("13800000001"));
        CommonClass ok = post("userservice/account/login", login);
        assertEquals("0", ok.getCode());
        String token = JSON.parseObject(ok.getData().toString()).getJSONObject("token").getString("access_token");
        assertTrue(server.tokens.containsKey(token));
    }

    @Test
    public void expiredTokenPostsLogoutEvent() throws Exception {
        EventBus.getDefault().register(this);
        Map<String, Object> params = new HashMap<>();
        params.put("code", "anything");
        CommonClass answer = post("userservice/account/codeLogin", params);
        assertEquals(GatewayServer.TOKEN_EXPIRED, answer.getCode());
        assertEquals(1, logouts.size());
    }
}
