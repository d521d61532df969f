/*
 * Shows the singleton list action bar on an activity with a count of 3 and two buttons, then takes
 * its content from the latest popup window. It checks the badge text, the position reported by a
 * button tap, the capped badge after a count update and the hiding of an unused third button. The
 * bar is dismissed at the end because the singleton outlives the test.
 */
package com.synelio.common.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.synelio.common.R;
import com.synelio.common.bean.BottomDialogViewBean;
import com.synelio.common.custom_widget.lable.NumberLableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10.16: the floating list action bar shows its buttons and cart count and reports taps by position. */
@RunWith(RobolectricTestRunner.class)
public class ListActionBarUtilsTest {

    @Test
    public void buttonsReportTheirPositionAndTheBadgeCapsTheCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> taps = new ArrayList<>();
        ListActionBarUtils bar = ListActionBarUtils.getInstance();
        bar.showActionBar(activity, 3, new ListActionBarUtils.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                taps.add(position);
            }

            @Override
            public void clickListener(int itemPosition, Dialog dialog, View view) {
            }
        }, new BottomDialogViewBean(R.drawable.ic_launcher, "加入"), new BottomDialogViewBean(R.drawable.ic_launcher, "结算"));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberLableView badge = (NumberLableView) content.findViewById(R.id.lab_nlv);
        assertEquals("3", badge.getLableText());

        // The second button reports position 2, so positions are counted from 1.
        content.findViewById(R.id.btn2).performClick();
        // 150 is over 99, so the badge shows "99+" and not the number itself.
        bar.setCount(activity, 150);
        content.measure(0, 0);
        assertEquals("[2]", taps.toString());
        assertEquals("99+", badge.getLableText());
        assertEquals(View.GONE, content.findViewById(R.id.btn3).getVisibility());
        // The bar comes from getInstance, so it is dismissed here to keep its popup out of later
        // tests.
        bar.dimssActionBar();
    }
}
