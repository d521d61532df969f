/*
 * Puts the area-and-object confirmation layout into the right-hand container of the picture base
 * fragment and keeps references to its widgets. The base initView inflates the layout id returned
 * by getContentPicId and calls initRightView with that view. initRightView looks up a collection
 * name and code, a path, a put order, a container-number button, two select rows with icon and
 * label, and a position code. Nothing here sets text or listeners on them.
 */
package com.synelio.common.fragment.base_horizontal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;

/**
 * 确认区域和对象.
 */
public class EnSureAreaAndObjectFragment extends BaseHorPicFragmernt {

    private RelativeLayout mRlAll;
    private TextView mTvCollName;
    private TextView mTvCollCode;
    private TextView mTvPath;
    private TextView mTvPutOrder;
    private Button mBtConNum;
    private LinearLayout mLlSelect;
    private ImageView mIvSelect;
    private TextView mTvSelect;
    private TextView mTvPositionCode;
    private RelativeLayout mRlPart;
    private TextView mTvConCodePart;
    private LinearLayout mLlSelectPart;
    private ImageView mIvSelectPart;
    private TextView mTvSelectPart;

    @Override
    protected void initRightView(View view) {

        // Lookups run against the inflated content view, not the fragment root, so each id must
        // exist in fragment_ensure_area_and_object or the cast gets null.
        mRlAll = (RelativeLayout) findView(view, R.id.rl_all);
        mTvCollName = (TextView) findView(view, R.id.tv_coll_name);
        mTvCollCode = (TextView) findView(view, R.id.tv_coll_code);
        mTvPath = (TextView) findView(view, R.id.tv_path);
        mTvPutOrder = (TextView) findView(view, R.id.tv_put_order);
        mBtConNum = (Button) findView(view, R.id.bt_container_num);
        mLlSelect = (LinearLayout) findView(view, R.id.ll_select);
        mIvSelect = (ImageView) findView(view, R.id.iv_select);
        mTvSelect = (TextView) findView(view, R.id.tv_select);
        mTvPositionCode = (TextView) findView(view, R.id.tv_position_code);
        // The *Part fields form a second group under rl_part, with their own code text and their
        // own select row matching the one above.
        mRlPart = (RelativeLayout) findView(view, R.id.rl_part);
        mTvConCodePart = (TextView) findView(view, R.id.tv_con_code_part);
        mLlSelectPart = (LinearLayout) findView(view, R.id.ll_select_part);
        mIvSelectPart = (ImageView) findView(view, R.id.iv_select_part);
        mTvSelectPart = (TextView) findView(view, R.id.tv_select_part);
    }

    @Override
    public int getContentPicId() {
        return R.layout.fragment_ensure_area_and_object;
    }
}
