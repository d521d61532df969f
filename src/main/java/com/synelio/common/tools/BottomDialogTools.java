/*
 * Builds full-width option lists pinned to the bottom of the screen inside a plain Dialog. Each
 * public method wraps its beans in one of the nested adapters and adds an item click listener that
 * forwards the position and the dialog to the caller. It then hands the ListView to show, which
 * styles the window and displays it. Both adapters build rows through the shared itemView helper.
 * Tapping an item does not dismiss the dialog; the caller's listener receives the dialog and
 * decides.
 */
package com.synelio.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.bean.BottomDialogBean;
import com.synelio.common.bean.BottomDialogViewBean;

import java.util.Arrays;
import java.util.List;

/**
 * 从底部弹出的选项框
 */
public class BottomDialogTools {

    /**
     * 文字选项，点击后回调 onClick(位置, 对话框)
     */
    public static Dialog showBottomDialogText(Context context, boolean touchHide,
                                              final BottomDialogAdapter.OnPopupClickListener listener,
                                              BottomDialogBean<?>... beans) {
        // Final so the anonymous click listener can capture it and hand it back to the caller.
        final Dialog dialog = new Dialog(context);
        ListView listView = new ListView(context);
        // Arrays.asList wraps the varargs array without copying it; calling with no beans gives an
        // empty list and so an empty dialog.
        listView.setAdapter(new BottomDialogAdapter(Arrays.asList(beans)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, taps do nothing, and that includes not closing the dialog.
                if (listener != null) {
                    listener.onClick(position, dialog);
                }
            }
        });
        return show(dialog, listView, touchHide);
    }

    /**
     * 带图标的选项，点击后回调 clickListener(位置, 对话框, 选项)
     */
    public static Dialog showBottomDialogView(Context context, boolean touchHide,
                                              final BottomDialogViewAdapter.OnViewClickListener listener,
                                              BottomDialogViewBean[] beans) {
        final Dialog dialog = new Dialog(context);
        final ListView listView = new ListView(context);
        // Unlike the text variant, beans here is a plain array parameter rather than varargs.
        listView.setAdapter(new BottomDialogViewAdapter(Arrays.asList(beans)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Also passes the tapped row view; ListView fires no click for rows the
                    // adapter reports as disabled, so disabled beans never reach this callback.
                    listener.clickListener(position, dialog, view);
                }
            }
        });
        return show(dialog, listView, touchHide);
    }

    /**
     * requestWindowFeature must run before setContentView or the framework throws. The transparent
     * window background removes the default dialog frame so the white list shows edge to edge, and
     * BOTTOM gravity with MATCH_PARENT width and WRAP_CONTENT height pins it to the bottom of the
     * screen.
     */
    private static Dialog show(Dialog dialog, View content, boolean touchHide) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content.setBackgroundColor(Color.WHITE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(touchHide);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Reuses a recycled row only if it is a TextView. Otherwise it creates one with 15dp padding
     * on every side and centered black 16sp text, so rows from both adapters look the same.
     */
    private static TextView itemView(View convertView, ViewGroup parent) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView tv = new TextView(parent.getContext());
        int pad = ConvertUtils.dip2px(parent.getContext(), 15);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        return tv;
    }

    public static class BottomDialogAdapter extends BaseAdapter {
        /**
         * The wildcard lets a list of any BottomDialogBean subtype be shown; only getText is read
         * from each item.
         */
        private final List<? extends BottomDialogBean<?>> mList;

        public interface OnPopupClickListener {
            void onClick(int itemPosition, Dialog dialog);
        }

        BottomDialogAdapter(List<? extends BottomDialogBean<?>> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the id reaching onItemClick equals position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = itemView(convertView, parent);
            tv.setText(mList.get(position).getText());
            return tv;
        }
    }

    public static class BottomDialogViewAdapter extends BaseAdapter {
        private final List<BottomDialogViewBean> mList;

        public interface OnViewClickListener {
            void clickListener(int position, Dialog dialog, View view);
        }

        BottomDialogViewAdapter(List<BottomDialogViewBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // A bean with isEnable false makes its row ignore taps; getView also marks that
            // TextView disabled.
            return mList.get(position).isEnable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BottomDialogViewBean bean = mList.get(position);
            TextView tv = itemView(convertView, parent);
            tv.setText(bean.getIconDesc());
            // Puts the icon resource to the left of the text; 0 for the other three sides means no
            // drawable there.
            tv.setCompoundDrawablesWithIntrinsicBounds(bean.getIcon(), 0, 0, 0);
            tv.setEnabled(bean.isEnable());
            return tv;
        }
    }
}
