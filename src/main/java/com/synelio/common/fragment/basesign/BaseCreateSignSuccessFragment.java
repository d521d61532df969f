/*
 * Shows the result after a tag is saved. It reads the number of selected items from the
 * selectCount argument and labels it with the subclass-provided getNumType and getUnit. Both
 * buttons pop the screen and post a ReFreshLookEvent, which BaseLookSignListFragment handles by
 * reloading its first page.
 */
package com.synelio.common.fragment.basesign;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.eventbus_event.basesign.ReFreshLookEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseCreateSignSuccessFragment extends BaseTitleFragment implements View.OnClickListener {

    private TextView mTvNum, mTvNumType;
    private String mBusinessId, mTagType, mProviderType;
    private RelativeLayout mRlNum;

    @Override
    public int getContentId() {
        return R.layout.fragment_base_create_sign_success;
    }

    @Override
    public void initView(View view) {
        Button btContinue = (Button) findView(view, R.id.bt_continue);
        Button btOk = (Button) findView(view, R.id.bt_ok);
        mTvNumType = (TextView) findView(view, R.id.tv_num_type);
        mTvNum = (TextView) findView(view, R.id.tv_num);
        mRlNum = (RelativeLayout) findView(view, R.id.rl_num);
        btContinue.setOnClickListener(this);
        btOk.setOnClickListener(this);
        // The title back button is hidden here; the continue and ok buttons are the exits this
        // screen offers.
        hideBackBt();
        mTvNumType.setText(getNumType());
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_create_sign_result);
    }

    @Override
    protected void loadDatas() {
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            int selectCount = getArguments().getInt("selectCount");
            // Bundle.getInt returns 0 when the key is absent, so a missing count also hides the
            // row. INVISIBLE keeps the row's space in the layout.
            if (selectCount <= 0) {
                mRlNum.setVisibility(View.INVISIBLE);
            } else {
                mRlNum.setVisibility(View.VISIBLE);
            }
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            // The text is set even when the row is hidden, for example 2 plus getUnit().
            mTvNum.setText(selectCount + getUnit());
        }
    }

    @Override
    public void onSuccess(CommonClass response, int what) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_continue) {
            // Continue pops a single screen.
            popFragment();
            EventBus.getDefault().post(new ReFreshLookEvent());
        } else if (id == R.id.bt_ok) {
            // Ok uses popFragment(2) instead. In both cases the refresh event is posted after
            // popping.
            popFragment(2);
            EventBus.getDefault().post(new ReFreshLookEvent());
        }
    }

    public abstract String getNumType();

    public abstract String getUnit();
}
