/*
 * Builds CustomDialog instances through the Builder on a Robolectric activity. The first test
 * checks that the title is shown, that the cancel and confirm buttons reach their listeners in
 * click order and that dismissing sends the "hor_recovery_timer" broadcast. The second test checks
 * that an input dialog shows the text resource over a longer preset string and puts the cursor at
 * the end of what is shown.
 */
package com.synelio.common.tools.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synelio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void buttonsReachTheirListenersAndDismissResumesTheTimer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("删除")
                .setContent("确定删除吗？")
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog d, View view) {
                        clicks.add("confirm");
                        // The confirm listener dismisses the dialog itself; the broadcast checked
                        // below follows from this dismissal.
                        d.dismiss();
                    }
                })
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog d, View view) {
                        clicks.add("cancel");
                    }
                }).create();
        dialog.show();
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.btn_cancel).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[cancel, confirm]", clicks.toString());

        // Runs the pending main-looper work before the recorded broadcasts are read, and the last
        // one must be the timer-recovery action.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("hor_recovery_timer", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void inputDialogWithPresetAndShorterTextResourcePutsCursorAtShownEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setOnlyConfirmContent("a long preset name")
                .setOnlyConfirmContentTextId(R.string.res_alias_name)
                .inPutDialog();
        dialog.show();
        EditText content = dialog.findViewById(R.id.tv_show_content);
        assertEquals("名称", content.getText().toString());
        // The preset "a long preset name" is 18 characters, but the cursor sits at 2, the length
        // of the displayed "名称", so the selection follows the shown text.
        assertEquals(2, content.getSelectionStart());
        assertEquals(2, content.getSelectionEnd());
    }
}
