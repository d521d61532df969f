/*
 * Exposes CustomUploadLayout as a Weex component. Template attributes reach the layout through the
 * annotated setters, and the layout's start, upload-finished and remove callbacks are turned into
 * Weex events. The finish and delete events carry "imageArray", the full paths of every file in
 * the layout's total upload list. Listeners are attached in onHostViewInitialized, so they exist
 * once Weex has created the host, and the host is released when the activity is destroyed.
 */
package com.synelio.common.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.synelio.common.bean.upload.FileUploadBean;
import com.synelio.common.custom_widget.media.CustomUploadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexImageUploadComponent extends WXComponent<CustomUploadLayout> {
    public WeexImageUploadComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexImageUploadComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected CustomUploadLayout initComponentHostView(@NonNull Context context) {
        // Weex calls this to build the native view that getHostView returns afterwards.
        return new CustomUploadLayout(context);
    }

    @Override
    protected void onHostViewInitialized(CustomUploadLayout host) {
        // Listeners are set here rather than in the constructor because the host view only exists
        // from this point.
        super.onHostViewInitialized(host);

        getHostView().setOnItemStartListener(new CustomUploadLayout.OnItemStartListener() {
            @Override
            public void onItemStart(int position) {
                // The start event carries an empty map; the position is not passed on.
                Map<String,Object> map=new HashMap<String,Object>();
                fireEvent("startUploadImage",map);
            }
        });
        getHostView().setOnUploadResultListener(new CustomUploadLayout.OnUploadResultListener() {
            @Override
            public void onUploadResult(FileUploadBean fileUploadBean) {
                Map<String,Object> map=new HashMap<String,Object>();
                List<String> imageList=new ArrayList<String>();
                // A null total list yields an empty imageArray; for example two uploaded files
                // with paths a and b give ["a","b"], whichever upload just finished.
                if (getHostView()
                        .getTotalDataFileUploadList() != null) {
                    for (FileUploadBean.DataBean dataBean : getHostView()
                            .getTotalDataFileUploadList()) {
                        imageList.add(dataBean.getFullPath());
                    }
                }
                map.put("imageArray", imageList);
                fireEvent("finishUploadImage",map);
            }
        });
        getHostView().setOnItemRemoveListener(new CustomUploadLayout.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // Sends the list as the layout holds it when the callback runs; the removed
                // position is not included.
                Map<String,Object> map=new HashMap<String,Object>();
                List<String> imageList=new ArrayList<String>();
                if (getHostView()
                        .getTotalDataFileUploadList() != null) {
                    for (FileUploadBean.DataBean dataBean : getHostView()
                            .getTotalDataFileUploadList()) {
                        imageList.add(dataBean.getFullPath());
                    }
                }
                map.put("imageArray", imageList);
                fireEvent("deleteImageAtIndex",map);
            }
        });
    }

    /**
     * Weex maps the "numColumns" attribute to this setter; the value goes to the layout unchanged.
     */
    @WXComponentProp(name = "numColumns")
    public void setNumColumns(int numColumns) {
        getHostView().setNumColumns(numColumns);
    }

    @WXComponentProp(name = "leftSpacing")
    public void setLeftSpacing(int leftSpacing) {
        // The side spacing attributes become the layout's left and right padding.
        getHostView().setPaddingLeft(leftSpacing);
    }

    @WXComponentProp(name = "rightSpacing")
    public void setRightSpacing(int rightSpacing) {
        getHostView().setPaddingRight(rightSpacing);
    }
    @WXComponentProp(name = "horizontalSpacing")
    public void setHorizontalSpacing(int horizontalSpacing) {
        getHostView().setHorizontalSpacing(horizontalSpacing);
    }
    @WXComponentProp(name = "verticalSpacing")
    public void setVerticalSpacing(int verticalSpacing) {
        getHostView().setVerticalSpacing(verticalSpacing);
    }
    @WXComponentProp(name = "maxCount")
    public void setMaxCount(int maxCount) {
        getHostView().setMaxCount(maxCount);
    }

    @WXComponentProp(name = "showMainView")
    public void setShowMainView(boolean showMainView) {
        getHostView().setShowMainView(showMainView);
    }

    @WXComponentProp(name = "mainViewText")
    public void setMainViewText(String mainViewText) {
        getHostView().setMainViewText(mainViewText);
    }
    @WXComponentProp(name = "showDeleteView")
    public void setShowDeleteView(boolean showDeleteView) {
        getHostView().setShowDeleteView(showDeleteView);
    }
    @WXComponentProp(name = "forbidLongClick")
    public void setForbidLongClick(boolean forbidLongClick) {
        getHostView().setForbidLongClick(forbidLongClick);
    }
    @Override
    public void onActivityDestroy() {
        // Any exception from release, including a host that was never created, is swallowed so
        // activity teardown continues.
        try{
            getHostView().release();
        }catch (Exception e){

        }
    }
}
