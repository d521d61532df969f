/*
 * Shows category entries as single-choice rows holding a name and an arrow image that appears only
 * for non-leaf entries. Tapping anywhere on a row reports its position to onFinish for a leaf
 * entry (leaf flag "1") or to onNextLevel otherwise. The adapter never modifies the entries, and
 * it keeps the caller's list by reference.
 */
package com.synelio.common.adapter.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.ViewHolder> {

    private Context mContext = null;
    private List<CategoryBean.EmptyIdentifierBean> tagList = new ArrayList<>();
    private OnItemclickListener onItemclickListener;

    /**
     * The list must not be null because getItemCount calls size() on it.
     */
    public SingleAdapter(Context context, List<CategoryBean.EmptyIdentifierBean> list) {
        mContext = context;
        tagList = list;
    }

    @NonNull
    @Override
    public SingleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_single_select, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            holder.mName.setText(tagList.get(position).getName());
            // A null leaf flag fails "1".equals, so such entries are treated as non-leaf and show
            // the arrow.
            if ("1".equals(tagList.get(position).getLeafNode())) {
                holder.mImgView.setVisibility(View.GONE);
            } else {
                holder.mImgView.setVisibility(View.VISIBLE);
            }

            // The leaf check is read again at click time, so if an entry's leaf flag changes after
            // binding, a different callback fires than the arrow suggests. The position passed on
            // is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if("1".equals(tagList.get(position).getLeafNode())){
                        if (onItemclickListener != null) {
                            onItemclickListener.onFinish(position);
                        }
                    }else {
                        if (onItemclickListener != null) {
                            onItemclickListener.onNextLevel(position);
                        }
                    }

                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mName;
        ImageView mImgView;

        public ViewHolder(View view) {
            super(view);
            mName =  view.findViewById(R.id.name);
            mImgView =  view.findViewById(R.id.iv_right);
        }
    }

    public void setOnItemClickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    /**
     * Exactly one of the two methods fires per tap, and only when a listener has been set.
     */
    public interface OnItemclickListener {

        void onFinish(int position);

        void onNextLevel(int position);
    }
}
