/*
 * Builds a bottom-anchored dialog with two hour-and-minute wheel pairs, one for a start time and
 * one for an end time, and reports the result to an OnDateTimeSelectedListener as two "HH:mm"
 * strings, either of which may be empty when unlimited. The Builder collects options through
 * chained setters, and create() reads them once, inflates the layout, seeds the wheels and wires
 * the tab labels, the no-limit button and the finish button. It then hands a Params holder to the
 * new dialog. The Builder fields isStartClick and isEndClick record which pair is shown. Whether a
 * side is unlimited lives only in its label text, which the finish handler compares against fixed
 * strings.
 */
package com.synelio.common.custom_widget.time_pick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synelio.common.R;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * limit date time picker dialog
 */
public class LimitTimePickerDialog extends Dialog {

    /**
     * Filled by create() through setParams before the dialog is returned; onTouchEvent reads
     * canCancel and callback from it.
     */
    private Params params;

    public LimitTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params params) {
        this.params = params;
    }


    /**
     * Any touch outside the window reports onCancel before the default handling runs, unless
     * setCancel(false) keeps the dialog open.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (params.canCancel && isOutOfBounds(getContext(), event) && (params.callback != null)) {
            params.callback.onCancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch counts as outside only when it lies more than the window touch slop beyond the decor
     * view's edges; e.g. with a slop of 24 px and a width of 1080, x = 1100 is inside and x = 1105
     * is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Event coordinates are relative to the window, so negative values mean left of or above
        // it.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * Chained setters only store values; create() reads them to build the views. create() also
     * moves endC forward, so each further call shifts the default end time by another minute.
     */
    public static class Builder {

        private final Context context;
        private final Params params;
        /**
         * Parsed in create() by DateUtil.getTimeForString; when that yields at least two numbers
         * they replace selectHour and selectMin.
         */
        private String mData;
        private String mEndData;
        /**
         * Taken at Builder construction; create() adds one minute, so the end wheels default to
         * one minute past that moment.
         */
        private Calendar endC;
        private String mTitle;
        /**
         * The start pair is active at first; the tab clicks, the no-limit button and the finish
         * handler all branch on these two flags.
         */
        private boolean isStartClick;
        private boolean isEndClick;
        private boolean canCancel;
        /**
         * Nothing in the shown code changes this value, so the finish handler dismisses after
         * reporting unless the order check returned early.
         */
        private boolean isDismiss;
        /**
         * Last "HH:mm" written by the wheel listeners; a tab switch parses it back into the
         * matching select fields.
         */
        private String mLastStartTime;
        private String mLastEndTime;

        public Builder(Context context) {
            endC = Calendar.getInstance();
            isStartClick = true;
            canCancel = true;
            isDismiss = true;
            this.context = context;
            params = new Params();

        }

        /**
         * set data
         */
        public Builder setData(String data) {
            mData = data;
            return this;
        }

        /**
         * set end data
         */
        public Builder setEndData(String data) {
            mEndData = data;
            return this;
        }

        public Builder setLanguageEng(boolean isEng) {
            params.isEnglish = isEng;
            return this;
        }

        /**
         * Has no effect; the dialog is always dismissed on finish.
         */
        public Builder isDismiss(boolean isDismiss) {
            return this;
        }

        /**
         * bool is cancel page
         */
        public Builder setCancel(boolean cancel) {
            canCancel = cancel;
            return this;
        }

        /**
         * set title
         */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Boxed so that create() can tell "not set" (null) apart from 0; null falls back to the
         * current clock for the start pair and to endC for the end pair.
         */
        private Integer selectHour;
        private Integer selectMin;
        private Integer endSelectHour;
        private Integer endSelectMin;

        public Builder setSelectHour(int selectHour) {
            this.selectHour = selectHour;
            return this;
        }

        public Builder setEndSelectHour(int selectHour) {
            this.endSelectHour = selectHour;
            return this;
        }

        public Builder setSelectMin(int selectMin) {
            this.selectMin = selectMin;
            return this;
        }

        public Builder setEndSelectMin(int selectMin) {
            this.endSelectMin = selectMin;
            return this;
        }

        /**
         * Reads each wheel's current text and pads it to two digits, e.g. hour 7 and minute 5 give
         * "07:05". Non-numeric text throws NumberFormatException, which the finish handler
         * catches.
         */
        private final String getCurrDateValues(LoopView mHour, LoopView mMin) {
            int currHour = Integer.parseInt(mHour.getCurrentItemValue());
            int currMin = Integer.parseInt(mMin.getCurrentItemValue());
            return new StringBuilder().append((currHour) > 9 ? (currHour) : "0" + (currHour)).append(":")
                    .append((currMin) > 9 ? (currMin) : "0" + (currMin)).toString();
        }

        /**
         * Same formatting from two strings, but a parse failure is logged and "" is returned
         * instead of thrown; e.g. "9" and "30" give "09:30".
         */
        private final String getDataValues(String nowHur, String nowMin) {
            try {
                int currHour = Integer.parseInt(nowHur);
                int currMin = Integer.parseInt(nowMin);
                return new StringBuilder().append((currHour) > 9 ? (currHour) : "0" + (currHour)).append(":")
                        .append((currMin) > 9 ? (currMin) : "0" + (currMin)).toString();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * set on select listener
         *
         * @param callback OnDateTimeSelectedListener
         * @return Builder
         */
        public Builder setOnDateSelectedListener(OnDateTimeSelectedListener callback) {
            this.params.callback = callback;
            return this;
        }

        /**
         * create  dialog
         *
         * @return LimitTime Picker dialog
         */
        public LimitTimePickerDialog create() {
            // Default end time: one minute after the Builder was made.
            endC.add(Calendar.MINUTE, 1);
            LimitTimePickerDialog dialog = new LimitTimePickerDialog(context,
                    params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            //布局view
            View contentView = LayoutInflater.from(context).inflate(R.layout.limit_layout_picker_time, null);
            final TextView mStartTv = (TextView) contentView.findViewById(R.id.start_layout);
            final TextView mEndTv = (TextView) contentView.findViewById(R.id.end_layout);
            final LinearLayout mStartLayout = (LinearLayout) contentView.findViewById(R.id.start_time_data_layout);
            final LinearLayout mEndLayout = (LinearLayout) contentView.findViewById(R.id.end_time_data_layout);

            TextView textView = (TextView) contentView.findViewById(R.id.tv_title);
            if (null != mTitle) {
                textView.setText(mTitle);
            }
            final Button mNoLimitBtn = (Button) contentView.findViewById(R.id.no_limit_btn);
            // A parseable setData string takes precedence over setSelectHour and setSelectMin.
            if (!TextUtils.isEmpty(mData)) {
                List<Integer> dataList = DateUtil.getTimeForString(mData);
                if (dataList != null && dataList.size() >= 2) {
                    selectHour = dataList.get(0);
                    selectMin = dataList.get(1);
                }
            }

            Calendar now = Calendar.getInstance();
            final LoopView loopHour = (LoopView) mStartLayout.findViewById(R.id.loop_hour);
            final LoopView endLoopHour = (LoopView) mEndLayout.findViewById(R.id.loop_hour);
            // The start and end layouts each hold their own loop_hour and loop_min, found by
            // searching inside the matching layout.
            if (selectHour != null) {
                loopHour.setCurrentItem(selectHour);
            } else {
                loopHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
            }
            if (endSelectHour != null) {
                endLoopHour.setCurrentItem(endSelectHour);
            } else {
                endLoopHour.setCurrentItem(endC.get(Calendar.HOUR_OF_DAY));
            }

            loopHour.setCyclic(false);
            // Index equals value ("00" to "23"), so setCurrentItem(hour) lands on that hour.
            List<String> hours = getPaddedNumbers(0, 24);
            loopHour.setArrayList(hours);
            endLoopHour.setCyclic(false);
            List<String> endHours = getPaddedNumbers(0, 24);
            endLoopHour.setArrayList(endHours);

            final LoopView loopMin = (LoopView) mStartLayout.findViewById(R.id.loop_min);
            final LoopView EndLoopMin = (LoopView) mEndLayout.findViewById(R.id.loop_min);
            loopMin.setCyclic(false);
            // "00" to "59"; as with hours, index equals minute.
            List<String> mins = getPaddedNumbers(0, 60);
            loopMin.setArrayList(mins);
            EndLoopMin.setCyclic(false);
            List<String> endMins = getPaddedNumbers(0, 60);
            EndLoopMin.setArrayList(endMins);
            if (selectMin != null) {
                loopMin.setCurrentItem(selectMin);
            } else {
                loopMin.setCurrentItem(now.get(Calendar.MINUTE));
            }
            if (endSelectMin != null) {
                EndLoopMin.setCurrentItem(endSelectMin);
            } else {
                EndLoopMin.setCurrentItem(endC.get(Calendar.MINUTE));
            }
            // Slides in from one own-height below its place to its place over 250 ms; both tab
            // handlers start it on the layout they reveal.
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                    , 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(250);

            TranslateAnimation mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF
                    , 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            mHideAction.setDuration(500);
            // Switching to start: the active tab gets bold dark text and the larger dot, the other
            // tab the grey style. The start wheels are shown, the end wheels hidden, and the last
            // start time is parsed back into selectHour and selectMin.
            mStartTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNoLimitBtn.setText(R.string.common_string_limit_start_time);
                    if (!isStartClick) {
                        isStartClick = true;
                        isEndClick = false;
                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_bule_point_bg);
                        // setCompoundDrawables draws with the drawable's existing bounds, so the
                        // bounds are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mStartTv.setCompoundDrawables(drawable, null, null, null);
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        Drawable endDrawable = context.getResources().getDrawable(R.drawable.circle_small_orange_point_bg);
                        endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
                        mEndTv.setCompoundDrawables(endDrawable, null, null, null);
                        mStartLayout.startAnimation(mShowAction);
                        mStartLayout.setVisibility(View.VISIBLE);
                        mEndLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mLastStartTime)) {
                            List<Integer> dataList = DateUtil.getTimeForString(mLastStartTime);
                            if (dataList != null && dataList.size() >= 2) {
                                selectHour = dataList.get(0);
                                selectMin = dataList.get(1);
                            }
                        }
                    }
                }
            });
            // Mirror of the start tab. The button label changes only when the end tab was not
            // already active.
            mEndTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEndClick) {
                        isStartClick = false;
                        isEndClick = true;
                        mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        Drawable endDrawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                        endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
                        mEndTv.setCompoundDrawables(endDrawable, null, null, null);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mStartTv.setCompoundDrawables(drawable, null, null, null);
                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mEndLayout.startAnimation(mShowAction);
                        mEndLayout.setVisibility(View.VISIBLE);
                        mStartLayout.setVisibility(View.GONE);
                        if (StringUtils.isNoneNullString(mLastEndTime)) {
                            if (!TextUtils.isEmpty(mLastEndTime)) {
                                List<Integer> dataList = DateUtil.getTimeForString(mLastEndTime);
                                if (dataList != null && dataList.size() >= 2) {
                                    endSelectHour = dataList.get(0);
                                    endSelectMin = dataList.get(1);
                                }
                            }
                        } else {
                            // No end time recorded yet, so the label shows where the end wheels
                            // sit; e.g. with endC at 14:06 it shows "14:06" inside the end text.
                            mEndTv.setText(StringUtils.getResourceStr(context,
                                    R.string.common_string_end_time_txt, getDataValues(endLoopHour.getCurrentItemValue(), EndLoopMin.getCurrentItemValue())));
                        }
                    }
                }
            });
            // Two roles. While the start pair is active, it marks the start unlimited and switches
            // to the end pair with the end-tab styling. While the end pair is active, it only
            // marks the end label unlimited. The wheels keep their positions either way.
            mNoLimitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isStartClick) {
                        mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                        isStartClick = false;
                        isEndClick = true;
                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        Drawable endDrawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                        endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
                        mEndTv.setCompoundDrawables(endDrawable, null, null, null);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mStartTv.setCompoundDrawables(drawable, null, null, null);
                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        // The finish handler compares against exactly this label text to detect an
                        // unlimited start.
                        mStartTv.setText(StringUtils.getResourceStr(context,
                                R.string.common_string_start_time_txt, "不限"));
                        mEndLayout.startAnimation(mShowAction);
                        mEndLayout.setVisibility(View.VISIBLE);
                        mStartLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(mLastEndTime)) {
                            List<Integer> dataList = DateUtil.getTimeForString(mLastEndTime);
                            if (dataList != null && dataList.size() >= 2) {
                                endSelectHour = dataList.get(0);
                                endSelectMin = dataList.get(1);
                            }
                        }
                    } else if (isEndClick) {
                        // The end wheels stay visible, so a later scroll on them runs
                        // EndloopHourLoop, which rewrites this label and ends the unlimited state.
                        mEndTv.setText(StringUtils.getResourceStr(context,
                                R.string.common_string_end_time_txt, "不限"));
                    }
                }
            });
            // Hour and minute wheels share one listener, so a change on either rereads both wheels
            // and rewrites the whole "HH:mm". It is skipped while the end pair is active, so the
            // start label and mLastStartTime only change from the start pair.
            LoopListener loopHourLoop = new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (!isEndClick) {
                        mLastStartTime = getDataValues(loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue());
                        mStartTv.setText(StringUtils.getResourceStr(context,
                                R.string.common_string_start_time_txt, getDataValues(loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue())));
                    }
                }

            };
            // End-pair counterpart, skipped while the start pair is active.
            LoopListener EndloopHourLoop = new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (!isStartClick) {
                        mLastEndTime = getDataValues(endLoopHour.getCurrentItemValue(), EndLoopMin.getCurrentItemValue());
                        mEndTv.setText(StringUtils.getResourceStr(context,
                                R.string.common_string_end_time_txt, getDataValues(endLoopHour.getCurrentItemValue(), EndLoopMin.getCurrentItemValue())));
                    }
                }

            };
            loopHour.setListener(loopHourLoop);
            endLoopHour.setListener(EndloopHourLoop);
            loopMin.setListener(loopHourLoop);
            EndLoopMin.setListener(EndloopHourLoop);
            //完成按钮
            TextView mFinishTv = (TextView) contentView.findViewById(R.id.tx_finish);

            // The order check reads the wheel positions unless a label shows unlimited. For
            // example, start 10:30 with end 10:15 shows a toast and returns before
            // dismissal, so the dialog stays open. Equal times pass.
            mFinishTv.setOnClickListener(new View.OnClickListener() {
                // Validation and reporting run only when a listener is set; without one the dialog
                // just closes.
                @Override
                public void onClick(View v) {
                    if (params.callback != null) {
                        try {
                            int startHour = Integer.parseInt(loopHour.getCurrentItemValue());
                            int startMin = Integer.parseInt(loopMin.getCurrentItemValue());
                            int endHour = Integer.parseInt(endLoopHour.getCurrentItemValue());
                            int endMin = Integer.parseInt(EndLoopMin.getCurrentItemValue());
                            // Unlimited is detected by comparing the label text, not by any flag.
                            // A placeholder label still counts as set here, so the wheel positions
                            // are compared.
                            boolean bothSet = !mStartTv.getText().equals("开始： 不限") && !mEndTv.getText().equals("结束： 不限");
                            if (bothSet && startHour > endHour) {
                                Toast.makeText(context, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT).show();
                                return;

                            }
                            if (bothSet && startHour == endHour && startMin > endMin) {
                                Toast.makeText(context, "结束时间不能早于开始时间！", Toast.LENGTH_SHORT).show();
                                return;

                            }
                            // Outcomes: start and end both unlimited or placeholder give ("", "");
                            // only the start empty gives ("", end); only the end empty gives
                            // (start, ""); otherwise both times. E.g. start 08:00 with end
                            // unlimited gives ("08:00", "").
                            if (mStartTv.getText().equals("开始： 不限") || mStartTv.getText().equals("开始： 点击此处选择")) {
                                if (mEndTv.getText().equals("结束： 不限") || mEndTv.getText().equals("结束： 点击此处选择")) {
                                    params.callback.onDateTimeSelected("", "");
                                } else
                                    params.callback.onDateTimeSelected("", getCurrDateValues(endLoopHour, EndLoopMin));
                            } else if (!mEndTv.getText().equals("结束： 不限") && !mEndTv.getText().equals("结束： 点击此处选择"))
                                params.callback.onDateTimeSelected(getCurrDateValues(loopHour, loopMin),
                                        getCurrDateValues(endLoopHour, EndLoopMin));
                            else
                                params.callback.onDateTimeSelected(getCurrDateValues(loopHour, loopMin), "");
                        } catch (NumberFormatException e) {
                            // A non-numeric wheel value skips the listener entirely and closes the
                            // dialog.
                            e.printStackTrace();
                            if (isDismiss) {
                                dialog.dismiss();
                            }
                        }
                    }
                    if (isDismiss) {
                        dialog.dismiss();
                    }
                }
            });

            // Only the start layout's unit labels and the finish button are renamed in English
            // mode; the end layout keeps its inflated texts.
            final TextView mYearTv = (TextView) mStartLayout.findViewById(R.id.year_tv);
            final TextView mMonthTv = (TextView) mStartLayout.findViewById(R.id.month_tv);
            final TextView mDayTv = (TextView) mStartLayout.findViewById(R.id.day_tv);
            final TextView mHourTv = (TextView) mStartLayout.findViewById(R.id.hour_tv);
            final TextView mMinTv = (TextView) mStartLayout.findViewById(R.id.minute_tv);
            if (params.isEnglish) {
                mYearTv.setText("Year");
                mMonthTv.setText("Month");
                mDayTv.setText("Day");
                mHourTv.setText("Hours");
                mMinTv.setText("Min");
                mFinishTv.setText("OK");

            }
            //设置dialog的参数
            Window win = dialog.getWindow();
            // Zero padding and MATCH_PARENT width let the content span the full screen width at
            // the bottom.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);  //添加动画  即从下面弹出

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(canCancel); //设置点击屏幕外是否消失当前dialog  true  false
            dialog.setCancelable(canCancel);
            // Copied so that onTouchEvent reports onCancel only when an outside touch can also
            // close the dialog.
            params.canCancel = canCancel;
            // Records whichever pair is visible right after inflation; this is not updated when
            // the tabs switch later.
            if (mStartLayout.getVisibility() == View.VISIBLE) {
                params.loopHour = loopHour;
                params.loopMin = loopMin;
            } else if (mEndLayout.getVisibility() == View.VISIBLE) {
                params.loopHour = endLoopHour;
                params.loopMin = EndLoopMin;
            }
            dialog.setParams(params);
            return dialog;
        }

        /**
         * Returns count zero-padded strings from start, e.g. (0, 24) gives "00" to "23". Values of
         * 100 or more get no padding. Arrays.asList returns a fixed-size list.
         */
        private static List<String> getPaddedNumbers(int start, int count) {
            String[] numbers = new String[count];
            for (int i = start; i < start + count; i++) {
                String value = (i < 10 ? "0" : "") + i;
                numbers[i - start] = value;
            }
            return Arrays.asList(numbers);
        }


    }

    /**
     * Both strings are "HH:mm" or "".
     */
    public interface OnDateTimeSelectedListener {

        /**
         * on date has select.
         *
         * @param start start time, or empty when not limited
         * @param end   end time, or empty when not limited
         */
        void onDateTimeSelected(String start, String end);

        /**
         * Called from onTouchEvent when a touch lands outside the window while the dialog is
         * cancelable.
         */
        void onCancel();
    }

    /**
     * Carries the Builder's choices into the dialog instance.
     */
    private static final class Params {
        private boolean shadow = true;
        private boolean isEnglish;
        private boolean canCancel = true;
        private OnDateTimeSelectedListener callback;
        private LoopView loopYear;
        private LoopView loopMonth;
        private LoopView loopDay;
        private LoopView loopHour;
        private LoopView loopMin;

    }
}
