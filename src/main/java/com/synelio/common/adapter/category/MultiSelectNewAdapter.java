/*
 * Shows category entries as multi-select rows, using the same layout and child-list counting as
 * the other multi-select adapter, but selection is kept in a status string ("NO" or any other
 * value) alongside the count. Leaf rows are checked whenever the status is not "NO". For non-leaf
 * rows without a child list, the status and the count together choose between a prompt, a partial
 * count and all selected. After that, the number given to the constructor can override the right
 * area's visibility on every row. A left click clears the child list, resets the count to -1 and
 * flips the status before reporting the position.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.CategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectNewAdapter extends RecyclerView.Adapter<MultiSelectNewAdapter.ViewHolder> {

    private Context mContext = null;
    private List<CategoryBean.EmptyIdentifierBean> tagList = new ArrayList<>();
    private OnItemclickListener onItemclickListener;

    /**
     * Compared with the level of the first entry in the list. Only values of 1 or more have any
     * effect.
     */
    private int number;

    /**
     * The list is stored by reference and later mutated in place. It must not be null because
     * getItemCount calls size() on it.
     */
    public MultiSelectNewAdapter(Context context, List<CategoryBean.EmptyIdentifierBean> list,
                                 int number) {
        mContext = context;
        tagList = list;
        this.number = number;
    }

    @NonNull
    @Override
    public MultiSelectNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_multiselect_select, parent, false);
        return new MultiSelectNewAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MultiSelectNewAdapter.ViewHolder holder, final int position) {
        try {
            // The row title comes from the meta category name rather than from getName.
            holder.mName.setText(tagList.get(position).getMetaCategoryName());
            if ("1".equals(tagList.get(position)
                    .getLeafNode())) {
                holder.mLRight.setVisibility(View.GONE);
                // For a leaf, only the exact status "NO" is unselected, and any other status draws
                // the checkbox as selected.
                if (tagList.get(position).getStatus().equals("NO")) {
                    holder.mLeftImg.setSelected(false);
                    holder.mLeftImg
                            .setImageResource(R.drawable.unselected);
                } else {
                    holder.mLeftImg
                            .setImageResource(R.drawable.selected);
                    holder.mLeftImg.setSelected(true);
                }
            } else {
                holder.mLRight.setVisibility(View.VISIBLE);
                // The same counting as the other adapter applies. Example: two children with their
                // own lists and counts 2 and 1, plus one without a list, give a=3, b=1, so "4" is
                // shown and stored as the count.
                if (tagList.get(position).getEmptyIdentifierBean() != null && !tagList
                        .get(position)
                        .getEmptyIdentifierBean()
                        .isEmpty()){
                    boolean flag = false;
                    for (int i = 0; i < tagList.get(position)
                            .getEmptyIdentifierBean().size(); i++) {
                        if (tagList.get(position)
                                .getEmptyIdentifierBean().get(i).getEmptyIdentifierBean() != null){
                            flag = true;
                            break;
                        }else {
                            flag = false;
                        }
                    }

                    // Partial selection deeper than one level, so the checkbox stays unselected
                    // and the summed count replaces the stored one.
                    if (flag) {
                        int a = 0;
                        int b = 0;
                        for (int i = 0; i < tagList.get(position)
                                .getEmptyIdentifierBean().size(); i++) {
                            if (tagList.get(position)
                                    .getEmptyIdentifierBean().get(i).getEmptyIdentifierBean() != null){
                                a += tagList.get(position)
                                        .getEmptyIdentifierBean().get(i).getCount();
                            }else {
                                b++;
                            }
                        }
                        holder.mLeftImg
                                .setImageResource(R.drawable.unselected);
                        holder.mLeftImg.setSelected(false);
                        holder.mStatus.setText("已选" + (a + b) + "类");
                        tagList.get(position).setCount(a + b);
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    } else {
                        // No child has a nested list, so each child counts once and the count
                        // becomes the list size.
                        holder.mLeftImg
                                .setImageResource(R.drawable.unselected);
                        holder.mLeftImg.setSelected(false);
                        holder.mStatus
                                .setText("已选" + tagList.get(position)
                                        .getEmptyIdentifierBean().size() + "类");
                        tagList.get(position).setCount(tagList.get(position)
                                .getEmptyIdentifierBean().size());
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    }
                }else {
                    //有下级的，点击没选，也没选全下级，点击添加，只选此时的该商品类目
                    if (tagList.get(position).getStatus().equals("NO") && tagList.get(position).getCount() == -1) {
                        // Status "NO" with count -1 means nothing is chosen here or below, so the
                        // grey prompt is shown.
                        holder.mLeftImg
                                .setImageResource(R.drawable.unselected);
                        holder.mLeftImg.setSelected(false);
                        holder.mStatus.setText("选择下级 ");
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c7_96999e));

                    } else if (tagList.get(position).getStatus().equals("NO") && tagList //"已选4类"
                            .get(position).getCount() != -1) {
                        // Status "NO" with any other count shows that count as a partial
                        // selection, for example "3".
                        holder.mLeftImg
                                .setImageResource(R.drawable.unselected);
                        holder.mLeftImg.setSelected(false);
                        holder.mStatus
                                .setText("已选" + tagList.get(position).getCount() + "类");
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    } else {
                        // Any status other than "NO" is drawn as all selected, whatever the count
                        // holds.
                        holder.mLeftImg
                                .setImageResource(R.drawable.selected);
                        holder.mLeftImg.setSelected(true);
                        holder.mStatus.setText("已全选");
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    }
                }
            }
            // This runs after the branches above, so it overrides their visibility, including the
            // hiding on leaf rows. Example: number 3 with the first entry at level 3 hides the
            // right area on every row. If the first entry is at level 2, the area is shown on
            // every row, leaf rows included.
            if(number >= 1){
                holder.mLRight.setVisibility(number == tagList.get(0).getLevel() ? View.GONE : View.VISIBLE);
            }
            holder.mLRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemclickListener != null) {
                        onItemclickListener.onRightClick(position);
                    }
                }
            });
            holder.mLLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A left click drops the partial child selection, resets the count and flips
                    // the status.
                    tagList.get(position)
                            .setEmptyIdentifierBean(null);
                    // The count is always -1 after a left click. On the next bind a non-leaf entry
                    // flipped to "NO" shows the grey prompt, and one flipped to "YES" shows all
                    // selected.
                    tagList.get(position).setCount(-1);
                    tagList.get(position).setStatus(
                            holder.mLeftImg.isSelected() ? "NO" : "YES");
                    // The listener is called only after the entry has been changed, and nothing is
                    // redrawn here.
                    if (onItemclickListener != null) {
                        onItemclickListener.onLeftClick(position);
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

    /**
     * Holds the views of adapter_multiselect_select, the same layout the other multi-select
     * adapter uses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLLeft;
        RelativeLayout mLRight;
        ImageView mLeftImg;
        TextView mName;
        TextView mStatus;

        public ViewHolder(View view) {
            super(view);
            mLLeft = view.findViewById(R.id.ll_left);
            mLRight = view.findViewById(R.id.rl_right);
            mLeftImg = view.findViewById(R.id.iv_left);
            mName = view.findViewById(R.id.name);
            mStatus = view.findViewById(R.id.tv_status);
        }
    }

    public void setOnItemClickListener(MultiSelectNewAdapter.OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    /**
     * Left clicks are reported after the entry is changed, and right clicks without any change.
     */
    public interface OnItemclickListener {

        void onLeftClick(int position);

        void onRightClick(int position);
    }
}
