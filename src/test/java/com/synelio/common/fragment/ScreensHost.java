/*
 * Sets up, for each test, the environment the library's screens expect. It starts a test server,
 * creates a user and stores its token where the library reads it, and builds the card desk
 * activity that hosts the screens. A catcher records every EventBus event posted during the test,
 * and last() searches that record. push() and tapRow() wait on the main flow, so that subclasses
 * act only on screens that are resumed and lists that are bound.
 */
package com.synelio.common.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.synelio.common.R;

import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AccountApi;
import server.GatewayServer;
import server.LibraryScreensApi;
import testing.TestServer;

/** The library's host as its callers run it: a logged-in user, the server, and the card desk. */
public abstract class ScreensHost {

    protected GatewayServer server;
    protected LibraryScreensApi api;
    /**
     * The id returned by the server when the test user was added. It is mapped to the token
     * "tok-me".
     */
    protected String me;
    protected BaseCardDeskActivity desk;
    /** Every event posted while the test runs. */
    protected final List<Object> posted = new ArrayList<>();

    /**
     * greenrobot EventBus delivers to public onEvent methods by parameter type, so an Object
     * parameter receives every posted event.
     */
    public class Catcher {
        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    private final Catcher catcher = new Catcher();

    /**
     * The order is: the server and user exist, then the token is stored, then the desk is built,
     * so the desk starts as a logged-in session. The catcher is registered last, so events posted
     * during desk setup are not recorded.
     */
    @Before
    public void startHost() throws Exception {
        server = TestServer.start();
        api = server.api(LibraryScreensApi.class);
        me = server.api(AccountApi.class).addUser("13800000001", "pw");
        server.tokens.put("tok-me", me);
        BaseApplication.sp.putValue("sp_token", "tok-me");
        desk = Robolectric.buildActivity(BaseCardDeskActivity.class).setup().get();
        EventBus.getDefault().register(catcher);
    }

    @After
    public void stopHost() {
        // The default EventBus is process-wide, so unregistering keeps this test's catcher from
        // recording events of later tests.
        EventBus.getDefault().unregister(catcher);
        server.stop();
    }

    /** Pushes the screen as a caller does and waits until it is shown. */
    protected <T extends Fragment> T push(T screen) throws Exception {
        desk.pushFragment(screen);
        TestServer.waitUntil(screen::isResumed);
        return screen;
    }

    /** Taps the row's view (id 0: the whole row) as the list binds it. */
    @SuppressWarnings("unchecked")
    protected void tapRow(Fragment screen, int position, int id) throws Exception {
        // Waits until the adapter has more than `position` items, so binding that position cannot
        // run past the data.
        RecyclerView rv = screen.getView().findViewById(R.id.rv_content);
        TestServer.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // Creates and binds a fresh holder for the position, so the click runs exactly the
        // listeners bound for it, even if the row is off screen.
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(vh, position);
        (id == 0 ? vh.itemView : vh.itemView.findViewById(id)).performClick();
    }

    @SuppressWarnings("unchecked")
    protected <T> T last(Class<T> type) {
        // Scans from the newest event backwards and returns the most recent event of the type, or
        // null if none was posted.
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (type.isInstance(posted.get(i))) {
                return (T) posted.get(i);
            }
        }
        return null;
    }
}
