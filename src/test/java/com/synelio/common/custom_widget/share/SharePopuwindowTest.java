/*
 * Checks that tapping an item in the share sheet passes that item's tag to the caller's listener,
 * and that the share the listener then starts comes back as a ShareResultEvent. The test
 * subscribes itself to the default EventBus and collects each event message in results. It shows
 * the sheet, lays out its grid, and clicks the second item. It then drains the main looper and
 * checks three things: the tag that was tapped, the posted failure message, and that the popup has
 * closed.
 */
package com.synelio.common.custom_widget.share;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.synelio.common.R;
import com.synelio.common.common.Common;
import com.synelio.common.eventbus_event.ShareResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J10.16, J10.22: a tap on the share sheet reaches the caller, whose share result comes back as an event. */
@RunWith(RobolectricTestRunner.class)
public class SharePopuwindowTest {

    /**
     * Filled by onEvent while the test is registered on the bus; public so the test can read it
     * after unregistering.
     */
    public final List<String> results = new ArrayList<>();

    /**
     * Found by EventBus by its onEvent name and ShareResultEvent parameter, so this method must
     * stay public and keep that signature.
     */
    public void onEvent(ShareResultEvent event) {
        results.add(event.getMsg());
    }

    @Test
    public void theTappedItemSharesAndTheResultIsPosted() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        final List<Object> tapped = new ArrayList<>();
        // Items are added in order, so the grid shows "qq" at index 0 and "wechat" at index 1.
        SharePopuwindow.getInstance(activity)
                .addItem(R.drawable.ic_launcher, "QQ", "qq")
                .addItem(R.drawable.ic_launcher, "微信", "wechat")
                .setOnSheetItemClickListener(new SharePopuwindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(SharePopuwindow sheet, Object tag) {
                        tapped.add(tag);
                        Common.getInstance().shareWeixinFriend(activity, "订单", "快来看", null, "http://127.0.0.1/");
                        sheet.hidePop();
                    }
                }).showPop();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.bottom_gridview_id);
        // The grid makes no child views until it is measured and laid out, and without this
        // getChildAt(1) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 400);

        // Child 1 is the second item added, so the listener should receive the tag "wechat".
        grid.getChildAt(1).findViewById(R.id.share_lin).performClick();
        // Runs whatever the click queued on the main thread, so the share result has been posted
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the asserts leaves the default bus without this test as a
        // subscriber, even when an assert fails.
        EventBus.getDefault().unregister(this);
        assertEquals("[wechat]", tapped.toString());
        // no WeChat client here: the share ends in the platform listener's error
        assertEquals("[weixin_friend_failed]", results.toString());
        assertFalse(popup.isShowing());
    }
}
