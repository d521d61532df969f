/*
 * Shows the server's list of provinces, with a letter index bar, so the user can tick the areas a
 * rule covers. It starts from the selection passed in its arguments and marks the matching server
 * rows as checked. Every tap rebuilds that selection from the checked rows, and Confirm pops the
 * fragment and sends the selection back in a CheckAreaEvent. Dragging on the index bar jumps the
 * list to that letter's section and shows the letter briefly through a Handler.
 */
package com.synelio.fastwarehouse.business.express_rule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.SectionBar;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_rule.adapter.AreaDetailsAdapter;
import com.synelio.fastwarehouse.business.express_rule.bean.AreaDetailsResponseBean;
import com.synelio.fastwarehouse.business.express_rule.event.CheckAreaEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAreaFragment extends BaseTitleFragment implements SectionBar.OnTouchLetterChangeListenner, AdapterView.OnItemClickListener {

    private ListView mLvContent;
    private SectionBar mSBIndex;
    private TextView mTvLetterView;
    private TextView mConfirmTxt;

    /**
     * 数据的记载list
     */
    protected List<ContactsBean> mSelectList;

    private AreaDetailsAdapter mAdapter;

    /**
     * Full server list; onItemClick uses the ListView position directly as an index into it.
     */
    private List<AreaDetailsResponseBean> dataBean;

    /**
     * Working selection; it is rebuilt by checkConfirm and sent on confirm.
     */
    private List<AreaDetailsResponseBean> mCheckAreaDetailsList;

    /**
     * 显示字母的标记
     */
    private final int SCROLL_LETTER = 1;
    private final int HIDE_LETTERS = 2;
    /**
     * Drives the floating letter bubble. Each SCROLL_LETTER message shows the letter and pushes
     * the hide back to 500 ms after the latest touch.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SCROLL_LETTER:
                    String letter = (String) message.obj;
                    mTvLetterView.setText(letter);
                    if (mTvLetterView.getVisibility() != View.VISIBLE) {
                        mTvLetterView.setVisibility(View.VISIBLE);
                    }
                    //滑动停止后，letter提示view还存在，需要消失
                    //先移除消息，以让延时隐藏只执行一次
                    mHandler.removeMessages(HIDE_LETTERS);
                    mHandler.sendEmptyMessageDelayed(HIDE_LETTERS, 500);
                    break;
                case HIDE_LETTERS:
                    mTvLetterView.setText("");
                    mTvLetterView.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public int getContentId() {
        return R.layout.fragment_choose_area;
    }

    @Override
    public void initView(View view) {
        mLvContent = (ListView) findView(view, R.id.lv_content);
        mSBIndex = (SectionBar) findView(view, R.id.sb_index);
        mTvLetterView = (TextView) findView(view, R.id.tv_select_letters);
        mConfirmTxt = (TextView) findView(view, R.id.tv_confirm);
        // The selection is popped and then posted; checkConfirm disables this button whenever the
        // selection is empty.
        mConfirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
                EventBus.getDefault().post(new CheckAreaEvent(mCheckAreaDetailsList));
            }
        });
    }

    @Override
    protected void loadDatas() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Copying means that the clear in checkConfirm never empties the list object taken
            // from the arguments. setData and checkConfirm read this field without a null check.
            mCheckAreaDetailsList = new ArrayList<>((List<AreaDetailsResponseBean>) bundle.getSerializable("checkAreaDetailsList"));
        }
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.express_rule_choose_area);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void requestDatas() {
        super.requestDatas();
        mSelectList = new ArrayList<>();
        // The index listener is attached here, before the request goes out, so a touch can arrive
        // before mAdapter exists; onTouchLetterChange allows for that.
        mSBIndex.setOnTouchLetterChangeListenner(this);
        requestHttp();
    }

    private void requestHttp() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty body; the result comes back to onSuccess with what 0.
        httpPost("bxzwarehouse/transportRule/getTransportBrandWithStatus", map, 0, false, null);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case 0:
                List<AreaDetailsResponseBean> dataBean = JSON.parseArray(commonClass.getData().toString(), AreaDetailsResponseBean.class);
                // Only a null parse result shows the empty view; an empty JSON array still goes
                // through setData with an empty list.
                if (dataBean == null) {
                    mLoadingView.showEmptyView(getString(R.string.user_br_no_data), false);
                } else {
                    setData(dataBean);
                }
                break;
            default:
                break;
        }
    }

    private void setData(List<AreaDetailsResponseBean> dataBean) {
        this.dataBean = dataBean;
        for (AreaDetailsResponseBean areaDetailsResponseBean : dataBean) {
            // Matching relies on AreaDetailsResponseBean's equals, so the provinces chosen earlier
            // reappear as checked.
            if (mCheckAreaDetailsList.contains(areaDetailsResponseBean)) {
                areaDetailsResponseBean.setCheck(true);
            }
        }
        mAdapter = new AreaDetailsAdapter(dataBean, mActivity);
        mLvContent.setAdapter(mAdapter);
        //添加item的点击事件
        mLvContent.setOnItemClickListener(this);

        mLoadingView.setVisibility(View.GONE);
        // Resyncs the selection with the server list. Example: if 3 provinces were passed in but
        // only 2 match response rows, the selection drops to those 2.
        checkConfirm();
    }

    @Override
    public void onTouchLetterChange(boolean isTouch, String letter) {
        // Before the data loads there is no adapter, so the list does not move, but the letter
        // bubble still shows.
        if (mAdapter != null) {
            int pos = mAdapter.getStartPositionOfSection(letter);
            mLvContent.setSelection(pos);
        }

        Message msg = Message.obtain();
        msg.what = SCROLL_LETTER;
        msg.obj = letter;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Depends on the adapter listing dataBean in the same order.
        AreaDetailsResponseBean areaDetailsResponseBean = dataBean.get(position);
        // Only rows with status "0" toggle; taps on any other row change nothing.
        if ("0".equals(areaDetailsResponseBean.getStatus())) {
            areaDetailsResponseBean.setCheck(!areaDetailsResponseBean.isCheck());
            mAdapter.notifyDataSetChanged();
            checkConfirm();
        }
    }

    private void checkConfirm() {
        // Rebuilt from scratch, so the order follows the server list and not the tap order.
        // Example: tapping Zhejiang and then Anhui gives [Anhui, Zhejiang] if the server lists
        // Anhui first.
        mCheckAreaDetailsList.clear();
        for (AreaDetailsResponseBean areaDetailsResponseBean : dataBean) {
            if (areaDetailsResponseBean.isCheck()) {
                mCheckAreaDetailsList.add(areaDetailsResponseBean);
            }
        }
        if (mCheckAreaDetailsList.size() > 0) {
            mConfirmTxt.setBackgroundColor(
                    mActivity.getResources().getColor(R.color.common_color_c1_587cf3));
            mConfirmTxt.setEnabled(true);
        } else {
            mConfirmTxt.setBackgroundColor(
                    mActivity.getResources().getColor(R.color.common_color_c7_30_96999e));
            mConfirmTxt.setEnabled(false);
        }
    }
}
