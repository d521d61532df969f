/*
 * Lists the linked express accounts, one row per account, each with its name, an unbind button and
 * a details button. This class does not handle the button presses itself. Each press is forwarded,
 * with that row's bean, to whichever listener the owning fragment registered through the two
 * setters.
 */
package com.synelio.fastwarehouse.business.express_account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.synelio.common.adapter.media.CommonAdapter;
import com.synelio.common.adapter.media.ViewHolder;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.bean.ExpressAccountResponseBean;

import java.util.List;

public class ExpressAccountAdapter extends CommonAdapter<ExpressAccountResponseBean> {

    /**
     * Optional callbacks that may stay null; while one is null, the matching button does nothing.
     */
    private OnItemUnbindClickListener mOnItemUnbindClickListener;
    private OnItemDetailsClickListener mOnItemDetailsClickListener;

    public void setOnItemUnbindClickListener(OnItemUnbindClickListener onItemUnbindClickListener) {
        mOnItemUnbindClickListener = onItemUnbindClickListener;
    }

    public void setOnItemDetailsClickListener(OnItemDetailsClickListener onItemDetailsClickListener) {
        mOnItemDetailsClickListener = onItemDetailsClickListener;
    }

    public ExpressAccountAdapter(Context context, int layoutId, List<ExpressAccountResponseBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Sets new click listeners on both buttons each time a row is bound, replacing any listener
     * left from a previous bean. A reused row view therefore always reports the bean it currently
     * shows.
     */
    @Override
    public void convert(ViewHolder holder, final ExpressAccountResponseBean expressAccountResponseBean) {
        holder.setText(R.id.tv_name, expressAccountResponseBean.getAccountName());

        Button unbindBtn = (Button) holder.getView(R.id.btn_unbind);
        Button detailsBtn = (Button) holder.getView(R.id.btn_details);
        unbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, not when the row is bound, so
                // a listener set after the rows are bound still receives clicks.
                if (null != mOnItemUnbindClickListener)
                    mOnItemUnbindClickListener.onItemUnbindClick(expressAccountResponseBean);
            }
        });
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemDetailsClickListener)
                    mOnItemDetailsClickListener.onItemDetailsClick(expressAccountResponseBean);
            }
        });
    }

    public interface OnItemUnbindClickListener {
        void onItemUnbindClick(ExpressAccountResponseBean expressAccountResponseBean);
    }

    public interface OnItemDetailsClickListener {
        void onItemDetailsClick(ExpressAccountResponseBean expressAccountResponseBean);
    }
}
