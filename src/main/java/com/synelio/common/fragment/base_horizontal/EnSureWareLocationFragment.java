/*
 * Shows the warehouse-location confirmation layout inside the picture base fragment. initRightView
 * is called by the base after it inflates the layout from getContentPicId. It binds ware name,
 * code and area and two line/row groups: the one under ll_stand also has grid and floor, and the
 * one under ll_not_stand has only line and row. It then writes fixed texts into the ware name and
 * the stand group's line and row. Nothing here switches which group is visible.
 */
package com.synelio.common.fragment.base_horizontal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.font_textview.FontTextView;

public class EnSureWareLocationFragment extends BaseHorPicFragmernt {

    private TextView mTvWareName;
    private TextView mTvWareCode;
    private TextView mTvAreaName;
    private LinearLayout mLlStand;
    private FontTextView mTvLineNum;
    private TextView mTvLine;
    private FontTextView mTvRowNum;
    private TextView mTvRow;
    private FontTextView mTvGridNum;
    private TextView mTvGrid;
    private FontTextView mTvFloorNum;
    private TextView mTvFloor;
    /**
     * The *Not fields belong to the ll_not_stand group and use ids ending in _not, so they stay
     * distinct from the stand group's ids in the same layout.
     */
    private LinearLayout mLlNoStand;
    private FontTextView mTvLineNumNot;
    private TextView mTvLineNot;
    private FontTextView mTvRowNumNot;
    private TextView mTvRowNot;

    @Override
    protected void initRightView(View view) {

        mTvWareName = (TextView) findView(view, R.id.tv_ware_name);
        mTvWareCode = (TextView) findView(view, R.id.tv_ware_code);
        mTvAreaName = (TextView) findView(view, R.id.tv_area_name);
        mLlStand = (LinearLayout) findView(view, R.id.ll_stand);
        mTvLineNum = (FontTextView) findView(view, R.id.ftv_line_num);
        mTvLine = (TextView) findView(view, R.id.tv_line);
        mTvRowNum = (FontTextView) findView(view, R.id.ftv_row_num);
        mTvRow = (TextView) findView(view, R.id.tv_row);
        mTvGridNum = (FontTextView) findView(view, R.id.ftv_grid_num);
        mTvGrid = (TextView) findView(view, R.id.tv_grid);
        mTvFloorNum = (FontTextView) findView(view, R.id.ftv_floor_num);
        mTvFloor = (TextView) findView(view, R.id.tv_floor);
        mLlNoStand = (LinearLayout) findView(view, R.id.ll_not_stand);
        mTvLineNumNot = (FontTextView) findView(view, R.id.ftv_line_num_not);
        mTvLineNot = (TextView) findView(view, R.id.tv_line_not);
        mTvRowNumNot = (FontTextView) findView(view, R.id.ftv_row_num_not);
        mTvRowNot = (TextView) findView(view, R.id.tv_row_not);

        // Set again on every initRightView; only the stand group's line and row get values, while
        // grid, floor and the not-stand group keep their layout defaults.
        mTvWareName.setText("12334");
        mTvLineNum.setText("2");
        mTvLine.setText("排");
        mTvRowNum.setText("3");
        mTvRow.setText("列");
    }

    @Override
    public int getContentPicId() {
        return R.layout.fragment_ensure_ware_location;
    }
}
