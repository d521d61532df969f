/*
 * Binds one branch entry of a brand's bill details to a row, showing the branch name and three
 * quantity values.
 */
package com.synelio.fastwarehouse.business.express_account.adapter;

import android.content.Context;

import com.synelio.common.adapter.media.CommonAdapter;
import com.synelio.common.adapter.media.ViewHolder;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.bean.AccountDetailsResponseBean;

import java.util.List;

public class BrandDetailsAdapter extends CommonAdapter<AccountDetailsResponseBean.BranchInfoListBean> {

    public BrandDetailsAdapter(Context context, int layoutId, List<AccountDetailsResponseBean.BranchInfoListBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Chains four setText calls on the holder. The quantities are shown as the raw strings from
     * the bean, without parsing. The name gets a fixed label prefix, so through Java string
     * concatenation a null branch name shows as that label followed by "null".
     */
    @Override
    public void convert(ViewHolder holder, AccountDetailsResponseBean.BranchInfoListBean branchInfoListBean) {
        holder.setText(R.id.tv_name, "网点：" + branchInfoListBean.getBranchName())
                .setText(R.id.tv_total, branchInfoListBean.getQuantity())
                .setText(R.id.tv_used, branchInfoListBean.getAllocatedQuantity())
                .setText(R.id.tv_cancel, branchInfoListBean.getCancelQuantity());
    }
}
