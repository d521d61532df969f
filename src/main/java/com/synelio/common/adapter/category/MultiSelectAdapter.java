/*
 * Shows category entries as multi-select rows, each with a left checkbox area and a right area for
 * opening the next level. Leaf entries (leaf flag "1") hide the right area, and their checkbox is
 * drawn selected unless their count is -1. Non-leaf entries get their status text and count either
 * from their child list or from their stored count compared with their child node count. A left
 * click rewrites the entry's count and clears its child list, then reports the position. A right
 * click only reports the position. The adapter keeps the caller's list itself, so every count
 * written during binding or clicks changes the caller's entries.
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
import java.util.Map;

public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.ViewHolder> {

    private Context mContext = null;
    /**
     * The empty list is only a default, because the constructor replaces it with the caller's
     * list, which is then read and written in place.
     */
    private List<CategoryBean.EmptyIdentifierBean> tagList = new ArrayList<>();
    private OnItemclickListener onItemclickListener;

    private Map map;

    /**
     * The list is stored by reference, not copied, and getItemCount calls size() on it, so it must
     * not be null.
     */
    public MultiSelectAdapter(Context context, List<CategoryBean.EmptyIdentifierBean> list,
                              Map map) {
        mContext = context;
        tagList = list;
        this.map = map;
    }

    @NonNull
    @Override
    public MultiSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_multiselect_select, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            holder.mName.setText(tagList.get(position).getName());
            // Comparing with "1".equals treats a null leaf flag as non-leaf, so such entries get
            // the right area and the status text.
            if ("1".equals(tagList.get(position)
                    .getLeafNode())) {
                holder.mLRight.setVisibility(View.GONE);
                // For a leaf, count -1 means unselected, and any other value, including 0, draws
                // the checkbox as selected.
                if (tagList.get(position).getCount() == -1) {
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
                // When a child list is present and non-empty, the shown number comes from that
                // list, and the stored count is overwritten with it.
                if (tagList.get(position).getEmptyIdentifierBean() != null && !tagList
                        .get(position)
                        .getEmptyIdentifierBean()
                        .isEmpty()){
                    // Set when at least one child carries its own child list, which means the
                    // selection goes deeper than one level.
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

                    // Children with their own list add their count to a, and the others add one
                    // each to b. Example: children A (with list, count 3), B and C (no lists) give
                    // a=3, b=2, so "5" is shown and stored. The checkbox stays unselected because
                    // this is a partial selection.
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
                        // Writes the derived number back so the entry's count matches what the row
                        // shows for any code that reads it later.
                        tagList.get(position).setCount(a + b);
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    } else {
                        // No child has a nested list, so each child counts once and the count
                        // equals the child list size, for example 3 children give 3.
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
                    // With no child list, the stored count decides. At -1 the grey prompt is
                    // shown. When it equals the child node count, all children are selected. Any
                    // other value is shown as a partial count, for example count 2 of 4.
                    if (tagList.get(position).getCount() == -1) {
                        holder.mLeftImg
                                .setImageResource(R.drawable.unselected);
                        holder.mLeftImg.setSelected(false);
                        holder.mStatus.setText("选择下级 ");
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c7_96999e));

                    } else if (tagList.get(position).getCount() == tagList
                            .get(position).getChildNodeCount()) {
                        holder.mLeftImg
                                .setImageResource(R.drawable.selected);
                        holder.mLeftImg.setSelected(true);
                        holder.mStatus.setText("已全选");
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    } else {
                        holder.mLeftImg
                                .setImageResource(R.drawable.unselected);
                        holder.mLeftImg.setSelected(false);
                        holder.mStatus
                                .setText("已选" + tagList.get(position).getCount() + "类");
                        holder.mStatus.setTextColor(mContext.getResources()
                                .getColor(R.color.common_color_c1_587cf3));
                    }
                }
            }
            // Only reports the position and leaves the entry unchanged.
            holder.mLRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemclickListener != null) {
                        onItemclickListener.onRightClick(position);
                    }
                }
            });
            // Clears the child list, then toggles from the checkbox state set during the last
            // bind. A selected box sets count -1, and an unselected box sets count to the child
            // node count, which the next bind shows as all selected. Nothing is redrawn here, so
            // the row changes only when it is rebound.
            holder.mLLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagList.get(position)
                            .setEmptyIdentifierBean(null);
                    tagList.get(position).setCount(
                            holder.mLeftImg.isSelected() ? -1 : tagList
                                    .get(position).getChildNodeCount());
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
     * Holds the views of adapter_multiselect_select, looked up once per inflated row.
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

    public void setOnItemClickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    /**
     * onLeftClick fires after the entry has been changed, while onRightClick fires with the entry
     * untouched.
     */
    public interface OnItemclickListener {

        void onLeftClick(int position);

        void onRightClick(int position);
    }
}
