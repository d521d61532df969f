/*
 * Lets the user enter a keyword and lists nearby places for it. The places come from a POST to
 * map/place/nearby through NoHttpUtils. A success response has code "0", and its data is parsed as
 * a JSON array of NearAddressBean. Each place is shown as one text row. Tapping a row returns that
 * place with RESULT_OK under "address_bean" and closes the screen.
 */
package com.synelio.common.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseActivity;
import com.synelio.common.bean.map.NearAddressBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.fastwarehouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map location screen (the map SDK is a host service that can't be had): lists the
 * places near the entered text as the replacement server computes them (map/place/nearby); the
 * tapped one goes back as RESULT_OK with the NearAddressBean extra "address_bean".
 */
public class MapActivity extends BaseActivity {

    /**
     * Kept in step with the adapter's rows, index for index, so the tapped row position picks the
     * matching bean.
     */
    private final List<NearAddressBean> mPlaces = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mSearchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mSearchEt = findView(R.id.et_search);
        ListView listView = findView(R.id.lv_places);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("address_bean", mPlaces.get(position)));
                finish();
            }
        });
        findView(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed but never checked, so an empty search is still sent.
                search(mSearchEt.getText().toString().trim());
            }
        });
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        NoHttpUtils.httpPost("map/place/nearby", params, new NoHttpUtils.OnResponseListener() {
            @Override
            public void onSucceed(CommonClass data, int what) {
                // Both lists are emptied before any branch, so an error response also clears the
                // previous results.
                mPlaces.clear();
                mAdapter.clear();
                // The data is turned back into a string and parsed as a JSON array of
                // NearAddressBean.
                if ("0".equals(data.getCode()) && data.getData() != null) {
                    mPlaces.addAll(JSON.parseArray(data.getData().toString(), NearAddressBean.class));
                } else {
                    toast(data.getMsg());
                }
                for (NearAddressBean place : mPlaces) {
                    // The row is the name, a line break, then province, city, county and address
                    // joined with no separators.
                    mAdapter.add(place.getName() + "\n" + place.getProvince() + place.getCity() + place.getCounty() + place.getAddress());
                }
                // After a non-"0" response this toast follows the server message, because the list
                // is empty then too.
                if (mPlaces.isEmpty()) {
                    toast("附近没有找到相关地点");
                }
            }

            @Override
            public void onFailed(String string, int what) {
                toast(string);
            }

            @Override
            public void onFinish(int what) {
            }
        }, 0);
    }
}
