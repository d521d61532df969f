/*
 * Binds each rule bean into a row through CommonAdapter's convert hook. The row shows the brand
 * icon loaded from its URL, the brand name, the branch name and the rule's province names as
 * labels in a flow layout.
 */
package com.synelio.fastwarehouse.business.express_rule.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.synelio.common.adapter.media.CommonAdapter;
import com.synelio.common.adapter.media.ViewHolder;
import com.synelio.common.bean.lable.MultipleDynamicStateLabelBean;
import com.synelio.common.custom_widget.lable.MultipleFlowLayout;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_rule.bean.ExpressRuleResponseBean;

import java.util.ArrayList;
import java.util.List;

public class ExpressRuleAdapter extends CommonAdapter<ExpressRuleResponseBean> {

    public ExpressRuleAdapter(Context mContext, int layoutId, List<ExpressRuleResponseBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, ExpressRuleResponseBean expressRuleResponseBean) {
        //展示物流icon
        ImageView iconImg = (ImageView) holder.getView(R.id.iv_icon);
        //图片加载
        ImageloaderUtils.displayImg(expressRuleResponseBean.getTransportBrandIconUrl(), iconImg);
        //设置物流品牌
        holder.setText(R.id.tv_name, expressRuleResponseBean.getTransportBrandName())
                //设置物流详情
                .setText(R.id.tv_details, expressRuleResponseBean.getBranchName());

        //设置地址标签
        MultipleFlowLayout multipleFlowLayout = (MultipleFlowLayout) holder.getView(R.id.fl_province);
        // A null province list clears the labels that a recycled row showed for an earlier rule.
        if (expressRuleResponseBean.getProvinceList() != null) {
            // A fresh label list is built on every bind, so a recycled row shows exactly this
            // rule's provinces and none from an earlier one.
            ArrayList<MultipleDynamicStateLabelBean> provinceList = new ArrayList<>();
            for (String province : expressRuleResponseBean.getProvinceList()) {
                // Every province name becomes one label bean, built with the same fixed arguments
                // for each entry.
                MultipleDynamicStateLabelBean dynamicStateLableBean = new MultipleDynamicStateLabelBean(province, 2, false);
                provinceList.add(dynamicStateLableBean);
            }
            multipleFlowLayout.setLableData(provinceList, 5);
        } else {
            multipleFlowLayout.setLableData(null, 5);
        }
    }
}
