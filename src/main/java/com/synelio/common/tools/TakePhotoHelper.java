/*
 * Launches the camera app from a fragment to take a photo into a new timestamped image file, and
 * later compresses that file. capture() must run before getPhotoFile() or compressPhoto(), because
 * it is the only place mPhotoFile and mUri are set. The result arrives in the fragment's
 * onActivityResult under the request code given to the constructor.
 */
package com.synelio.common.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.synelio.common.custom_widget.time_pick.DateUtil;

import java.io.File;

public class TakePhotoHelper {


    private final FileUtils mFileUtils;
    private Fragment mFragment;
    private File mPhotoFile;
    private int mRequestCode;
    private Uri mUri;

    public TakePhotoHelper(Fragment fragment, int requestCode) {
        this.mFragment = fragment;
        this.mRequestCode = requestCode;
        mFileUtils = new FileUtils();
    }

    /**
     * 获取刚拍的图片的路径
     *
     * @return
     */
    public File getPhotoFile() {
        return mPhotoFile;
    }

    /**
     * 调用系统相机拍照
     */
    public void capture() {
        // The name has one-second resolution, so two captures within the same second produce the
        // same file name.
        mPhotoFile = mFileUtils.getImagesFile(
                "IMG_" + DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N on, file URIs cannot be passed to other apps, so a FileProvider content
        // URI is used with a read grant; earlier versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(mFragment.getContext(), "com.synelio.common.fileProvider3", mPhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mUri = Uri.fromFile(mPhotoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        mFragment.startActivityForResult(intent, mRequestCode);
    }


    /**
     * 压缩图片
     */
    public void compressPhoto() {
        // Uses the URI and path from the last capture(); called before any capture, mPhotoFile is
        // null and getPath() throws.
        ImageCompressUtils.compressPhoto(mFragment.getContext(), mUri, mPhotoFile.getPath());
    }
}
