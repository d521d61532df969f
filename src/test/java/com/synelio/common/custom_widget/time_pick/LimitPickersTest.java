/*
 * Drives the limited date and time range dialogs through their wheels and buttons, and reads back
 * what each reports to its listener. The start and end panels reuse the same wheel ids, so every
 * lookup goes through the panel's layout first. The date test checks that the start opens on the
 * given date, that the start stops at the configured minimum, and that "不限" on the end reports "".
 * The time tests check that an end earlier than the start is refused. They also check that an end
 * is accepted when the start is unlimited.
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J10.12: the limited pickers open on the given values, keep to their bounds and report "" for "不限". */
@RunWith(RobolectricTestRunner.class)
public class LimitPickersTest {

    /**
     * Searching inside panel is what tells the start wheels apart from the end wheels, since both
     * panels use ids such as loop_year; a search from the dialog root would find the first match
     * only.
     */
    private static LoopView wheel(Dialog dialog, int panel, int id) {
        return (LoopView) dialog.findViewById(panel).findViewById(id);
    }

    /**
     * Joins the year, month and day values of one panel with "-", for example "2024" + "-" + "05"
     * + "-" + "10".
     */
    private static String ymd(Dialog d, int panel) {
        return wheel(d, panel, R.id.loop_year).getCurrentItemValue() + "-" + wheel(d, panel, R.id.loop_month).getCurrentItemValue()
                + "-" + wheel(d, panel, R.id.loop_day).getCurrentItemValue();
    }

    @Test
    public void dateRangeOpensOnItsDateClampsToTheMinimumAndLeavesAnUnlimitedEndEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        Dialog dialog = new LimitDatePickerDialog.Builder(activity)
                .setData("2024-05-10").setMinYear(2020).setMinMonth(3).setMinDay(5)
                .setOnDateSelectedListener(new LimitDatePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(String startDay, String endDay) {
                        picked.add(startDay + "|" + endDay);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).create();
        dialog.show();
        // setData put the start panel on the given date before any wheel was moved.
        assertEquals("2024-05-10", ymd(dialog, R.id.start_time_data_layout));

        // the user turns the start to January 2020, then to the 1st: both stop at the minimum
        wheel(dialog, R.id.start_time_data_layout, R.id.loop_year).setCurrentItem("2020");
        // setCurrentItem only moves a wheel; onItemSelected is then called by hand, as the end of
        // a real scroll would do, so the dialog reacts to the new value.
        LoopView month = wheel(dialog, R.id.start_time_data_layout, R.id.loop_month);
        month.setCurrentItem("01");
        month.onItemSelected();
        LoopView day = wheel(dialog, R.id.start_time_data_layout, R.id.loop_day);
        day.setCurrentItem("01");
        day.onItemSelected();
        // Traced: 2020-01 is before the minimum of 2020-03, so the month goes to "03". Day 01 in
        // March 2020 is before the minimum day of 5, so the day goes to "05".
        assertEquals("2020-03-05", ymd(dialog, R.id.start_time_data_layout));

        // Switches to the end panel, marks the end as unlimited, and confirms. The listener then
        // gets the start with an empty end: "2020-03-05" + "|" + "".
        dialog.findViewById(R.id.end_layout).performClick();
        dialog.findViewById(R.id.no_limit_btn).performClick();
        dialog.findViewById(R.id.tx_finish).performClick();
        assertEquals("[2020-03-05|]", picked.toString());
    }

    /** A time range opened on 10:30 with its end wheels on 09:00; picks go to picked as "start|end". */
    private static Dialog timeRange(final List<String> picked) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The end wheels are set to 09:00, earlier than the 10:30 start, so a confirm made without
        // touching the end must be refused.
        return new LimitTimePickerDialog.Builder(activity).setData("10:30").setEndSelectHour(9).setEndSelectMin(0)
                .setOnDateSelectedListener(new LimitTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(String start, String end) {
                        picked.add(start + "|" + end);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).create();
    }

    @Test
    public void timeRangeOpensOnItsTimeAndRefusesAnEarlierEnd() {
        final List<String> picked = new ArrayList<>();
        Dialog dialog = timeRange(picked);
        dialog.show();
        LoopView startHour = wheel(dialog, R.id.start_time_data_layout, R.id.loop_hour);
        assertEquals("10:30", startHour.getCurrentItemValue() + ":" + wheel(dialog, R.id.start_time_data_layout, R.id.loop_min).getCurrentItemValue());
        // Sends the start's selection once, so the dialog has taken in the 10:30 start before the
        // first confirm.
        startHour.onItemSelected();

        View finish = dialog.findViewById(R.id.tx_finish);
        // With the start at 10:30 and the end at 09:00, the confirm is refused and the listener is
        // not called.
        finish.performClick();
        assertEquals(0, picked.size());

        dialog.findViewById(R.id.end_layout).performClick();
        LoopView endHour = wheel(dialog, R.id.end_time_data_layout, R.id.loop_hour);
        // Only the end hour changes; the minute stays at 00, so the range 10:30 to 18:00 is valid
        // and gets reported.
        endHour.setCurrentItem("18");
        endHour.onItemSelected();
        finish.performClick();
        assertEquals("[10:30|18:00]", picked.toString());
    }

    @Test
    public void timeRangeWithAnUnlimitedStartAcceptsAnEndBeforeTheStartWheels() {
        final List<String> picked = new ArrayList<>();
        Dialog dialog = timeRange(picked);
        dialog.show();

        // 不限 for the start moves to the end panel, where the user settles on 09:00
        dialog.findViewById(R.id.no_limit_btn).performClick();
        LoopView endHour = wheel(dialog, R.id.end_time_data_layout, R.id.loop_hour);
        endHour.setCurrentItem("09");
        endHour.onItemSelected();
        dialog.findViewById(R.id.tx_finish).performClick();
        // The unlimited start is reported as "", and 09:00 is accepted even though the start
        // wheels still show 10:30.
        assertEquals("[|09:00]", picked.toString());
    }
}
