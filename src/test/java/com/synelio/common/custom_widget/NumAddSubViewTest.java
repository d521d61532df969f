/*
 * Tests `NumAddSubView`, a stepper with plus and minus buttons. Its limits and start value come
 * from `intMinValue`, `intMaxValue` and `intDefaultValue` attributes. With range 1–3 and start 2,
 * steps stop at each end and the button at that end is disabled. A number typed on the app
 * keyboard dialog is clamped when the dialog closes. A second case builds the view in a themed
 * wrapper instead of the activity itself and checks that one step is counted.
 */
package com.synelio.common.custom_widget;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.synelio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumAddSubViewTest {

    /** A tap as the stepper sees it: touch-down fixes the step's sign, then the click. */
    private static void tap(View button) {
        // Down then cancel ends the touch without firing a click from it, so the `performClick`
        // below gives exactly one step.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        button.performClick();
    }

    @Test
    public void stepsAndTypedValuesStayWithinTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumAddSubView view = new NumAddSubView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.intMinValue, "1")
                .addAttribute(R.attr.intMaxValue, "3")
                .addAttribute(R.attr.intDefaultValue, "2")
                .build());
        View plus = view.findViewById(R.id.idPlusIv);
        View sub = view.findViewById(R.id.idSubIv);

        tap(plus);
        tap(plus);
        // Starting at 2 with a maximum of 3, the first tap gives 3 and the second leaves it at 3.
        assertEquals(3, view.getIntNumber());
        assertFalse(plus.isEnabled());

        tap(sub);
        tap(sub);
        // From 3, two taps give 2 and then 1, the minimum. The minus button is disabled and the
        // plus button is enabled again.
        assertEquals(1, view.getIntNumber());
        assertFalse(sub.isEnabled());
        assertTrue(plus.isEnabled());

        // A number typed on the app keyboard is clamped to the maximum when the keyboard closes.
        view.findViewById(R.id.et_input_number).performClick();
        // 25 is above the maximum of 3. Cancelling the dialog closes the keyboard, and idling runs
        // the posted work that clamps the value to 3.
        view.getKeyboardView().getContentEditText().setText("25");
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, view.getIntNumber());
    }

    @Test
    public void stepperInAThemedContextCountsItsSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view's context here is a `ContextThemeWrapper`, not the `Activity` itself.
        NumAddSubView view = new NumAddSubView(new ContextThemeWrapper(activity, R.style.KeyboardDialog),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.intMinValue, "1")
                        .addAttribute(R.attr.intMaxValue, "9")
                        .addAttribute(R.attr.intDefaultValue, "2")
                        .build());
        activity.setContentView(view);

        tap(view.findViewById(R.id.idPlusIv));
        // Start 2 plus one step gives 3.
        assertEquals(3, view.getIntInputNum());
    }
}
