/*
 * Shows the codes of one product as a horizontal list, lets the user pick exactly one, and hands
 * that pick to a confirm action. initView finds the views, wires the confirm button and greys it
 * out. dataRecycleview must then be called with the list; it builds the adapter and the click
 * handler that marks the tapped bean, stores its index in positionView and turns the button blue.
 * Pressing confirm calls monitorConfirmationButton with that index, but only once a pick exists.
 * basIcpackaging separately shows or hides a coloured quality label.
 */
package com.synelio.common.fragment;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseHorScreenFragment;
import com.synelio.common.adapter.carddesk.LineAdapter;
import com.synelio.common.bean.CommonClassOfOneProductAndMultipleCodesBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.tools.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  一品多码界面
 */
public class EncapsulationOneProductMultiCodeFragment extends BaseHorScreenFragment {
    private TextView goButton;//按钮
    private RecyclerView mRecyclerView;
    private LineAdapter lineadapter;
    private List<CommonClassOfOneProductAndMultipleCodesBean> list = new ArrayList<>();
    private View myView;
    //用于判断是否选择
    public int positionView = -1;
    public TextView qualitybtn;//质量的按钮

    @Override
    public int getContentId() {
        return R.layout.common_onedata_new_goods_fragment;
    }

    @Override
    public void initView(View view) {
        myView = view;
        qualitybtn = (TextView) view.findViewById(R.id.textview_imgviewbtn);
        goButton = (TextView) view.findViewById(R.id.monitor_confirmation_button_textview);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard, confirm would fire before any item was chosen.
                if(positionView!=-1){
                    monitorConfirmationButton(positionView);
                }
            }
        });
        // Starts in the unselected colour because positionView is still -1.
        selecTion(false);
    }

    /**
     * Receives the stored index when confirm is pressed after a pick. It does nothing in this
     * class, so an override supplies the actual confirm action.
     */
    public void monitorConfirmationButton(int potion) {

    }

    /**
     * 横向展示列表数据
     */
    public void dataRecycleview(final List<CommonClassOfOneProductAndMultipleCodesBean> mlist) {
        int height = getScreenParams().heightPixels;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The decoration gets a spacing of 10 and the last index of the list. For example, 4 items
        // pass 3.
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(10, mlist.size() - 1));
        lineadapter = new LineAdapter(mActivity, mlist, height);
        mRecyclerView.setAdapter(lineadapter);
        ViewTreeObserver vto = mRecyclerView.getViewTreeObserver();
        // Runs one adapter refresh on the first pre-draw, once the RecyclerView has been laid out.
        // hasMeasured stops the refresh's own redraw from triggering it again. Returning true lets
        // every draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean hasMeasured = false;

            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    hasMeasured = true;
                    lineadapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        HideBottomBar();
        lineadapter.setOnItemClickListener(new LineAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(List<CommonClassOfOneProductAndMultipleCodesBean> mList, int position) {
                // Clears every flag before setting the tapped one, so at most one bean stays
                // marked. For example, tapping position 2 of 4 leaves false, false, true, false,
                // sets positionView to 2 and turns the button blue.
                for (int o = 0; o < mList.size(); o++) {
                    mlist.get(o).setIstrue(false);
                }
                mlist.get(position).setIstrue(true);
                getPositionbtn(position);
                lineadapter.notifyDataSetChanged();
                selecTion(true);
            }
        });
    }

    /**
     * 根据是否选择设置确认按钮颜色
     */
    public void selecTion(boolean istrue){
        // Blue (c1) signals that confirm is active. Grey (c7) matches the state in which clicks
        // are ignored.
        if (istrue) {
            goButton.setTextColor(mActivity.getResources().getColor(R.color.common_color_c1_587cf3));
        } else {
            goButton.setTextColor(mActivity.getResources().getColor(R.color.common_color_c7_96999e));
        }
    }

    /**
     *判断是选择的哪个
     */
    private int getPositionbtn(int position) {
        positionView = position;
        return positionView;
    }

    /**
     *作为质量显示
     */
    public void basIcpackaging(boolean isView, String quality) {
        // Looks the label up again through the root saved in initView, so this needs initView to
        // have run first. When isView is true, quality must be non-null for the contains check.
        qualitybtn = (TextView) myView.findViewById(R.id.textview_imgviewbtn);
        if (isView) {
            qualitybtn.setVisibility(View.VISIBLE);
            // Any text containing 良品 gets the c1 colour. Every other quality text gets c2.
            if (quality.contains("良品")) {
                qualitybtn.setTextColor(getResources().getColor(R.color.common_color_c1_587cf3));
            } else {
                qualitybtn.setTextColor(getResources().getColor(R.color.common_color_c2_f7a82f));
            }
            qualitybtn.setText(quality);
        } else {
            qualitybtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void requestDatas() {
        super.requestDatas();

    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }


    @Override
    public CharSequence getTitle() {
        return getString(R.string.warehouse_confirm_the_goods);
    }
   /**
    * Adds the same horizontal gap on both sides of every item. With space 10, each item gets 10 px
    * left and right, so neighbours sit 20 px apart.
    */
   public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = space;
        outRect.right = space;
    }

}
}
