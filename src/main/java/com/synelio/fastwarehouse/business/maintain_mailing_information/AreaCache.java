/*
 * Downloads the whole province, city and county area list once and stores it in the local area
 * database. It only does so when that database has no provinces yet. load() checks the table and,
 * if it is empty, posts the area request. The response listener then turns each returned area
 * object into an AddressBean and saves the batch in a single DbUtils call.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.bean.address.AddressBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.constant.Constant;
import com.synelio.common.db.DbUtils;
import com.synelio.common.http.NoHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the local region table (provinces, cities, counties) that DialogSelectAddressUpdate reads,
 * from register.icArea.listAllAreas, when it holds no provinces yet; streets come later per county.
 */
public final class AreaCache {

    /**
     * Only static use is intended, so no instances are created.
     */
    private AreaCache() {
    }

    public static void load(final Context context) {
        // A non-empty province list means a previous load already succeeded, so there is no
        // network call.
        List<AddressBean> provinces = DbUtils.getProvinceInChina(context);
        if (provinces != null && !provinces.isEmpty()) {
            return;
        }
        // The request body is null; the listener runs later, so load() returns before anything is
        // saved.
        NoHttpUtils.httpPost(Constant.GET_ROUTER_AREA, null, new NoHttpUtils.OnResponseListener() {
            @Override
            public void onSucceed(CommonClass data, int what) {
                // Only code "0" with a non-null payload is treated as success; any other answer
                // leaves the table empty, so the next load() call requests again.
                if (!"0".equals(data.getCode()) || data.getData() == null) {
                    return;
                }
                List<AddressBean> list = new ArrayList<>();
                // The payload is re-serialised and parsed as an array of plain JSON objects,
                // keeping only four keys per area.
                for (JSONObject area : JSON.parseArray(data.getData().toString(), JSONObject.class)) {
                    AddressBean bean = new AddressBean();
                    bean.setAREA_ID(area.getString("areaId"));
                    bean.setAREA_NAME(area.getString("areaName"));
                    // The server's areaType value becomes the stored level, which separates
                    // provinces from cities and counties.
                    bean.setAREA_LEVEL(area.getString("areaType"));
                    bean.setPARENT_AREA_ID(area.getString("parentAreaId"));
                    list.add(bean);
                }
                // All levels go in together, linked only by PARENT_AREA_ID.
                DbUtils.saveCitys(list, context);
            }

            @Override
            public void onFailed(String string, int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        }, 0);
    }
}
