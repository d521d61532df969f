/*
 * Single-image picker. It reuses the multi-select layout and the same gallery query, and returns
 * the first tapped path at once under "key_select_image_path".
 */
package com.synelio.common.activity.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.adapter.media.SelectAdapter;
import com.synelio.common.custom_widget.media.OnItemSelectListener;

/**
 * 从相册选择一张图片，点中即返回 key_select_image_path。
 */
public class SelectImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // The confirm button is hidden because a tap already returns the result.
        findView(R.id.select_confirm).setVisibility(View.GONE);
        SelectAdapter adapter = new SelectAdapter(this, CustomUploadImageActivity.queryImages(this));
        adapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(String imagePath) {
                Intent data = new Intent();
                data.putExtra("key_select_image_path", imagePath);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((GridView) findView(R.id.select_grid)).setAdapter(adapter);
    }
}
