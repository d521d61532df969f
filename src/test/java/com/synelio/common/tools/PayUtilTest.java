/*
 * Runs the payment helper against a local gateway server that maps a stored token to a user.
 * Alipay is tried first and must end in the failed callback. UnionPay must then request the same
 * trade and, once the server has seen two requests for it, show a dialog asking to install the
 * payment plugin. The trade must still be unpaid at the end.
 */
package com.synelio.common.tools;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.PayBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.GatewayServer;
import server.PayApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;

/** J10.20: a payment asks the server for the order and hands it to the pay SDK; nothing gets paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PayUtilTest {

    private GatewayServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void alipayEndsFailedUnionPayAsksForThePluginAndTheTradeStaysUnpaid() throws Exception {
        server = TestServer.start();
        server.tokens.put("tok-pay", "40001");
        // The configured BaseApplication is what provides the static sp helper; the token is
        // stored there so the pay requests are authorised as user 40001.
        BaseApplication.sp.putValue("sp_token", "tok-pay");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AppCompat dialogs require a Theme.AppCompat theme, and the UnionPay prompt is a support
        // AlertDialog.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        PayBean bean = new PayBean();
        bean.setTradeNo("TP_1");
        bean.setPlatFormId("PF_1");
        bean.setRegAppType("cls");
        final List<String> result = new ArrayList<>();
        PayUtil pay = new PayUtil(activity);

        pay.aliPay(bean, new PayBaseUtil.AliPayListener() {
            @Override
            public void paying() {
                result.add("paying");
            }

            @Override
            public void success() {
                result.add("success");
            }

            @Override
            public void failed() {
                result.add("failed");
            }
        });
        // Callbacks may arrive asynchronously after the server round trip, so the test waits for
        // the first one; exactly one "failed" is expected.
        TestServer.waitUntil(() -> !result.isEmpty());
        assertEquals("[failed]", result.toString());

        pay.unionPay(bean);
        final PayApi.Payment trade = server.api(PayApi.class).payments.get("TP_1");
        // The two pay calls on trade TP_1 should account for two requests, and the wait also
        // requires the plugin prompt to be the latest dialog before its text is read.
        TestServer.waitUntil(() -> trade.requests == 2 && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("完成购买需要安装银联支付控件，是否安装？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertEquals(PayApi.UNPAID, trade.status);
    }
}
