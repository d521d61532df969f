/*
 * Checks the search-history store of DbUtils in the Robolectric application context. Each entry
 * belongs to one user, app and screen. The test adds twelve values to one screen, repeats one of
 * them with a newer time, and adds one value to another screen. It then checks the size cap of 10,
 * that the newest entry comes first, that values are not repeated, and that deleting one screen's
 * history leaves the other screen's history alone.
 */
package com.synelio.common.db;

import android.content.Context;

import com.synelio.common.bean.SearchHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills only the identity fields (user, app, screen) that scope the history, so the same bean
     * also serves as the query and delete key.
     */
    private SearchHistoryBean key(String screen) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setUserName("u1");
        bean.setAppName("appfastwarehouse");
        bean.setBusName(screen);
        return bean;
    }

    private void search(String screen, String value, long time) {
        SearchHistoryBean bean = key(screen);
        bean.setSearchValue(value);
        bean.setTimeStamp(time);
        bean.setStatus(1);
        // 10 is the most entries kept for this key.
        DbUtils.addSearchHis(bean, context, 10);
    }

    private List<String> values(String screen) {
        List<String> out = new ArrayList<>();
        for (SearchHistoryBean bean : DbUtils.queryAllSearchHis(context, key(screen))) {
            out.add(bean.getSearchValue());
        }
        return out;
    }

    @Test
    public void historyIsPerScreenNewestFirstWithoutRepeatsAndAtMostTen() {
        // Adds v0 to v11 with times 1000 to 1011, which is two more than the cap.
        for (int i = 0; i < 12; i++) {
            search("SearchA", "v" + i, 1000L + i);
        }
        // v5 again, now the newest at time 2000, so it must move to the front and not appear
        // twice.
        search("SearchA", "v5", 2000L);
        search("SearchB", "other", 3000L);

        List<String> a = values("SearchA");
        assertEquals(10, a.size());
        // v5 comes first with time 2000, then v11 with time 1011.
        assertEquals("v5", a.get(0));
        assertEquals("v11", a.get(1));
        assertEquals(a.indexOf("v5"), a.lastIndexOf("v5"));

        // Deletes by SearchA's key only, so SearchB's single entry stays.
        DbUtils.delAllSearchHis(context, key("SearchA"));
        assertTrue(values("SearchA").isEmpty());
        assertEquals(1, values("SearchB").size());
    }
}
