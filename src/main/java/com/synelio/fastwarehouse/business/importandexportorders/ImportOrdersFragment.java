/*
 * Shows the web address for importing or exporting orders on a computer, once the server check in
 * requestDatas succeeds. onSuccess either shows that address or switches to the empty layout with
 * a prompt whose button opens the express rule list or the mailing address page, depending on the
 * reply code. The type argument, "1" for import and anything else for export, picks the title and
 * tip text. Share icons appear only when their apps are installed, and the share row hides if
 * neither is. Rule updates and address selections rerun the check.
 */
package com.synelio.fastwarehouse.business.importandexportorders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.custom_widget.button.StateButton;
import com.synelio.common.tools.ApkTools;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_rule.event.UpdateRuleEvent;
import com.synelio.fastwarehouse.business.express_rule.fragment.ExpressRuleListFragment;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event.SelectAddressEventBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;

import java.util.HashMap;

/**
 * 类描述:导入页
 */
public class ImportOrdersFragment extends BaseTitleFragment implements View.OnClickListener {

    private LinearLayout mLLEmpty;
    private LinearLayout mLLShare;
    private LinearLayout mLLSucceed;
    private TextView mTVone,mTVtwo;
    private TextView mWebAddressTv,mWebTipTv;
    private ImageView mQQiv,mWechatIv;
    private StateButton mBtnSet;
    private String mUrl;
    /**
     * Read from the arguments; "1" selects import wording, while any other value, or null when no
     * arguments were given, selects export wording.
     */
    private String type;


    @Override
    public int getContentId() {
        return R.layout.impor_orders_fragment;
    }

    @Override
    public void initView(View view) {
        mLLEmpty = (LinearLayout) findView(view,R.id.ll_empty);
        mLLShare = (LinearLayout) findView(view,R.id.ll_share);
        mLLSucceed = (LinearLayout) findView(view,R.id.ll_succeed);

        mTVone = (TextView) findView(view,R.id.tvone);
        mTVtwo = (TextView) findView(view,R.id.tvtwo);
        mWebAddressTv = (TextView) findView(view,R.id.web_address_tv);
        mWebTipTv = (TextView) findView(view,R.id.title_tip);

        mQQiv = (ImageView) findView(view,R.id.share_qq_iv);
        mWechatIv = (ImageView) findView(view,R.id.share_wechat_iv);

        mBtnSet = (StateButton) findView(view,R.id.btn_set);

        mQQiv.setOnClickListener(this);
        mWechatIv.setOnClickListener(this);

        // Each share icon is shown only when its app is installed on the device.
        if (!ApkTools.isWeixinInstall(mActivity)) {
            mWechatIv.setVisibility(View.GONE);
        }else{
            mWechatIv.setVisibility(View.VISIBLE);
        }
        if (!ApkTools.isQQInstall(mActivity)) {
            mQQiv.setVisibility(View.GONE);
        }else{
            mQQiv.setVisibility(View.VISIBLE);
        }
        // With both icons hidden the whole share row is hidden, leaving no empty space.
        if (mWechatIv.getVisibility() == View.GONE && mQQiv.getVisibility() == View.GONE){
            mLLShare.setVisibility(View.GONE);
        } else {
            mLLShare.setVisibility(View.VISIBLE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            // The title is set only when arguments exist; otherwise it stays as the base class
            // left it.
            mTitleText.setText(TextUtils.equals("1",type)?"导入订单":"导出订单");
        }
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void requestDatas() {
        // The check sends an empty parameter map under request code 0; onSuccess ignores what, so
        // every reply is treated as this check.
        httpPost("bxzwarehouse/transportRule/checkTransportRule", new HashMap(), 0);
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        mLoadingView.setVisibility(View.GONE);
        // Code 0 carries the address as a String in data; the two other codes lead to prompts, and
        // any unlisted code only hides the loading view.
        if (commonClass.getCode().equals("0")) {
            mLLSucceed.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.GONE);
            mUrl = (String) commonClass.getData();
            // The tip follows the same type rule as the title, so both read import or both read
            // export.
            mWebTipTv.setText(TextUtils.equals("1",type)?"请在电脑上进行导入订单操作":"请在电脑上进行导出订单操作");
            mWebAddressTv.setText("网址：" + mUrl);

        } else if (commonClass.getCode().equals("10501")) {
            NotSetRules();
        } else if (commonClass.getCode().equals("20001")){
            NotSetAddress();
        }
    }

    public void NotSetAddress() {
        mLLSucceed.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.VISIBLE);
        mTVone.setText("寄件地址未设置");
        mTVtwo.setText("设置寄件地址之后，才能导入订单");
        // The button's listener is replaced on each prompt, so it always follows whichever prompt
        // was shown last.
        mBtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageMailingAddressFragment mailAddressFragment = new ManageMailingAddressFragment();
                pushFragment(mailAddressFragment);
            }
        });
    }

    public void NotSetRules(){
        mLLSucceed.setVisibility(View.GONE);
        mLLEmpty.setVisibility(View.VISIBLE);
        mTVone.setText("快递分配规则未设置");
        mTVtwo.setText("设置快递分配规则之后，才能导入订单");
        mBtnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressRuleListFragment ruleListFragment = new ExpressRuleListFragment();
                pushFragment(ruleListFragment);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_qq_iv) {
            // mUrl is set only after a successful check, so taps before then do nothing.
            if(mUrl != null) {
                Common.getInstance().shareQQ(mActivity, mUrl, "", "", mUrl);
            }
        } else if (v.getId() == R.id.share_wechat_iv) {
            if(mUrl != null) {
                Common.getInstance().shareWeixinTextMoment(mActivity, mUrl);
            }
        }
    }

    /**
     * When a rule update arrives, the check reruns, so the page can move from the rules prompt to
     * the address.
     */
    public void onEventMainThread(UpdateRuleEvent updateRuleEvent) {
        requestDatas();
    }

    /**
     * An address selection reruns the check the same way, clearing the address prompt once the
     * server accepts it.
     */
    public void onEventMainThread(SelectAddressEventBean eventBean) {
        requestDatas();
    }
}
