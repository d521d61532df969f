/*
 * Same multi-image picker, returning its selection under "key_upload_list".
 */
package com.synelio.common.activity.media;

/**
 * 上传确认页的多图选择：与 CustomUploadImageActivity 相同，结果放在 key_upload_list 下。
 */
public class UploadImageActivity extends CustomUploadImageActivity {

    @Override
    protected String resultKey() {
        return "key_upload_list";
    }
}
