/*
 * Checks that the date interval dialog refuses an end date before the start date and shows a
 * toast, and that it reports the range once the end wheel is moved later. The end day is read from
 * inside the end panel's layout, because both panels use the same wheel ids. The listener records
 * "start end" for each accepted confirm.
 */
package com.synelio.common.custom_widget.time_pick;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.synelio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeIntervalDialogTest {

    @Test
    public void anEndBeforeTheStartIsRefusedAndARangeIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        // YMD mode, opened with the end (May 1) before the start (May 10), so the first confirm
        // must fail.
        Dialog dialog = new TimeIntervalDialog.Builder(activity)
                .setType(TimeIntervalDialog.YMD)
                .setStartData("2024-05-10")
                .setEndData("2024-05-01")
                .setOnDateSelectedListener(new TimeIntervalDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(String startData, String endData, Dialog d) {
                        picked.add(startData + " " + endData);
                    }
                }).create();
        dialog.show();
        View finish = dialog.findViewById(R.id.tx_finish);

        // Refused: the listener is not called, and the toast text is what the user sees.
        finish.performClick();
        assertTrue(picked.isEmpty());
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        // The user turns the end day wheel to the 20th.
        LoopView endDay = (LoopView) dialog.findViewById(R.id.end_time_data_layout).findViewById(R.id.loop_day);
        // No onItemSelected call is needed here: the next confirm reports the day this wheel now
        // shows, giving 2024-05-10 to 2024-05-20.
        endDay.setCurrentItem("20");
        finish.performClick();
        assertEquals("2024-05-10 2024-05-20", picked.get(0));
    }
}
