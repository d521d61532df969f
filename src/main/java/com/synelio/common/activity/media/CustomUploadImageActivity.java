/*
 * Shows every image in the gallery, newest first, in a grid for multiple selection. The adapter
 * limits the selection to the count in "key_select_max_count" (default 9) and reports the whole
 * selection after each tap. Confirm returns the latest selection with RESULT_OK under resultKey().
 * queryImages is also used by SelectImageActivity.
 */
package com.synelio.common.activity.media;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.adapter.media.CustomImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择多张图片：最多选 key_select_max_count 张，完成后把所选路径放在 resultKey() 下返回。
 */
public class CustomUploadImageActivity extends BaseActivity {

    /**
     * Replaced by a copy of the adapter's list on each callback; it stays empty until the first
     * tap, so confirming with nothing selected returns an empty list.
     */
    private ArrayList<String> mSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        int maxCount = getIntent().getIntExtra("key_select_max_count", 9);
        CustomImageAdapter adapter = new CustomImageAdapter(this, queryImages(this), maxCount);
        adapter.setOnItemClickListener(new CustomImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> selectedImagePathList) {
                mSelectedList = new ArrayList<>(selectedImagePathList);
            }
        });
        ((GridView) findView(R.id.select_grid)).setAdapter(adapter);
        TextView confirm = findView(R.id.select_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(resultKey(), mSelectedList);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * The extra key for the result; UploadImageActivity overrides it.
     */
    protected String resultKey() {
        return "key_upload_image_galley_list";
    }

    /**
     * 相册里的图片路径，最新的在前
     */
    static List<String> queryImages(android.content.Context context) {
        List<String> paths = new ArrayList<>();
        // Reads the DATA column (the file path) of external images, sorted by last-modified time,
        // newest first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list and an empty grid.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }
}
