/*
 * Robolectric tests for the media screens, each driven through its real UI: the preview pager
 * opened from the media demo, upload of gallery picks in `UploadConfirmActivity` and deletion from
 * its preview, a camera shot taken while a gallery upload runs, a refused upload type, cropping in
 * `ClipImageActivity`, and the demo video URL. `push`, `desk`, `posted`, `last` and `server` come
 * from `ScreensHost`, and the uploads go to that local server, whose `LibraryWebApi` shows what
 * was stored. Before each case, image downloads are switched off and the "media" content authority
 * is replaced by a stub whose `insert` answers with `mediaCopy`. The helpers `next`, `add` and
 * `pickAndUpload` follow the screen-to-screen hops that the cases share.
 */
package com.synelio.common.activity.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.media.UploadType;
import com.synelio.common.custom_widget.CustomViewPagerInternal;
import com.synelio.common.eventbus_event.UploadImageEvent;
import com.synelio.common.eventbus_event.UploadSuccessEvent;
import com.synelio.common.fragment.MediaFragment;
import com.synelio.common.fragment.ScreensHost;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LibraryWebApi;
import testing.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9.18–J9.21: preview, preview with delete, crop, pick and upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaScreensTest extends ScreensHost {

    /** Where the media store puts a copy; none unless a case sets it. */
    private Uri mediaCopy;

    /**
     * Runs before every case. Registering under the "media" authority makes the `MediaStore`
     * content URIs resolve to the stub below.
     */
    @Before
    public void noRemoteImages() {
        // the demo screen names outside image hosts: they are not fetched
        ImageLoader.getInstance().denyNetworkDownloads(true);
        // the device's media store: nothing indexed, and no copy taken unless a case gives one
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            // Returns null unless a case has set `mediaCopy`; only the camera case sets it.
            public Uri insert(Uri u, ContentValues v) { return mediaCopy; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Writes the text "image <name>" into a cache file. These are not real pictures: the upload
     * case reads the text back from the served URL to show that the stored file holds these bytes.
     */
    private File image(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("image " + name).getBytes());
        }
        return f;
    }

    /**
     * Takes the next activity launch, first from the application and then from `desk`. It asserts
     * the launched class, then builds and sets up that activity with the same intent, so the test
     * can keep driving the new screen.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(desk).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // extras are copied on the way, as between processes
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof List) {
                // Each `List` extra is replaced with a new `ArrayList`. Without this, the sender
                // and the started screen would share one list object in-process, and a change on
                // either side would show on the other.
                intent.putExtra(key, new ArrayList<>((List<?>) intent.getExtras().get(key)));
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void mediaDemoOpensThePreviewPager() throws Exception {
        // The route resolves through ARouter to a `MediaFragment`, which `push` shows so that its
        // button can be clicked.
        Fragment media = (Fragment) ARouter.getInstance().build("/CommonLib/MediaFragment").navigation();
        assertTrue(media instanceof MediaFragment);
        push(media);
        media.getView().findViewById(R.id.btn_preview_group).performClick();
        CustomPreviewImageActivity preview = next(CustomPreviewImageActivity.class);
        CustomViewPagerInternal pager = preview.findViewById(R.id.view_pager);
        // The demo pager holds five images, and on the first page the indicator reads "1/5".
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("1/5", ((TextView) preview.findViewById(R.id.page_indicator)).getText().toString());

        // long press: "set as main" goes back to the upload grid
        pager.getChildAt(0).performLongClick();
        // The long-press dialog's content root holds the options `ListView` as its first child.
        // Option 1 is the one tested here, "set as main", and it should broadcast the position of
        // the pressed page, 0, and finish the preview.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent main = sent.get(sent.size() - 1);
        assertEquals("UploadImageMainAction", main.getAction());
        assertEquals(0, main.getIntExtra("key_upload_image_main_position", -1));
        assertTrue(preview.isFinishing());
    }

    /** Taps the "add" tile, then the popup's button; returns what that button started. */
    private Intent add(UploadConfirmActivity screen, int button) {
        // The last cell is built fresh through the adapter, so the click listener the adapter
        // attaches runs on `performClick`. The button is then looked up in the newest popup
        // window.
        GridView grid = screen.findViewById(R.id.grid_view);
        // the "add" tile is last
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Opens the gallery picker and checks that it is `UploadImageActivity`. It then hands back the
     * files' absolute paths under "key_upload_list", waits for an upload success event, and checks
     * that the grid grew by the number of files, e.g. from 1 cell to 2 for one file.
     */
    private UploadConfirmActivity pickAndUpload(UploadConfirmActivity screen, File... files) throws Exception {
        GridView grid = screen.findViewById(R.id.grid_view);
        int before = grid.getAdapter().getCount();
        Intent picker = add(screen, R.id.btn_gallery);
        assertEquals(UploadImageActivity.class.getName(), picker.getComponent().getClassName());
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        // Clearing `posted` first means only this upload's success event can end the wait below; a
        // leftover event from an earlier pick would otherwise end it at once.
        posted.clear();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("key_upload_list", (Serializable) paths));
        TestServer.waitUntil(() -> last(UploadSuccessEvent.class) != null);
        assertEquals(before + files.length, grid.getAdapter().getCount());
        return screen;
    }

    @Test
    public void pickedImagesAreUploadedAndCanBeDeletedInThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The "URL_UPLOADS_ITEM" type extra is what this case relies on for the server to store
        // the files under "item/".
        UploadConfirmActivity screen = Robolectric.buildActivity(UploadConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadConfirmActivity.class).putExtra("type", "URL_UPLOADS_ITEM")).setup().get();
        File a = image("a.jpg");
        File b = image("b.jpg");
        pickAndUpload(screen, a);
        pickAndUpload(screen, b);
        LibraryWebApi web = server.api(LibraryWebApi.class);
        assertEquals(2, web.files.size());
        String stored = last(UploadSuccessEvent.class).getFileUploadBean().getData().get(0).getPath();
        // The server keeps the original file name at the end after an underscore, e.g.
        // "item/…_b.jpg" for "b.jpg".
        assertTrue(stored.startsWith("item/") && stored.endsWith("_b.jpg"));
        String served = last(UploadSuccessEvent.class).getFileUploadBean().getData().get(0).getFullPath();
        // Reading the full URL returns the text that `image` wrote, so the URL points at the file
        // just uploaded.
        assertEquals("image b.jpg", new java.util.Scanner(new java.net.URL(served).openStream()).nextLine());

        // each cell shows its own file's upload, the second upload included
        GridView grid = screen.findViewById(R.id.grid_view);
        // Cell 1 is the second pick. It should carry b's own path and a finished state at 100
        // percent, not the first upload's state.
        UploadType second = (UploadType) grid.getAdapter().getItem(1);
        assertEquals(b.getAbsolutePath(), second.getPath());
        assertTrue(second.isFinish());
        assertEquals(100, second.getProgress());

        // tap the first image: the preview with delete
        grid.getAdapter().getView(0, null, grid).performClick();
        PreviewImageActivity preview = next(PreviewImageActivity.class);
        CustomViewPagerInternal pager = preview.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performLongClick();
        // Deleting removes the local file, and the wait below ends only once a.jpg is gone. Worked
        // from `pickAndUpload`, the grid started with only the "add" cell (count 1) and grew to 3.
        // Removing a leaves 2 cells: b first, then the "add" cell.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete_photo).performClick();
        TestServer.waitUntil(() -> !a.exists());
        assertEquals("0", last(UploadImageEvent.class).getMsg());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(b.getAbsolutePath(), ((UploadType) grid.getAdapter().getItem(0)).getPath());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the media store decodes the shot
    public void galleryImageFinishingWhileAPhotoIsTakenKeepsItsPathAndThePhotoUploads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's media store takes copies
        mediaCopy = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(mediaCopy, new ByteArrayOutputStream());
        UploadConfirmActivity screen = Robolectric.buildActivity(UploadConfirmActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_view);
        File a = image("a.jpg");

        // a gallery image goes up; meanwhile the user opens the camera
        Intent picker = add(screen, R.id.btn_gallery);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("key_upload_list", new ArrayList<>(Arrays.asList(a.getAbsolutePath()))));
        Intent camera = add(screen, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app saves the shot where the intent says (the provider's "apks" root is the external files dir)
        String output = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        File shot = new File(screen.getExternalFilesDir(null), output.substring("/apks/".length()));
        try (OutputStream out = new FileOutputStream(shot)) {
            // A real 20×20 JPEG is written, because moving the shot into the media store decodes
            // it.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery cell is held before the camera result arrives, so the checks below see
        // whether the photo changed it.
        UploadType picked = (UploadType) grid.getAdapter().getItem(0);
        TestServer.waitUntil(picked::isFinish);

        // back from the camera: the photo goes up, then moves into the media store
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        UploadType photo = (UploadType) grid.getAdapter().getItem(1);
        // The paths are compared in canonical form, so two spellings of the same file still match.
        assertEquals(shot.getCanonicalPath(), new File(photo.getPath()).getCanonicalPath());
        // Once the shot file is gone, the photo has moved into the media store. Its cell then
        // holds the path of `mediaCopy`, "/external/images/media/7", while the gallery cell keeps
        // a.jpg's path.
        TestServer.waitUntil(() -> !shot.exists());
        assertEquals(a.getAbsolutePath(), picked.getPath());
        assertTrue(photo.isSuccess() && photo.isFinish());
        assertEquals("/external/images/media/7", photo.getPath());
    }

    @Test
    public void uploadOfAnUnknownTypeIsRefused() throws Exception {
        File a = image("c.jpg");
        // A one-slot array lets the anonymous listener store a result that the wait lambda can
        // read.
        final String[] result = new String[1];
        // Calls the upload helper directly with type "other". The case expects `onFailed`, and no
        // file on the server.
        com.synelio.common.http.NoHttpUtils.httpUploadImgRequest("uploads?type=other&version=1.0.0", Arrays.asList(a.getAbsolutePath()),
                new com.synelio.common.http.NoHttpUtils.OnFileUploadListener() {
                    public void onStart(int p) { }
                    public void onCancel(int p) { }
                    public void onProgress(int p, int percent) { }
                    public void onFinish(int p) { }
                    public void onError(int p, Exception e) { }
                }, new com.synelio.common.http.NoHttpUtils.OnFileUploadResultListener() {
                    public void onSucceed(int what, com.synelio.common.bean.upload.FileUploadBean bean) {
                        result[0] = "ok";
                    }

                    public void onFailed(int what, com.synelio.common.bean.upload.FileUploadBean bean) {
                        result[0] = "failed";
                    }
                });
        TestServer.waitUntil(() -> result[0] != null);
        assertEquals("failed", result[0]);
        assertTrue(server.api(LibraryWebApi.class).files.isEmpty());
    }

    @Test
    public void clipSavesTheCroppedImage() throws Exception {
        // A real 200×200 PNG, so `ClipImageActivity` has an image it can decode and crop.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class).putExtra("key_select_image_path", src.getAbsolutePath())).setup().get();
        clip.findViewById(R.id.top_ok).performClick();
        // Saving runs off the click, so the case waits for the activity to finish before reading
        // its result.
        TestServer.waitUntil(clip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String saved = shadowOf(clip).getResultIntent().getStringExtra("key_select_image_path");
        // The result must name a new, non-empty file, not the source path.
        assertFalse(src.getAbsolutePath().equals(saved));
        assertTrue(new File(saved).length() > 0);
    }

    /** J9.20: the demo video is asked of the server that the setting names. */
    @Test
    public void videoDemoPlaysFromTheLocalServer() throws Exception {
        AttachVideoActivity video = Robolectric.buildActivity(AttachVideoActivity.class).setup().get();
        String url = ((JCVideoPlayerStandard) video.findViewById(R.id.video_player_standard)).url;
        // The player's URL must sit under the local server's base URL, and the server must answer
        // 200 for it.
        assertEquals(server.baseUrl() + "pic/309815e0-6bf6-46ed-b8bd-4a6d6134da9d.mp4", url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
