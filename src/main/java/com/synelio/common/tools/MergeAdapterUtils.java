/*
 * Builds LinearLayout rows with AbsListView.LayoutParams so they can be children of a list view. A
 * row is either a blank spacer with a height and background or a row holding one TextView.
 */
package com.synelio.common.tools;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MergeAdapterUtils {


    public static LinearLayout addLinearLayout(Context context) {

        // The default spacer is 10dp high with no background.
        return addLinearLayout(context, 0, 0);

    }

    public static LinearLayout addLinearLayout(Context context, int height, int color) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Heights are in dp; 0 or less falls back to 10dp.
        if (height > 0) {
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(context, height)));
        } else {
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(context, 10)));
        }

        // color is a resource id, not a color value, and 0 leaves the background unset.
        if (color != 0) {
            linearLayout.setBackgroundResource(color);
        }

        return linearLayout;

    }

    public static LinearLayout addLinearLayout(Context context, int height, int color, String text, int textsize, int textcolor, int gravity) {

        LinearLayout linearLayout = new LinearLayout(context);
        if (height > 0) {
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(context, height)));
        } else {
            // Text rows fall back to 48dp.
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ConvertUtils.dip2px(context, 48)));
        }

        if (color != 0) {
            linearLayout.setBackgroundResource(color);
        }
        TextView textView=new TextView(context);
        textView.setText(text);
        // textsize is in dp, so it does not follow the user's font scale. textcolor is a color
        // resource id resolved through getColor.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textsize);
        textView.setTextColor(context.getResources().getColor(textcolor));
        linearLayout.addView(textView);

        // Passing 0 cannot request Gravity.NO_GRAVITY; it centers the text instead.
        if (gravity != 0) {
            linearLayout.setGravity(gravity);

        } else {
            linearLayout.setGravity(Gravity.CENTER);
        }

        return linearLayout;

    }


}
