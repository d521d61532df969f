/*
 * Drives the fragment stack of a `BaseMainActivity` host through small `BaseTitleFragment` pages
 * under Robolectric. `Page` counts how often its `requestDatas` hook runs. `OtherPage` differs
 * only by class name, so titles and stack lookups by simple name can tell the two apart. The test
 * pushes and pops pages from the host and from the pages themselves. Each stack change is followed
 * by `idle()`, so that work posted to the main looper runs before the asserts. It checks the top
 * of the stack, whether a page is attached, the shown title, and that a page loads its data once
 * when first shown.
 */
package com.synelio.common.activity.base;

import android.view.View;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.response.CommonClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest {

    /**
     * Minimal page: blank layout, a title equal to its simple class name, and a counter that each
     * `requestDatas` call raises by one.
     */
    public static class Page extends BaseTitleFragment {
        int requests;

        @Override
        public void initView(View view) {
        }

        @Override
        public int getContentId() {
            return R.layout.common_fragment_base_blank;
        }

        @Override
        public CharSequence getTitle() {
            return getClass().getSimpleName();
        }

        @Override
        public void onSuccess(CommonClass jsonObject, int what) {
        }

        @Override
        public void requestDatas() {
            requests++;
        }
    }

    /**
     * Exists only to have a different simple name: its title reads "OtherPage", and
     * `isFragmentInStack` and `popFragmentTo` can find it by that name.
     */
    public static class OtherPage extends Page {
    }

    /**
     * Runs the tasks queued on the main looper, so posted stack changes have taken effect before
     * the next assert.
     */
    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pushAndPopGoThroughTheHostStackAndShownPagesLoadTheirData() {
        BaseMainActivity host = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        Page first = new Page();
        Page second = new OtherPage();

        host.pushFragment(first);
        idle();
        assertEquals(1, first.requests);

        // A push made from a page lands on the shared host stack, so `first.peekFragment()` sees
        // `second` on top.
        first.pushFragment(second);
        idle();
        assertEquals("OtherPage", ((TextView) second.getView().findViewById(R.id.fragment_title_text)).getText().toString());
        assertSame(second, first.peekFragment());
        assertTrue(second.isAdded());
        assertEquals(1, second.requests);
        assertTrue(host.isFragmentInStack("OtherPage"));

        second.popFragment();
        idle();
        assertFalse(second.isAdded());
        assertSame(first, host.peekFragment());
        // Coming back to `first` after the pop leaves its count at 1: being uncovered does not
        // call `requestDatas` again.
        assertEquals(1, first.requests);

        first.pushFragment(new OtherPage());
        first.pushFragment(new OtherPage());
        idle();
        // The stack is `Page`, `OtherPage`, `OtherPage`. Popping to the name "Page" removes both
        // `OtherPage` entries and stops at `first`.
        first.popFragmentTo("Page");
        idle();
        assertSame(first, host.peekFragment());

        // Popping the last page leaves the stack empty, and `peekFragment` then returns null.
        first.popFragment();
        idle();
        assertNull(host.peekFragment());
    }
}
