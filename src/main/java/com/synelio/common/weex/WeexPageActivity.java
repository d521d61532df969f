/*
 * Hosts a Weex page in a full-screen activity reached through the router path below. onCreate
 * reads the "where" and "url" extras, picks a script URL from them and renders it asynchronously;
 * the render listener callbacks then insert the rendered view and hide the loading view. Android
 * lifecycle callbacks are forwarded to the same Weex instance. Permission and activity results for
 * image upload are relayed as broadcasts, a granted phone permission dials the feedback number,
 * and the back key becomes a Weex global event.
 */
package com.synelio.common.weex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.custom_widget.media.CustomUploadLayout;
import com.synelio.common.tools.PermissionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@Route(path = "/CommonLib/WeexPageActivity")

public class WeexPageActivity extends BaseActivity implements IWXRenderListener, PermissionUtils.PermissionCallbacks {

    /**
     * Created in onCreate and used by every lifecycle callback and by onBackPressed.
     */
    WXSDKInstance mWxsdkInstance;
    /**
     * Route selector from the "where" extra; a null or unmatched value falls through to rendering
     * mUrl.
     */
    String where = null;
    String mUrl = null;
    /**
     * Parent that receives the root view Weex builds in onViewCreated.
     */
    RelativeLayout mContainer = null;
    /**
     * Stays visible until a view, a render result, a refresh or an error arrives.
     */
    LinearLayout mLoaddingView = null;
    ImageView mBackBt = null;
    StateLayout mStateLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wxpage);
        Common.getInstance().addWeexPageActivity(this);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mLoaddingView = (LinearLayout) findViewById(R.id.loadding_view);
        mBackBt = (ImageView) findViewById(R.id.base_fragment_back_bt);
        mStateLayout = (StateLayout) findViewById(R.id.state_layout);
        mStateLayout.showProgressView(false);

        // Any failure while reading extras is swallowed, so where and mUrl can stay null and the
        // page name "JSPage" is then used.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle b = intent.getExtras();
                if (b != null) {
                    where = b.getString("where");

                }
                mUrl = intent.getStringExtra("url");
            }
        } catch (Exception e) {
        }
        mWxsdkInstance = new WXSDKInstance(this);
        mWxsdkInstance.onActivityCreate();
        mWxsdkInstance.registerRenderListener(this);
        // The constant goes first so a null where is safe; for example "reviseRelation" renders
        // weex/maintRelation.js under the page name "reviseRelation".
        if ("createRelation".equals(where)) {
            mWxsdkInstance.renderByUrl("createRelation", Common.getInstance().getWebUrl("weex/createRelation.js"), null, null, WXRenderStrategy.APPEND_ASYNC);
        } else if ("reviseRelation".equals(where)) {
            mWxsdkInstance.renderByUrl("reviseRelation", Common.getInstance().getWebUrl("weex/maintRelation.js"), null, null, WXRenderStrategy.APPEND_ASYNC);
        } else if ("FeedBack".equals(where)) {
            mWxsdkInstance.renderByUrl("FeedBack", Common.getInstance().getWebUrl("weex/questionsList.js"), null, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            mWxsdkInstance.renderByUrl("JSPage", Common.getInstance().getWebUrl(mUrl), null, null, WXRenderStrategy.APPEND_ASYNC);
        }
        mBackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A null view is ignored, so the loading view stays visible until one of the callbacks
        // below hides it.
        if (view != null) {
            mContainer.addView(view);
            mLoaddingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Success, refresh and exception all hide the loading view, so it is cleared whether
        // rendering works or fails.
        mLoaddingView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mLoaddingView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        mLoaddingView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, WeexPageActivity.this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached through PermissionUtils; the upload broadcast is sent only when all three
        // requested permissions are granted, for any listening receiver.
        if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_PERMISSION && perms.size() == 3) {
            Intent intent = new Intent("UploadImagePermissionAction");
            sendBroadcast(intent);
            return;
        } else if (requestCode == 1 && perms.size() == 1) {
            callPhone(Common.getInstance().getFeekBackTelNumber());
        }

    }

    public void callPhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        // Checked again because starting ACTION_CALL without CALL_PHONE throws a
        // SecurityException; if it isn't granted nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Every denial, whatever the request code, shows the permission dialog with the denied
        // list.
        PermissionUtils.permissionDialog(this, perms, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; only camera and gallery request codes are
        // relayed.
        if (resultCode == RESULT_OK) {
            if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_CAMERA) {
                Intent intent = new Intent("UploadImageCameraAction");
                sendBroadcast(intent);
                return;
            } else if (requestCode == CustomUploadLayout.REQUEST_UPLOAD_IMAGE_GALLEY) {
                // The gallery selection is forwarded under the same extra key, so receivers read
                // it just as it came back; with no extras nothing is sent.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    List<String> selectedUploadTypeList = (List<String>) bundle.getSerializable("key_upload_image_galley_list");
                    Intent intent = new Intent("UploadImageGalleyAction");
                    intent.putExtra("key_upload_image_galley_list", (Serializable) selectedUploadTypeList);
                    sendBroadcast(intent);
                    return;
                }

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null checks guard callbacks that could arrive before onCreate has created the
        // instance.
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityDestroy();
        }
    }

    // The weex page handles the back key itself via a global event
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless the page reacts to
        // the "closeActivity" event carrying {closeActivity: close_msg}.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("closeActivity", "close_msg");
        mWxsdkInstance.fireGlobalEventCallback("closeActivity", map);
    }

}
