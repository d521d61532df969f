/*
 * Extends FlowLayout with single selection. The caller's bean list is kept, and a tap on a
 * selectable label marks that bean selected and every other bean unselected. showSelection then
 * copies each bean's state onto the label at the same index: a selected label gets the selected
 * state and white text, the others get the blue text colour. Each data set can set its own gap
 * between labels.
 */
package com.synelio.common.custom_widget.lable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.synelio.common.bean.lable.MultipleDynamicStateLabelBean;

import java.util.List;

/**
 * A {@link FlowLayout} of labels that can be selected: a tap on a selectable label makes it the
 * selected one (filled), clears the others, and reports it to the {@link OnLabelItemClickLister}.
 */
public class MultipleFlowLayout extends FlowLayout {

    private OnLabelItemClickLister mOnLabelItemClickLister;
    /**
     * The caller's own list: selection is written into these beans, so the caller sees the
     * changes. Label i must match bean i.
     */
    private List<MultipleDynamicStateLabelBean> mList;

    public interface OnLabelItemClickLister {
        void onLabelItemClick(MultipleDynamicStateLabelBean dynamicStateLabelBean, int position);
    }

    public MultipleFlowLayout(Context context) {
        super(context);
    }

    public MultipleFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the labels with the given gap (dp) between them. */
    public void setLableData(List<MultipleDynamicStateLabelBean> list, int spacingDp) {
        // Sets the gap before adding children; the new labels are measured with it at the next
        // layout pass.
        mSpacing = dp(spacingDp);
        mList = list;
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final MultipleDynamicStateLabelBean bean = list.get(i);
            final int position = i;
            CustomLableView lable = new CustomLableView(getContext());
            lable.setLableText(bean.getLableName());
            lable.setStyle(bean.getStyle());
            if (bean.isClickable()) {
                lable.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A clickable label that is not selectable still reports the tap but
                        // leaves the current selection as it is.
                        if (bean.isSelectable()) {
                            for (MultipleDynamicStateLabelBean other : mList) {
                                other.setSelected(other == bean);
                            }
                            showSelection();
                        }
                        if (mOnLabelItemClickLister != null) {
                            mOnLabelItemClickLister.onLabelItemClick(bean, position);
                        }
                    }
                });
            }
            addView(lable);
        }
        // Applies whatever selection the beans already carry, so preset selections show at once.
        showSelection();
    }

    private void showSelection() {
        // Walks the children and beans in step and stops at whichever list is shorter.
        for (int i = 0; i < getChildCount() && i < mList.size(); i++) {
            CustomLableView lable = (CustomLableView) getChildAt(i);
            boolean selected = mList.get(i).isSelected();
            lable.setSelected(selected);
            lable.setLableTextColor(selected ? Color.WHITE : Color.parseColor("#587cf3"));
        }
    }

    public void setOnLabelItemClickLister(OnLabelItemClickLister listener) {
        mOnLabelItemClickLister = listener;
    }
}
