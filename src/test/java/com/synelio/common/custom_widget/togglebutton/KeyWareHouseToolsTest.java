/*
 * Drives the warehouse key dialog through its on-screen key buttons. Buttons are found by their
 * label, anywhere under the dialog's decor view. The test sets preset text, a hint, a maximum
 * length of 4, a text watcher and a confirm listener through the builder. It then types three
 * keys, one of which goes past the limit. Finally it confirms with the platform's OK label and
 * checks the reported text and that the dialog has closed.
 */
package com.synelio.common.custom_widget.togglebutton;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.synelio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyWareHouseToolsTest {

    /** Taps the visible, enabled key button labelled label. */
    private static void tap(View root, String label) {
        // Fails with the label as the message when no such button exists, or when it is hidden or
        // disabled, so a click is never sent to a key the user could not press.
        Button key = find(root, label);
        assertTrue(label, key != null && key.isShown() && key.isEnabled());
        key.performClick();
    }

    /**
     * Depth-first search in child order that returns the first Button whose text equals label, or
     * null when none matches. contentEquals compares the text as a CharSequence, so styled text
     * also matches.
     */
    private static Button find(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void contentBarTakesPresetTextHintMaxLengthAndWatcher() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> seen = new ArrayList<>();
        final List<String> confirmed = new ArrayList<>();
        Dialog dialog = new KeyWareHouseTools.Builder(activity)
                .isShowContentBar(true)
                .setText("A1")
                .setHint("Bin")
                .setMaxLength(4)
                .setTextWatchListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        seen.add(s.toString());
                    }
                })
                .setOnContentDataConfirmListener(confirmed::add)
                .create();
        // Runs work queued on the main looper by create() before the content field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Keys are searched from the window's decor view, so buttons anywhere in the dialog can be
        // found.
        View root = dialog.getWindow().getDecorView();
        // The text field lives inside the keyboard view, which hands it out through
        // getContentEditText.
        EditText content = ((VirtualHousewhareKeyBoardView) dialog.findViewById(R.id.keyboard_new)).getContentEditText();
        assertEquals("A1", content.getText().toString());
        assertEquals("Bin", content.getHint().toString());

        // Traced: "A1" + "-" gives "A1-", then "B" gives "A1-B", which is 4 characters. The "7"
        // would make 5 and is not added because of setMaxLength(4).
        tap(root, "-");
        tap(root, "B");
        tap(root, "7");
        assertEquals("A1-B", content.getText().toString());
        // The watcher's latest afterTextChanged call saw the final text.
        assertEquals("A1-B", seen.get(seen.size() - 1));

        // The confirm key is labelled with the platform's OK string; the confirm passes the
        // field's text to the listener and closes the dialog.
        tap(root, activity.getString(android.R.string.ok));
        assertEquals("[A1-B]", confirmed.toString());
        assertFalse(dialog.isShowing());
    }
}
