/*
 * Runs the start, agreement, registration, login, SMS code, password reset and environment switch
 * screens under Robolectric, against a local GatewayServer whose AccountApi holds users, issued
 * codes and wrong-password counts that tests both seed and inspect. Activities are built one at a
 * time: next waits for and takes the intent an activity started, and start checks that intent's
 * target class before building that activity from it. Results are checked both on screen, through
 * views, toasts and dialogs, and in state, through the shared preferences helper and the server's
 * token map. Fields are filled through type, which appends one character at a time.
 */
package com.synelio.fastwarehouse.business.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.activity.ChangeEnvActivity;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.custom_widget.X5WebView;
import com.synelio.common.tools.SharedPreferencesHelper;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.LauncherActivity;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountApi;
import server.GatewayServer;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and login (jobs 1.1-1.7, 1.9, 1.10) through the screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private GatewayServer server;
    /**
     * Server-side account store: users by phone, issued codes and lastCode lookups.
     */
    private AccountApi accounts;
    private SharedPreferencesHelper sp;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        accounts = server.api(AccountApi.class);
        // The application's shared preferences helper; the tests read and write keys such as
        // sp_token, sp_env and is_first_use_app through it.
        sp = BaseApplication.sp;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartGoesThroughAgreementToRegisterForm() throws Exception {
        // Checks state the application sets before any activity starts: the default environment
        // key and a registered Weex module.
        assertEquals("env_release", sp.getValue("sp_EnvDefault"));
        assertNotNull(WXSDKEngine.getModule("WeexCommonModule"));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The main looper is paused, so the launcher's delayed routing runs only when the clock is
        // advanced by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SystemServicesProtocoActivity protocol = start(next(launcher), SystemServicesProtocoActivity.class);
        assertTrue(launcher.isFinishing());

        TextView text = protocol.findViewById(R.id.textview_sysbutton);
        Spanned spanned = (Spanned) text.getText();
        // Takes the first clickable span of the agreement text; calling its onClick does what a
        // tap on that text would.
        ClickableSpan[] link = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", spanned.subSequence(spanned.getSpanStart(link[0]), spanned.getSpanEnd(link[0])).toString());
        link[0].onClick(text);
        SystemServiceActivity agreement = start(next(protocol), SystemServiceActivity.class);
        X5WebView web = agreement.findViewById(R.id.tencent_webview);
        // The agreement page loads its HTML from the same server base URL.
        assertEquals(server.baseUrl() + "app/protocol.html", web.getWebView().getUrl());

        protocol.findViewById(R.id.consent_button).performClick();
        Intent register = next(protocol);
        // State "1" opens the registration page on its register form.
        assertEquals("1", register.getStringExtra("state"));
        // The default passed is true, so reading false proves that consenting wrote the flag.
        assertFalse(sp.getBooleanValue("is_first_use_app", true));
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() throws Exception {
        SystemServicesProtocoActivity protocol = Robolectric.buildActivity(SystemServicesProtocoActivity.class).setup().get();
        protocol.findViewById(R.id.disagreement_button).performClick();
        // Confirming the refusal dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(protocol.isFinishing());
        // With a default of true, this holds whether the flag is absent or true, so refusing did
        // not mark the app as used.
        assertTrue(sp.getBooleanValue("is_first_use_app", true));
    }

    @Test
    public void launcherRoutesByLoginState() throws Exception {
        sp.putBooleanValue("is_first_use_app", false);
        // Not first use and no token: the launcher opens the login page with state "0".
        assertEquals("0", next(launch()).getStringExtra("state"));
        // Token "t" was never issued by the server, yet the launcher still opens home, so routing
        // here checks only that a token is stored.
        sp.putValue("sp_token", "t");
        assertEquals(MainActivity.class.getName(), next(launch()).getComponent().getClassName());
    }

    @Test
    public void registerBySmsCodeThenSetPassword() throws Exception {
        RegistrationPageActivity page = loginPage("1");
        type(page, R.id.register_et_username, "13800000001");
        page.findViewById(R.id.confirm_login_button_view).performClick();
        Intent code = next(page);
        assertEquals("r", code.getStringExtra("type"));
        // The typed 11 digits come back grouped 3-4-4 as "138 0000 0001", the formatting that
        // typing one character at a time lets run.
        assertEquals("138 0000 0001", code.getStringExtra("usernameString"));

        // lastCode returns the code the server issued for this phone, so the code page receives a
        // valid code.
        SettingLoginPasswordActivity password = start(enterCode(code, accounts.lastCode("13800000001")), SettingLoginPasswordActivity.class);
        assertEquals("设置登录密码", ((TextView) password.findViewById(R.id.sign_in_button)).getText().toString());
        type(password, R.id.et_password_clearedittext, "secret12");
        password.findViewById(R.id.confirm_login_button).performClick();
        assertEquals(MainActivity.class.getName(), next(password).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret12", accounts.users.get("13800000001").password);
        // The stored token maps on the server to the new user's id, proving the saved token
        // belongs to this account.
        assertEquals(accounts.users.get("13800000001").id, server.tokens.get(sp.getValue("sp_token")));
    }

    @Test
    public void passwordLoginSavesTokenAndOpensHome() throws Exception {
        String id = accounts.addUser("13800000002", "secret12");
        RegistrationPageActivity page = login("13800000002", "secret12");
        assertEquals(MainActivity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(id, server.tokens.get(sp.getValue("sp_token")));
        // The account phone is saved in its unformatted form.
        assertEquals("13800000002", sp.getValue("sp_user_account"));
    }

    @Test
    public void pageOpenedWithoutStateShowsLoginFormAndLogsIn() throws Exception {
        String id = accounts.addUser("13800000010", "secret12");
        // Built without extras, so the page falls back to its login form.
        RegistrationPageActivity page = Robolectric.buildActivity(RegistrationPageActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sign_in_linearlayout).getVisibility());
        type(page, R.id.et_username, "13800000010");
        type(page, R.id.et_password, "secret12");
        page.findViewById(R.id.confirm_login_button_view).performClick();
        assertEquals(MainActivity.class.getName(), next(page).getComponent().getClassName());
        assertEquals(id, server.tokens.get(sp.getValue("sp_token")));
    }

    @Test
    public void wrongPasswordShowsErrorAndThriceAsksForSmsLogin() throws Exception {
        accounts.addUser("13800000003", "secret12");
        // The first failed attempt makes the server count one wrong password.
        RegistrationPageActivity page = login("13800000003", "wrong12");
        TestServer.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_prompt_textview_one).getVisibility());
        assertNull(sp.getValue("sp_token"));
        page.findViewById(R.id.confirm_login_button_view).performClick();
        // The second click makes the count 2; waiting on it ensures the third click is the one
        // that follows two recorded failures.
        TestServer.waitUntil(() -> accounts.users.get("13800000003").wrongPasswords == 2);
        page.findViewById(R.id.confirm_login_button_view).performClick();
        // The third attempt opens the SMS code page with type "l" instead of sending the password
        // again.
        Intent code = next(page);
        assertEquals("l", code.getStringExtra("type"));
        Intent home = enterCode(code, accounts.lastCode("13800000003"));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(server.tokens.get(sp.getValue("sp_token")));
    }

    @Test
    public void unregisteredPhoneOffersRegistration() throws Exception {
        RegistrationPageActivity page = login("13800000004", "secret12");
        // The server's answer arrives asynchronously, so the dialog is awaited instead of read at
        // once.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机号未注册", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming sends a code and opens the code page in register mode.
        assertEquals("r", next(page).getStringExtra("type"));
        assertNotNull(accounts.lastCode("13800000004"));
    }

    @Test
    public void incompleteFormSendsNothing() throws Exception {
        RegistrationPageActivity page = loginPage("0");
        type(page, R.id.et_username, "13800000005");
        page.findViewById(R.id.confirm_login_button_view).performClick();
        // The login form, with a phone but no password, shows a toast instead of logging in.
        assertEquals("请输入正确的账号密码", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.register_button).performClick();
        // Seven digits is not a full phone number.
        type(page, R.id.register_et_username, "1380000");
        page.findViewById(R.id.confirm_login_button_view).performClick();
        // Exactly two toasts, one for each rejected form.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的账号密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringAKnownPhoneSwitchesToLogin() throws Exception {
        accounts.addUser("13800000006", "secret12");
        RegistrationPageActivity page = loginPage("1");
        type(page, R.id.register_et_username, "13800000006");
        page.findViewById(R.id.confirm_login_button_view).performClick();
        // The server reports the phone as known, and the page switches to its login form with the
        // number carried over.
        TestServer.waitUntil(() -> page.findViewById(R.id.sign_in_linearlayout).getVisibility() == View.VISIBLE);
        assertEquals("138 0000 0006", ((EditText) page.findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void expiredSmsCodeMarksTheBoxesUntilANewOneIsSent() throws Exception {
        accounts.addUser("13800000007", "secret12");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_password_clearedittext, "13800000007");
        forget.findViewById(R.id.confirm_login_button_view).performClick();
        Intent intent = next(forget);
        // The code is expired after the intent is taken but before the code page opens, so
        // entering it fails.
        accounts.codes.get("13800000007").expiresAt = 0;
        VerificationCodeActivity page = start(intent, VerificationCodeActivity.class);
        pin(page, accounts.lastCode("13800000007"));
        TestServer.waitUntil(() -> page.findViewById(R.id.error_prompt_textview_one).getVisibility() == View.VISIBLE);
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so an expired code does not advance.
        assertNull(shadowOf(page).getNextStartedActivity());

        TextView resend = page.findViewById(R.id.timeButton_textview);
        assertFalse(resend.isEnabled());
        // The resend link stays disabled during its countdown; advancing the clock 61 seconds lets
        // the countdown finish and relabels it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", resend.getText().toString());
        resend.performClick();
        // A resend issues a new code with a real expiry, which ends the wait.
        TestServer.waitUntil(() -> accounts.codes.get("13800000007").expiresAt > 0);
        pin(page, accounts.lastCode("13800000007"));
        // A valid code from the forgot-password flow leads to the password-setting page.
        assertEquals(SettingLoginPasswordActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordResetsIt() throws Exception {
        accounts.addUser("13800000008", "secret12");
        RegistrationPageActivity page = loginPage("0");
        page.findViewById(R.id.forget_password_textview).performClick();
        ForgetPasswordActivity forget = start(next(page), ForgetPasswordActivity.class);
        type(forget, R.id.et_password_clearedittext, "13800000008");
        forget.findViewById(R.id.confirm_login_button_view).performClick();
        Intent code = next(forget);
        // Type "f" marks the forgot-password flow; the next page titles itself for a reset.
        assertEquals("f", code.getStringExtra("type"));
        SettingLoginPasswordActivity reset = start(enterCode(code, accounts.lastCode("13800000008")), SettingLoginPasswordActivity.class);
        assertEquals("重置登录密码", ((TextView) reset.findViewById(R.id.sign_in_button)).getText().toString());
        type(reset, R.id.et_password_clearedittext, "newpass1");
        reset.findViewById(R.id.confirm_login_button).performClick();
        // Consumes the home intent; only the toast and the stored password are checked.
        next(reset);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", accounts.users.get("13800000008").password);
    }

    @Test
    public void forgotPasswordOfUnknownPhoneShowsHint() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_password_clearedittext, "13800000009");
        forget.findViewById(R.id.confirm_login_button_view).performClick();
        // An unknown phone shows a hint block instead of opening the code page.
        TestServer.waitUntil(() -> forget.findViewById(R.id.linearLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void environmentSwitchRelabelsTheButton() throws Exception {
        sp.putValue("sp_env", "env_dev");
        RegistrationPageActivity page = loginPage("0");
        TextView env = page.findViewById(R.id.btn_switch_env);
        // The button label follows the sp_env value stored before the page is built.
        assertEquals("当前环境是DEV", env.getText().toString());
        env.performClick();
        ChangeEnvActivity change = start(next(page), ChangeEnvActivity.class);
        ListView list = change.findViewById(R.id.list_view);
        // Row 2 of the environment list selects env_sit.
        list.getAdapter().getView(2, null, list).findViewById(R.id.list_item).performClick();
        assertEquals("env_sit", sp.getValue("sp_env"));
        assertEquals(1, shadowOf(change).getResultCode());
        assertTrue(change.isFinishing());
        // Robolectric does not pass results between separately built activities, so the result
        // code is delivered by hand to the page that asked for it.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 1, null);
        assertEquals("当前环境是SIT", env.getText().toString());
    }

    private Activity launch() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Same 600 ms advance as the first test, so the launcher's delayed routing has run before
        // the caller reads its intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return launcher;
    }

    private RegistrationPageActivity loginPage(String state) {
        // The state extra chooses the form: "0" login, "1" register.
        Intent intent = new Intent().putExtra("state", state);
        return Robolectric.buildActivity(RegistrationPageActivity.class, intent).setup().get();
    }

    private RegistrationPageActivity login(String phone, String password) {
        RegistrationPageActivity page = loginPage("0");
        type(page, R.id.et_username, phone);
        type(page, R.id.et_password, password);
        // The click sends the login request; callers check the outcome.
        page.findViewById(R.id.confirm_login_button_view).performClick();
        return page;
    }

    /** Opens the code page of the intent, enters the code and returns the page it opens next. */
    private Intent enterCode(Intent intent, String code) throws Exception {
        VerificationCodeActivity page = start(intent, VerificationCodeActivity.class);
        pin(page, code);
        return next(page);
    }

    private static void pin(Activity page, String code) {
        // The pin view's first child is an EditText that takes the whole code in one setText,
        // unlike type.
        ViewGroup pinview = page.findViewById(R.id.editview_pinview);
        ((EditText) pinview.getChildAt(0)).setText(code);
    }

    /** Types like a user, one character at a time, so the screen's formatting runs. */
    private static void type(Activity page, int id, String text) {
        EditText field = page.findViewById(id);
        for (char c : text.toCharArray()) {
            // Appending each character fires the field's text watchers once per character, as a
            // user's typing would.
            field.append(String.valueOf(c));
        }
    }

    private static Intent next(Activity from) throws Exception {
        // Peek waits without consuming; getNextStartedActivity then removes the intent, so a
        // second call sees the next one.
        TestServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Failing here names the wrong target class before any activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
