/*
 * Lets the user crop a photo whose file path arrives under key_select_image_path, and returns the
 * path of the cropped copy under the same key. initView decodes a downscaled, rotation-corrected
 * bitmap into the crop layout. The OK button clips it, saves it through FileUtils and finishes
 * with RESULT_OK, while cancel finishes without setting a result.
 */
package com.synelio.common.activity.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.constant.Constant;
import com.synelio.common.custom_widget.media.ClipImageLayout;
import com.synelio.common.tools.BitmapUtil;
import com.synelio.common.tools.FileUtils;

/**
 * <pre>
 *     desc   : 剪裁图片页
 * </pre>
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTopCancel;  //取消按钮
    private TextView mTopOk;  //确定按钮
    private ClipImageLayout mClipImageLayout;  //自定义剪裁控件

    private FileUtils mFileUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        initView();
        initEvent();
    }

    private void initView() {
        //重置拍照完成标志
        Constant.isTakePhotoFinished = false;

        mTopCancel = (TextView) findView(R.id.top_cancel);
        mTopOk = (TextView) findView(R.id.top_ok);
        mClipImageLayout = (ClipImageLayout) findView(R.id.clip_image_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String path = bundle.getString("key_select_image_path");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, so a 4000x3000 photo becomes 1000x750, one
            // sixteenth of the pixels; this keeps memory low, and the crop is taken from this
            // smaller bitmap.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            //为了显示正常，需要将图片做旋转矫正
            int degree = BitmapUtil.getBitmapDegree(path);
            // If decoding fails, for example because the path is missing, the layout is left empty
            // and no rotation is applied.
            if (bitmap != null) {
                bitmap = BitmapUtil.rotateBitmapByDegree(bitmap, degree);
                mClipImageLayout.setImageDrawable(new BitmapDrawable(bitmap));
            }
        }
        mFileUtils = new FileUtils();
    }

    private void initEvent() {
        mTopCancel.setOnClickListener(this);
        mTopOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_cancel) {
            //取消按钮
            finishActivity();
        } else if (id == R.id.top_ok) {
            //确定按钮
            Bitmap bitmap = mClipImageLayout.clip();
            //保存剪裁之后的图片到本地，并返回文件路径
            String path = mFileUtils.saveImage(bitmap);
            // The same key as the input is used, so callers read the cropped path the same way
            // they passed the original.
            Intent intent = new Intent();
            intent.putExtra("key_select_image_path", path);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    }
}
