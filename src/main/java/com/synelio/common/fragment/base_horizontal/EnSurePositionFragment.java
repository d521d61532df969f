/*
 * Gives the picture base fragment the position-confirmation layout and binds its name, code, area,
 * shelf-area and line/row widgets in initRightView; the fields are protected so subclasses can
 * fill them.
 */
package com.synelio.common.fragment.base_horizontal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.font_textview.FontTextView;

/**
 * 确认位置.
 */
public class EnSurePositionFragment extends BaseHorPicFragmernt {

    protected TextView mTvPosName,
            mTvPositionCode,
            mTvAreaName,
            mTvShelfArea,
            mTvLine,
            mTvRow;
    /**
     * Line and row numbers are FontTextView while their labels are plain TextView; a different
     * class for these ids in the layout would make the casts throw ClassCastException.
     */
    protected FontTextView mTvLineNum,
            mTvRowNum;
    protected LinearLayout mLlShelf;

    @Override
    protected void initRightView(View view) {
        mTvPosName = (TextView) findView(view, R.id.tv_pos_name);
        mTvPositionCode = (TextView) findView(view, R.id.tv_position_code);
        mLlShelf = (LinearLayout) findView(view, R.id.ll_shelf);
        mTvShelfArea = (TextView) findView(view, R.id.tv_shelf_area);
        mTvLineNum = (FontTextView) findView(view, R.id.ftv_line_num);
        mTvLine = (TextView) findView(view, R.id.tv_line);
        mTvRowNum = (FontTextView) findView(view, R.id.ftv_row_num);
        mTvRow = (TextView) findView(view, R.id.tv_row);
        mTvAreaName = (TextView) findView(view, R.id.tv_area_name);
    }

    @Override
    public int getContentPicId() {
        return R.layout.fragment_ensure_position;
    }
}
