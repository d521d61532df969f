/*
 * A step-by-step run of the app as a user would take it, printing each screen. Each action works
 * on the current screen, and then open() takes the activity that screen started, builds it with
 * that intent and prints its visible texts. The walk therefore moves forward only when the app
 * itself navigates. next() polls with TestServer.waitUntil because the screens change after
 * asynchronous server replies. The SMS code comes straight from AccountApi, and the token in
 * BaseApplication.sp is the state that carries from the first launch to the second.
 */
package com.synelio.fastwarehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseApplication;
import com.synelio.fastwarehouse.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountApi;
import server.GatewayServer;
import testing.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example (mvn -B test -Dtest=StartExample): the host's part. It starts the
 * replacement server (which points the app's setting at it), lets Robolectric create the app's
 * Application, starts the launcher and goes on as a user would: agreement, registration by SMS code,
 * password, then a password login with the new account. It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final String PHONE = "13900000000";
    private static final String PASSWORD = "start123";

    @Test
    public void run() throws Exception {
        // The try/finally stops the server even when a step throws.
        GatewayServer server = GatewayServer.start();
        try {
            System.out.println("server: " + server.baseUrl() + "  application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Advances the main looper clock by 600 ms, which runs tasks posted with delays up to
            // that, before open() looks for the screen the launcher starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            screen = open(screen);
            screen.findViewById(R.id.consent_button).performClick();
            screen = open(screen);
            // Typing character by character makes the field see one edit per character, as with a
            // keyboard.
            type(screen, R.id.register_et_username, PHONE);
            screen.findViewById(R.id.confirm_login_button_view).performClick();
            screen = open(screen);
            String code = server.api(AccountApi.class).lastCode(PHONE);
            System.out.println("  SMS code from the server: " + code);
            ((EditText) ((ViewGroup) screen.findViewById(R.id.editview_pinview)).getChildAt(0)).setText(code);
            screen = open(screen);
            type(screen, R.id.et_password_clearedittext, PASSWORD);
            screen.findViewById(R.id.confirm_login_button).performClick();
            // Only next() is called here, so the screen after the password is named but not built.
            next(screen);
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast() + ", token: " + BaseApplication.sp.getValue("sp_token"));

            System.out.println("logging out and in again with the password");
            // Clears the stored token so the second launcher starts without the session from the
            // registration.
            BaseApplication.sp.putValue("sp_token", null);
            screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            screen = open(screen);
            type(screen, R.id.et_username, PHONE);
            type(screen, R.id.et_password, PASSWORD);
            screen.findViewById(R.id.confirm_login_button_view).performClick();
            open(screen);
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast() + ", token: " + BaseApplication.sp.getValue("sp_token")
                    + ", user " + BaseApplication.sp.getValue("sp_user_account"));
        } finally {
            server.stop();
        }
    }

    /** Starts the screen that the previous one opened and prints it. */
    private static Activity open(Activity from) throws Exception {
        // Class.forName on the intent's component, narrowed with asSubclass, builds whichever
        // activity the app started. A class that is not an Activity fails at that point.
        Intent intent = next(from);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StringBuilder sb = new StringBuilder();
        texts(screen.getWindow().getDecorView(), sb);
        System.out.println(screen.getClass().getSimpleName() + ":" + sb);
        return screen;
    }

    private static void texts(View v, StringBuilder sb) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree, so only
        // what a user could see is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint instead. A view with neither text nor hint adds
            // nothing.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append(" [").append(s).append(']');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /**
     * The peek call leaves the start in the queue while waitUntil polls. getNextStartedActivity
     * then consumes it, so the following call sees the next start.
     */
    private static Intent next(Activity from) throws Exception {
        TestServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("  → " + intent.getComponent().getShortClassName());
        return intent;
    }
}
