/*
 * Tests `CustomSelectDialog` and `LinkageSelectDialog`, both built through their `Builder`s with a
 * `DataProvider` that makes rows from the code of the row tapped above. Row codes grow level by
 * level, e.g. "0" to "0/1" to "0/1/2", so a reported pick spells out the path taken. Both dialogs
 * report into the shared `picks` list through `report`, so its order shows which dialog reported
 * and how often. The pick helpers show a dialog, tap one row per level, idling the main looper
 * after each tap, and assert that the dialog has closed. One case checks three-level dialogs; the
 * other checks that the four-level dialogs keep working when a later dialog has shorter lists.
 */
package com.synelio.common.custom_widget.address_dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.synelio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J10.12: the cascading select dialogs load each level from their DataProvider and report the pick once. */
@RunWith(RobolectricTestRunner.class)
public class SelectDialogsTest {

    /** Three levels under the root "0"; the rows of a level are named after the row that opened them. */
    private final DataProvider provider = new DataProvider() {
        @Override
        public void provideData(int level, String code, DataReceiver receiver) {
            List<CustomSelectBean> rows = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // For level 1 with code "0", the rows are "0/0", "0/1" and "0/2", each using its
                // code as its name. The flag is true on every level but the last. Picking rows 1,
                // 2 and 0 therefore yields "0/1 0/1/2 0/1/2/0".
                rows.add(new CustomSelectBean(code + "/" + i, code + "/" + i, level < 3));
            }
            receiver.send(rows);
        }
    };

    private final List<String> picks = new ArrayList<>();

    private void report(CustomSelectBean p, CustomSelectBean c, CustomSelectBean d, CustomSelectBean s) {
        // Three-level dialogs report a null street, which prints as "null".
        picks.add(p.getName() + " " + c.getName() + " " + d.getName() + " " + (s == null ? null : s.getName()));
    }

    /**
     * Read by `fourLevels` on every request, so changing them between rounds changes the list
     * sizes that the next dialogs load.
     */
    private int provinces;
    private int streets;

    /** Four levels; the first level has provinces rows and the street level has streets rows. */
    private final DataProvider fourLevels = new DataProvider() {
        @Override
        public void provideData(int level, String code, DataReceiver receiver) {
            List<CustomSelectBean> rows = new ArrayList<>();
            // Level 1 lists `provinces` rows, level 4 lists `streets` rows, and the levels between
            // list three.
            for (int i = 0; i < (level == 1 ? provinces : level == 4 ? streets : 3); i++) {
                rows.add(new CustomSelectBean(code + "/" + i, code + "/" + i, level < 4));
            }
            receiver.send(rows);
        }
    };

    private static void tap(Dialog dialog, int list, int row) {
        ((ListView) dialog.findViewById(list)).performItemClick(null, row, row);
        // Idling lets the next level load before the following tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickThreeLevels(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog, R.id.lv_p, 1);
        tap(dialog, R.id.lv_c, 2);
        tap(dialog, R.id.lv_d, 0);
        assertFalse(dialog.isShowing());
    }

    private void pickStreet(Dialog dialog, int province, int street) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog, R.id.lv_p, province);
        tap(dialog, R.id.lv_c, 2);
        tap(dialog, R.id.lv_d, 0);
        tap(dialog, R.id.lv_s, street);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStalePickFromAnEarlierDialogDoesNotCrashTheNextOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomSelectDialog.SelectionListener custom = new CustomSelectDialog.SelectionListener() {
            @Override
            public void setSelection(CustomSelectBean p, CustomSelectBean c, CustomSelectBean d, CustomSelectBean s) {
                report(p, c, d, s);
            }
        };
        LinkageSelectDialog.SelectionListener linkage = new LinkageSelectDialog.SelectionListener() {
            @Override
            public void setSelection(CustomSelectBean p, CustomSelectBean c, CustomSelectBean d, CustomSelectBean s) {
                report(p, c, d, s);
            }
        };
        // The first dialogs of each kind end on province 1 and street 2 of three; the next ones
        // list one province and one street.
        int[][] rounds = {{3, 3, 1, 2}, {1, 1, 0, 0}};
        for (int[] round : rounds) {
            provinces = round[0];
            streets = round[1];
            pickStreet(new CustomSelectDialog.Builder(activity).setDeep(CustomSelectDialog.DEEP_FOUR).setDataProvider(fourLevels)
                    .setSelectListener(custom).create(), round[2], round[3]);
            pickStreet(new LinkageSelectDialog.Builder(activity).setDeep(LinkageSelectDialog.DEEP_FOUR).setDataProvider(fourLevels)
                    .setSelectListener(linkage).create(), round[2], round[3]);
        }
        String first = "0/1 0/1/2 0/1/2/0 0/1/2/0/2";
        String next = "0/0 0/0/2 0/0/2/0 0/0/2/0/0";
        // Four entries: in each round the custom dialog reports first and then the linkage dialog.
        // Round two, picking rows 0, 2, 0 and 0, gives "0/0 0/0/2 0/0/2/0 0/0/2/0/0".
        assertEquals("[" + first + ", " + first + ", " + next + ", " + next + "]", picks.toString());
    }

    @Test
    public void bothDialogsReportTheThreeLevelsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pickThreeLevels(new CustomSelectDialog.Builder(activity).setDeep(CustomSelectDialog.DEEP_THREE).setDataProvider(provider)
                .setSelectListener(new CustomSelectDialog.SelectionListener() {
                    @Override
                    public void setSelection(CustomSelectBean p, CustomSelectBean c, CustomSelectBean d, CustomSelectBean s) {
                        report(p, c, d, s);
                    }
                }).create());
        pickThreeLevels(new LinkageSelectDialog.Builder(activity).setDeep(LinkageSelectDialog.DEEP_THREE).setDataProvider(provider)
                .setSelectListener(new LinkageSelectDialog.SelectionListener() {
                    @Override
                    public void setSelection(CustomSelectBean p, CustomSelectBean c, CustomSelectBean d, CustomSelectBean s) {
                        report(p, c, d, s);
                    }
                }).create());
        // Each three-level dialog reports once, after the district tap, with rows 1, 2 and 0 and
        // no street.
        String pick = "0/1 0/1/2 0/1/2/0 null";
        assertEquals("[" + pick + ", " + pick + "]", picks.toString());
    }
}
