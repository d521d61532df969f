/*
 * Renders the bill details list. Each row shows one transport brand's icon and name, and holds an
 * inner ListView whose rows, built by BrandDetailsAdapter, list that brand's branch entries.
 */
package com.synelio.fastwarehouse.business.express_account.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.adapter.media.CommonAdapter;
import com.synelio.common.adapter.media.ViewHolder;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.bean.AccountDetailsResponseBean;

import java.util.List;

public class AccountDetailsAdapter extends CommonAdapter<AccountDetailsResponseBean> {

    public AccountDetailsAdapter(Context context, int layoutId, List<AccountDetailsResponseBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Builds a fresh BrandDetailsAdapter over the bean's branch list every time a row is bound. A
     * reused row view therefore always shows the branches of the bean it now holds, not those of
     * an earlier bean.
     */
    @Override
    public void convert(ViewHolder holder, AccountDetailsResponseBean accountDetailsResponseBean) {
        ImageView iconImg = (ImageView) holder.getView(R.id.iv_icon);
        TextView nameTxt = (TextView) holder.getView(R.id.tv_name);
        ListView listView = (ListView) holder.getView(R.id.lv_content);

        ImageloaderUtils.displayImg(accountDetailsResponseBean.getTransportBrandIconUrl(), iconImg);
        nameTxt.setText(accountDetailsResponseBean.getTransportBrandName());
        BrandDetailsAdapter adapter = new BrandDetailsAdapter(mContext,
                R.layout.item_brand_details_list, accountDetailsResponseBean.getBranchInfoList());
        listView.setAdapter(adapter);
    }
}
