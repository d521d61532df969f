/*
 * Robolectric tests that open WeexPageActivity through its ARouter route and then act as the
 * page's script would, calling native modules and creating the upload component through the page's
 * WXSDKInstance. open() navigates from the desk inherited from ScreensHost, takes the started
 * intent through started(), builds the activity and waits for the loading view to disappear, so
 * each test starts from a page whose load has ended. Module replies reach the shared answers list
 * through the toPage callback. Tests poll that list with TestServer.waitUntil because replies
 * arrive asynchronously from the server the base class provides. find() walks view trees to reach
 * dialog buttons, lists and the upload grid.
 */
package com.synelio.common.weex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.activity.media.CustomPreviewImageActivity;
import com.synelio.common.activity.media.CustomUploadImageActivity;
import com.synelio.common.custom_widget.media.CustomUploadLayout;
import com.synelio.common.fragment.ScreensHost;
import com.synelio.fastwarehouse.application.MobileApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.LibraryWebApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9.22–J9.24: a Weex page hosted by its route, the native modules and the upload component it uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class WeexTest extends ScreensHost {

    /** Answers that reach the page script. */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Both the one-shot and the keep-alive path append to the same list in arrival order, so a
     * test can't tell which path a module used.
     */
    private final JSCallback toPage = new JSCallback() {
        public void invoke(Object data) {
            answers.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    /**
     * Consumes the next activity start recorded by the application, checks that its class is the
     * expected one and then runs the activity through setup() with that same intent, so the extras
     * set by the caller reach the built instance.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The page name goes in the "where" extra. Waiting for mLoaddingView to be GONE marks the end
     * of the load, whether or not a template was found.
     */
    private WeexPageActivity open(String where) throws Exception {
        ARouter.getInstance().build("/CommonLib/WeexPageActivity").withString("where", where).navigation(desk);
        WeexPageActivity page = started(WeexPageActivity.class);
        TestServer.waitUntil(() -> page.mLoaddingView.getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void pageIsLoadedFromTheServerAndBackGoesToTheScript() throws Exception {
        WeexPageActivity page = open("FeedBack");
        // One child in the container means the rendered view was attached, and the template text
        // shows the content came from the server.
        assertEquals(1, page.mContainer.getChildCount());
        assertTrue(page.mWxsdkInstance.getTemplate().contains("常见问题"));

        // the page's script closes the page on the back event
        WXSDKInstance script = page.mWxsdkInstance;
        // The installed script gets each event the page fires. On closeActivity carrying close_msg
        // it calls the pop module method, and any exception from that call is rethrown as an
        // AssertionError so it fails the test.
        script.setScript((type, data) -> {
            if ("closeActivity".equals(type) && "close_msg".equals(data.get("closeActivity"))) {
                try {
                    script.callModule("WeexCommonModule", "pop");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The back press is expected to reach the script as the closeActivity event; the handler
        // above then pops the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingPageIsReportedAndNothingShown() throws Exception {
        // Uses the "url" extra with a script the server does not have, instead of a "where" name.
        ARouter.getInstance().build("/CommonLib/WeexPageActivity").withString("url", "weex/none.js").navigation(desk);
        WeexPageActivity page = started(WeexPageActivity.class);
        TestServer.waitUntil(() -> page.mLoaddingView.getVisibility() == View.GONE);
        // The loading view still goes away, but the container stays empty because nothing was
        // rendered.
        assertEquals(0, page.mContainer.getChildCount());
    }

    @Test
    public void modulesPostDialogAndOpenPages() throws Exception {
        // Registers an operation under the key OU_3 on the server's API, so that the httpPost call
        // below can fetch it by that id.
        LibraryWebApi.Operation op = new LibraryWebApi.Operation();
        op.operationUkid = "OU_3";
        op.operationName = "盘点";
        server.api(LibraryWebApi.class).operations.put("OU_3", op);
        WXSDKInstance page = open("createRelation").mWxsdkInstance;

        // Arguments: the service path with its version suffix, the JSON body, then the success and
        // failure callbacks. Both callbacks are toPage, so whichever fires lands in answers.
        page.callModule("WeexCommonModule", "httpPost", "TsOperationService.getOperation&version=1.0.0",
                JSON.parseObject("{\"operationUkid\":\"OU_3\"}"), toPage, toPage);
        TestServer.waitUntil(() -> !answers.isEmpty());
        // The reply is a JSON string whose "data" field is itself a JSON string, so it is parsed
        // twice before operationName can be read.
        JSONObject answer = JSON.parseObject((String) answers.get(0));
        assertEquals("0", answer.getString("code"));
        assertEquals("盘点", JSON.parseObject(answer.getString("data")).getString("operationName"));

        // Cleared so the alert's reply becomes the only entry.
        answers.clear();
        Map<String, String> alert = new HashMap<>();
        alert.put("title", "提示");
        alert.put("okTitle", "知道了");
        alert.put("message", "已保存");
        // The alert map supplies the title, button text and message. The button is then found by
        // its okTitle text inside the latest dialog's decor view.
        page.callModule("WeexCommonModule", "alert", alert, toPage);
        TextView ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "知道了");
        ok.performClick();
        // Confirming answers the page exactly once, with an empty string.
        assertEquals(Arrays.asList(""), answers);

        Map<String, String> next = new HashMap<>();
        next.put("url", "weex/maintRelation.js");
        // push opens a second WeexPageActivity for the given url. Its readiness is judged by the
        // container getting its child, not by the loading view.
        page.callModule("WeexCommonModule", "push", next);
        WeexPageActivity second = started(WeexPageActivity.class);
        TestServer.waitUntil(() -> second.mContainer.getChildCount() == 1);
        assertTrue(second.mWxsdkInstance.getTemplate().contains("维护关系"));
    }

    /** The first view of the type (with the text, when given) under v. */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first search that checks the view itself before its children. The TextView cast
        // runs only when text is non-null, so text may be given only for TextView types.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and the
        // method returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void imageBrowserOpensAtTheGivenImage() throws Exception {
        WXSDKInstance page = open("createRelation").mWxsdkInstance;
        // Three URLs and index 1. The index is zero-based, so the preview opens on the second
        // image and its indicator reads 2/3.
        page.callModule("WeexImageBrowserModule", "imageBrowesr",
                Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg", "http://127.0.0.1:1/c.jpg"), 1);
        CustomPreviewImageActivity preview = started(CustomPreviewImageActivity.class);
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.page_indicator)).getText().toString());
    }

    @Test
    public void uploadComponentUploadsPickedImagesAndTellsThePage() throws Exception {
        // Grants camera and storage permissions before the component is created, so its picker
        // path sees them as already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WeexPageActivity host = open("createRelation");
        WXSDKInstance page = host.mWxsdkInstance;
        List<Object> events = new ArrayList<>();
        // Records the imageArray value of every event the component sends. Events without one add
        // null.
        page.setScript((type, data) -> events.add(data.get("imageArray")));
        Map<String, Object> props = new HashMap<>();
        // Turning showDeleteView off is checked at the end of the test against the delete view of
        // the first cell.
        props.put("showDeleteView", false);
        WXComponent grid = page.createComponent("WeexImageUploadComponent", props);
        CustomUploadLayout layout = (CustomUploadLayout) grid.getHostView();
        GridView cells = find(layout, GridView.class, null);
        // The grid's adapter is set later than component creation, so the test waits for it.
        TestServer.waitUntil(() -> cells.getAdapter() != null);

        // While no image is picked, cell 0 holds the plus view that starts picking.
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.item_upload_plus_view).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        // The first item of the dialog's list is expected to start CustomUploadImageActivity for a
        // result, as asserted next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CustomUploadImageActivity.class.getName(), picker.getComponent().getClassName());

        // Writes a one-byte file and returns its absolute path to the host under the
        // key_upload_image_galley_list extra, as if the picker had chosen it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("key_upload_image_galley_list", (Serializable) new ArrayList<>(Arrays.asList(f.getAbsolutePath()))));
        // Earlier events may carry no imageArray, so the wait is for the latest event to hold a
        // non-null list.
        TestServer.waitUntil(() -> !events.isEmpty() && events.get(events.size() - 1) != null);
        List<?> paths = (List<?>) events.get(events.size() - 1);
        assertEquals(1, paths.size());
        // The single path must point under the server's files/item/ address, which means the file
        // was uploaded and the page got the server URL.
        assertTrue(((String) paths.get(0)).startsWith(server.baseUrl() + "files/item/"));
        // the page asked for no delete button on the images
        assertEquals(View.GONE, cells.getAdapter().getView(0, null, cells).findViewById(R.id.item_delete).getVisibility());
    }
}
