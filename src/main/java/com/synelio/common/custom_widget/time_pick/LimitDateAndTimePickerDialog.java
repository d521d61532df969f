/*
 * Shows a bottom-anchored dialog with two sets of year, month, day, hour and minute wheels, one
 * for a start time and one for an end time, only one set visible at a time. Builder collects
 * optional limits, initial values, texts and flags, and create() builds the view, positions the
 * wheels, wires their listeners and returns a dialog that holds a Params object. Wheel listeners
 * clamp year and month to the limits, resize the day list to the month's length, and write the
 * pick into the start or end label and into mLastStartTime or mLastEndTime, which the label click
 * handlers restore when switching panes. The finish button reads the labels to tell whether each
 * side was left open, rejects an end not later than the start when both are set, and passes
 * formatted strings or empty ones to OnDateTimeSelectedListener. The dialog itself adds only
 * onCancel reporting for touches outside its window.
 */
package com.synelio.common.custom_widget.time_pick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 对话框工具类
 */
public class LimitDateAndTimePickerDialog extends Dialog {
    /**
     * Must be set through setParams before any touch event reaches onTouchEvent, which
     * dereferences it; Builder.create does this before returning the dialog, so dialogs should be
     * obtained from the builder.
     */
    private Params params;

    /**
     * create passes one of two no-title dialog styles here, chosen by Params.shadow.
     */
    public LimitDateAndTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called only from Builder.create, after canCancel, callback and the wheel references have
     * been copied into params.
     */
    private void setParams(Params params) {
        this.params = params;
    }


    /**
     * 点击空白部分取消对话框
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Reports onCancel for any touch that reaches here outside the window bounds, unless
        // setCancel(false) was set; super then applies the cancel-on-touch-outside setting.
        if (this.params.canCancel && isOutOfBounds(getContext(), event) && this.params.callback != null) {
            this.params.callback.onCancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击空白部分取消对话框
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // The event coordinates are relative to the dialog window, so the test compares them with
        // the decor view's size. The slop widens the window on every side: with slop 16 and a
        // width of 1080, x = -10 and x = 1096 still count as inside, while x = -20 and x = 1097
        // count as outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Scaled for the display density, so the tolerance is the same physical distance on every
        // screen.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Every setter stores one field and returns the builder for chaining, and nothing is checked
     * until create. The listeners that create installs are inner classes that read the limits and
     * flags and write mLastStartTime and mLastEndTime through this builder, so its fields stay
     * live state for as long as the dialog exists.
     */
    public static class Builder {
        /**
         * Made in the constructor so setOnDateSelectedListener and setLanguageEng can fill it
         * before create adds canCancel and the wheel references and hands it to the dialog.
         */
        private final Params params;
        private final Context context;
        //控制dateTime的最小与最大值
        private int MIN_YEAR = 1900;
        /**
         * First year on the end year wheel; setEndMinYear replaces it in create before the list is
         * built.
         */
        private int END_MIN_YEAR = 1900;
        /**
         * Computed when the builder is constructed from the current year; setMaxYear replaces it
         * in create.
         */
        private int MAX_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 20;
        /**
         * Left at zero until create sets it from endC, so it is only meaningful inside create.
         */
        private int END_MAX_YEAR;

        /**
         * create adds one minute to this Calendar on each call and takes its year for the default
         * END_MAX_YEAR; the end wheels and their listener use a separate local Calendar of the
         * same name declared in create.
         */
        private Calendar endC = Calendar.getInstance();

        /**
         * Start-side limits; null means no limit. A month limit is checked only when the year
         * wheel sits exactly on the matching year limit, and a day limit only when year, month and
         * day limits are all set and year and month sit on them.
         */
        private Integer minYear;
        private Integer maxYear;
        private Integer minMonth;
        private Integer maxMonth;
        private Integer minDay;
        private Integer maxDay;
        /**
         * End-side limits, used the same way by the end listeners; the end minimum year is kept in
         * mEndinYear below.
         */
        private Integer mEndmaxYear;
        private Integer mEndminMonth;
        private Integer mEndmaxMonth;
        private Integer mEndminDay;
        private Integer mEndmaxDay;

        /**
         * Initial start wheel values, month 1-based. Null falls back to the current date and time;
         * setData overwrites them in create, and the start label click overwrites them from
         * mLastStartTime.
         */
        private Integer selectYear;
        private Integer selectMonth;
        private Integer selectDay;
        private Integer selectHour;
        private Integer selectMin;

        /**
         * Initial end wheel values; null falls back to now plus one minute. setEndData and the end
         * label click overwrite them as the start side does.
         */
        private Integer mEndselectYear;
        private Integer mEndselectMonth;
        private Integer mEndselectDay;
        private Integer mEndselectHour;
        private Integer mEndselectMin;

        private Integer minHour;
        private Integer maxHour;
        private Integer mEndminHour;
        private Integer mEndmaxHour;

        private Integer minMin;
        private Integer maxMin;
        private Integer mEndminMin;
        private Integer mEndmaxMin;

        /**
         * Also becomes END_MIN_YEAR in create, so it sets both the first year on the end wheel and
         * the end listener's clamping limit.
         */
        private Integer mEndinYear;//结束最小限制年

        /**
         * Raw date strings given to setData and setEndData, parsed only in create by
         * DateUtil.getDateAndTimeForString.
         */
        private String mData;
        private String mEndData;
        /**
         * Null keeps whatever title text the layout already has.
         */
        private String mTitle;

        /**
         * Which pane is active. Every handler sets the two flags as a pair, and the listeners
         * update a label only while their own side is active: start ones check !isEndClick, end
         * ones !isStartClick.
         */
        private boolean isStartClick = true;//判断开始时间是否被点击，默认
        private boolean isEndClick; //判断结束时间是否被点击
        /**
         * True hides the no-limit button; false, the default, shows it.
         */
        private boolean isNoLimit; //是否选择不限，true，不显示，默认显示，false
        /**
         * Feeds setCancelable, setCanceledOnTouchOutside and Params.canCancel together, so one
         * value governs back-key cancel, outside-touch cancel and the onCancel callback.
         */
        private boolean canCancel = true; //是否可以取消
        /**
         * When false, the finish button reports through the callback but leaves the dialog open.
         */
        private boolean isDismiss = true; //是否消失

        /**
         * When non-empty, shown in the end label at creation and when the end tab is opened before
         * any end pick is made.
         */
        private String mCustomEndTimeString;
        /**
         * When true, create opens the dialog on the end pane with the end tab styled as selected.
         */
        private boolean isEndDefaultSelection;//结束时间开始显示默认选中

        /**
         * Last pick formatted by getDataValues, written by the listeners of the matching side
         * while it is active; empty after a parse failure, null before any pick.
         */
        private String mLastStartTime;//最近一次开始时间
        private String mLastEndTime;//最近一次结束时间

        /**
         * Only stores the context and makes the Params; all other values keep their field defaults
         * until setters change them.
         */
        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        /**
         * 设置结束时间默认选中
         */
        public Builder setEndDefaultSelection(boolean isEndDefaultSelection) {
            // Used once in create; it switches panes without restoring mLastEndTime, which is
            // still null at that point.
            this.isEndDefaultSelection = isEndDefaultSelection;
            return this;
        }

        /**
         * 设置开始时间默认值
         */
        public Builder setData(String data) {
            // Parsed in create into year, month, day, hour and minute; when the parse yields at
            // least five values they replace any setSelect values, otherwise those stay.
            this.mData = data;
            return this;
        }

        /**
         * 定制结束时间文案
         */
        public Builder setEndTimeStr(String endTimeString) {
            // Inserted into the end-time string resource, so it replaces the date part of the end
            // label rather than the whole label.
            this.mCustomEndTimeString = endTimeString;
            return this;
        }

        /**
         * 设置是否有不限Btn
         */
        public Builder setNoLimit(boolean isNoLimit) {
            // The flag is inverted relative to its name: passing true hides the no-limit button.
            this.isNoLimit = isNoLimit;
            return this;
        }

        /**
         * 设置结束时间
         */
        public Builder setEndData(String data) {
            // Parsed in create into the end wheel values the same way setData fills the start
            // ones.
            this.mEndData = data;
            return this;
        }

        /**
         * 根据当前数据返回
         */
        private final String getCurrDateValues(LoopView mLoop_year, LoopView mLoop_month, LoopView mLoop_day, LoopView mLoop_hour, LoopView mLoop_min) {
            // Reads each wheel's displayed text, parses it and pads it back to two digits, giving
            // "yyyy-MM-dd HH:mm"; for example wheels showing 2024, 03, 05, 09, 07 give "2024-03-05
            // 09:07". A non-numeric value throws NumberFormatException, which the finish handler
            // catches.
            int currYear = Integer.parseInt(mLoop_year.getCurrentItemValue());
            int currMonth = Integer.parseInt(mLoop_month.getCurrentItemValue());
            int currDay = Integer.parseInt(mLoop_day.getCurrentItemValue());
            int currHour = Integer.parseInt(mLoop_hour.getCurrentItemValue());
            int currMin = Integer.parseInt(mLoop_min.getCurrentItemValue());
            return currYear + "-" + (currMonth > 9 ? currMonth : "0" + currMonth) + "-" + (currDay > 9 ? currDay : "0" + currDay) + " " + (
                    currHour > 9 ? currHour : "0" + currHour) + ":" + (currMin > 9 ? currMin : "0" + currMin);
        }

        /**
         * 根据当前数据返回
         */
        private final String getDataValues(String year, String month, String day, String hour, String min) {


            // Same format as getCurrDateValues but from strings already read; any parse failure,
            // including a null or empty value, is caught here and yields "", which then appears as
            // an empty date in the label.
            try {


                int currYear = Integer.parseInt(year);
                int currMonth = Integer.parseInt(month);
                int currDay = Integer.parseInt(day);
                int currHour = Integer.parseInt(hour);
                int currMin = Integer.parseInt(min);
                return currYear + "-" + (currMonth > 9 ? currMonth : "0" + currMonth) + "-" + (currDay > 9 ? currDay : "0" + currDay) + " " + (
                        currHour > 9 ? currHour : "0" + currHour) + ":" + (currMin > 9 ? currMin : "0" + currMin);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * 设置选中监听
         */
        public Builder setOnDateSelectedListener(OnDateTimeSelectedListener onDateTimeSelectedListener) {
            // Called with the chosen times from the finish button, and with onCancel from
            // onTouchEvent for outside touches when cancelling is allowed.
            this.params.callback = onDateTimeSelectedListener;
            return this;
        }


        /**
         * 设置是否使用英语
         */
        public Builder setLanguageEng(boolean isEnglish) {
            // Only relabels the start pane's unit labels and the finish button; the end pane's
            // labels are left as the layout has them.
            params.isEnglish = isEnglish;
            return this;
        }


        /**
         * 设置是否消失
         */
        public Builder isDismiss(boolean isDismiss) {
            // Read by the finish handler on every exit path that dismisses.
            this.isDismiss = isDismiss;
            return this;
        }

        /**
         * 设置是否可点击屏幕外取消
         */
        public Builder setCancel(boolean cancel) {
            // Stored here and copied into Params in create, so it must be set before create to
            // take effect.
            this.canCancel = cancel;
            return this;
        }

        public Builder setMinHour(int hour) {
            minHour = hour;
            return this;
        }

        public Builder setEndMinHour(int hour) {
            mEndminHour = hour;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMaxHour(int hour) {
            maxHour = hour;
            return this;
        }

        public Builder setEndMaxHour(int hour) {
            mEndmaxHour = hour;
            return this;
        }

        public Builder setMinMin(int min) {
            minMin = min;
            return this;
        }

        public Builder setEndMinMin(int min) {
            mEndminMin = min;
            return this;
        }

        public Builder setMaxMin(int min) {
            maxMin = min;
            return this;
        }

        public Builder setEndMaxMin(int min) {
            mEndmaxMin = min;
            return this;
        }

        public Builder setMinYear(int year) {
            // Becomes MIN_YEAR in create, the first year on the start wheel, and the start
            // listener clamps to it and checks minMonth against it.
            minYear = year;
            return this;
        }

        public Builder setEndMinYear(int year) {
            // Sets END_MIN_YEAR and the end-side minimum used by mEndmaxDaySyncListener and
            // mEnddayLoopListener.
            mEndinYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            // Becomes MAX_YEAR, the last year on the start wheel, and the year against which
            // maxMonth and maxDay are checked.
            maxYear = year;
            return this;
        }

        public Builder seEndMaxYear(int year) {
            // Becomes END_MAX_YEAR, the last year on the end wheel, and the end-side maximum for
            // clamping.
            mEndmaxYear = year;
            return this;
        }

        public Builder setMinMonth(int month) {
            // 1-based; applied only when the start year wheel equals minYear, so it has no effect
            // without setMinYear.
            minMonth = month;
            return this;
        }

        public Builder setEndMinMonth(int month) {
            mEndminMonth = month;
            return this;
        }

        public Builder setMaxMonth(int month) {
            // 1-based; applied only when the start year wheel equals maxYear, so it needs
            // setMaxYear.
            maxMonth = month;
            return this;
        }

        public Builder setEndMaxMonth(int month) {
            mEndmaxMonth = month;
            return this;
        }

        public Builder setMinDay(int day) {
            // Applied only when minYear and minMonth are also set and the wheels sit on both.
            minDay = day;
            return this;
        }

        public Builder setEndMinDay(int day) {
            mEndminDay = day;
            return this;
        }

        public Builder setMaxDay(int day) {
            // Applied only when maxYear and maxMonth are also set and the wheels sit on both.
            maxDay = day;
            return this;
        }

        public Builder setEndMaxDay(int day) {
            mEndmaxDay = day;
            return this;
        }

        public Builder setSelectYear(int year) {
            // Wheel position is this year minus MIN_YEAR, so the year must lie between the minimum
            // and maximum years for the index to fall within the list.
            selectYear = year;
            return this;
        }

        public Builder setEndSelectYear(int year) {
            mEndselectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            // 1-based month; create subtracts one to get the wheel index.
            selectMonth = month;
            return this;
        }

        public Builder setEndSelectMonth(int month) {
            mEndselectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public Builder setEndSelectDay(int day) {
            mEndselectDay = day;
            return this;
        }

        public Builder setSelectHour(int hour) {
            // Hour 0 to 23; used directly as the wheel index because the hour list starts at 00.
            selectHour = hour;
            return this;
        }

        public Builder setEndSelectHour(int hour) {
            mEndselectHour = hour;
            return this;
        }

        public Builder setSelectMin(int min) {
            selectMin = min;
            return this;
        }

        public Builder setEndSelectMin(int min) {
            mEndselectMin = min;
            return this;
        }

        /**
         * 创建对话框
         */
        public LimitDateAndTimePickerDialog create() {
            // Pushes the default end time one minute past the start default, so an unchanged start
            // and end already pass the finish handler's later-than check.
            endC.add(Calendar.MINUTE, 1);
            END_MAX_YEAR = endC.get(Calendar.YEAR) + 20;


            // Params.shadow starts true and no code in this class changes it, so the shadowed
            // dialog style is the one used.
            final LimitDateAndTimePickerDialog dialog = new LimitDateAndTimePickerDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent; the window attributes set near the end of create decide its
            // width and placement instead.
            final View view = inflater.inflate(R.layout.limit_layout_picker_date_and_time, null);

            final TextView mStartTv = (TextView) view.findViewById(R.id.start_layout);
            final TextView mEndTv = (TextView) view.findViewById(R.id.end_layout);

            // Otherwise the end label keeps the layout's text; the finish handler compares that
            // text with its prompt literal to detect an untouched end.
            if (StringUtils.isNoneNullString(mCustomEndTimeString)) {
                mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, mCustomEndTimeString));
            }
            final LinearLayout mStartLayout = (LinearLayout) view.findViewById(R.id.start_time_data_layout);
            final LinearLayout mEndLayout = (LinearLayout) view.findViewById(R.id.end_time_data_layout);
            final TextView textView = (TextView) view.findViewById(R.id.tv_title);
            if (mTitle != null) {
                textView.setText(mTitle);
            }

            // Button visibility is the only use of isNoLimit, so hiding it removes the only way to
            // mark a side as no limit.
            final Button mNoLimitBtn = (Button) view.findViewById(R.id.no_limit_btn);
            if (isNoLimit) {
                mNoLimitBtn.setVisibility(View.GONE);
            } else {
                mNoLimitBtn.setVisibility(View.VISIBLE);
            }
            // Same styling as the end label click, applied before any wheel exists; hiding the
            // start layout here also makes the final Params step take the end wheels.
            if (isEndDefaultSelection) {
                isStartClick = false;
                isEndClick = true;
                mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mEndTv.setCompoundDrawables(drawable, null, null, null); //设置左图标

                Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                mStartTv.setCompoundDrawables(drawable1, null, null, null);
                mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mEndLayout.setVisibility(View.VISIBLE);
                mStartLayout.setVisibility(View.GONE);
            }

            // The parse result is accepted only with five or more values, read in the order year,
            // month, day, hour, minute; anything shorter leaves the setSelect values untouched.
            if (mData != null) {
                List<Integer> dataList = DateUtil.getDateAndTimeForString(mData);
                if (dataList != null && dataList.size() >= 5) {
                    selectYear = dataList.get(0);
                    selectMonth = dataList.get(1);
                    selectDay = dataList.get(2);
                    selectHour = dataList.get(3);
                    selectMin = dataList.get(4);

                }
            }
            if (mEndData != null) {
                List<Integer> endDataList = DateUtil.getDateAndTimeForString(mEndData);
                if (endDataList != null && endDataList.size() >= 5) {
                    mEndselectYear = endDataList.get(0);
                    mEndselectMonth = endDataList.get(1);
                    mEndselectDay = endDataList.get(2);
                    mEndselectHour = endDataList.get(3);
                    mEndselectMin = endDataList.get(4);
                }
            }
            // c is now and endC is now plus one minute, the defaults for the start and end wheels;
            // at 23:59 on 31 December, for example, the end defaults roll over to 00:00 on 1
            // January of the next year.
            Calendar c = Calendar.getInstance();
            Calendar endC = Calendar.getInstance();
            endC.add(endC.MINUTE, 1);
            final LoopView loopDay = (LoopView) mStartLayout.findViewById(R.id.loop_day);
            // Both panes reuse the same wheel ids, so each lookup goes through its own pane layout
            // to tell the start and end wheels apart.
            final LoopView EndLoopDay = (LoopView) mEndLayout.findViewById(R.id.loop_day);
            // Both day wheels start with 1 to 31, positioned at day minus 1; maxDaySyncListener
            // and mEndmaxDaySyncListener rebuild them to the month's length.
            EndLoopDay.setArrayList(buildPaddedRange(1, 31));

            loopDay.setArrayList(buildPaddedRange(1, 31));
            // Day 1 sits at index 0, so day 5 is index 4; the default is today's day of month.
            if (selectDay != null) {
                loopDay.setCurrentItem(selectDay - 1);
            } else {
                loopDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
            }

            if (mEndselectDay != null) {
                EndLoopDay.setCurrentItem(mEndselectDay - 1);
            } else {
                EndLoopDay.setCurrentItem(endC.get(endC.DAY_OF_MONTH) - 1);
            }

            LoopView loopYear = (LoopView) mStartLayout.findViewById(R.id.loop_year);
            LoopView EndloopYear = (LoopView) mEndLayout.findViewById(R.id.loop_year);
            // The overrides are applied before the lists are built so every later index computed
            // as year minus MIN_YEAR or END_MIN_YEAR uses the same base as the list.
            if (maxYear != null) {
                MAX_YEAR = maxYear;
            }
            if (mEndmaxYear != null) {
                END_MAX_YEAR = mEndmaxYear;
            }
            if (minYear != null) {
                MIN_YEAR = minYear;
            }
            if (mEndinYear != null) {
                END_MIN_YEAR = mEndinYear;
            }
            // The count includes both ends: with MIN_YEAR 1900 and MAX_YEAR 2044 the wheel holds
            // 2044 - 1900 + 1 = 145 years. A maximum below the minimum makes the count negative,
            // and creating the array throws NegativeArraySizeException.
            loopYear.setArrayList(buildPaddedRange(MIN_YEAR, MAX_YEAR - MIN_YEAR + 1));
            EndloopYear.setArrayList(buildPaddedRange(END_MIN_YEAR, END_MAX_YEAR - END_MIN_YEAR + 1));

            if (selectYear != null) {
                // Year to index: with MIN_YEAR 1900, 2024 is index 124.
                loopYear.setCurrentItem(selectYear - MIN_YEAR);
            } else {
                loopYear.setCurrentItem(c.get(Calendar.YEAR) - MIN_YEAR);
            }
            loopYear.setNotLoop();

            if (mEndselectYear != null) {
                EndloopYear.setCurrentItem(mEndselectYear - END_MIN_YEAR);
            } else {
                // Default end year comes from endC, the one-minute-ahead Calendar.
                EndloopYear.setCurrentItem(endC.get(endC.YEAR) - END_MIN_YEAR);
            }
            EndloopYear.setNotLoop();


            final LoopView loopMonth = (LoopView) mStartLayout.findViewById(R.id.loop_month);
            final LoopView mEndLoopMonth = (LoopView) mEndLayout.findViewById(R.id.loop_month);
            loopMonth.setCyclic(false);
            mEndLoopMonth.setCyclic(false);

            loopMonth.setArrayList(buildPaddedRange(1, 12));
            if (selectMonth != null) {
                loopMonth.setCurrentItem(selectMonth - 1);
            } else {
                // Calendar.MONTH is already zero-based, so it serves as the index directly, while
                // selectMonth is 1-based and needs the minus one above.
                loopMonth.setCurrentItem(c.get(Calendar.MONTH));
            }
            loopMonth.setNotLoop();


            mEndLoopMonth.setArrayList(buildPaddedRange(1, 12));
            if (mEndselectMonth != null) {
                mEndLoopMonth.setCurrentItem(mEndselectMonth - 1);
            } else {
                mEndLoopMonth.setCurrentItem(endC.get(endC.MONTH));
            }
            mEndLoopMonth.setNotLoop();


            final LoopView loopHour = (LoopView) mStartLayout.findViewById(R.id.loop_hour);
            if (selectHour != null) {
                // The hour is the index itself because the list built below starts at 00.
                loopHour.setCurrentItem(selectHour);
            } else {
                loopHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            }
            loopHour.setCyclic(false);
            // Builds 24 entries, 00 to 23.
            loopHour.setArrayList(buildPaddedRange(0, 24));

            final LoopView mEndloopHour = (LoopView) mEndLayout.findViewById(R.id.loop_hour);
            if (mEndselectHour != null) {
                mEndloopHour.setCurrentItem(mEndselectHour);
            } else {
                mEndloopHour.setCurrentItem(endC.get(endC.HOUR_OF_DAY));
            }
            mEndloopHour.setCyclic(false);
            mEndloopHour.setArrayList(buildPaddedRange(0, 24));

            final LoopView loopMin = (LoopView) mStartLayout.findViewById(R.id.loop_min);
            if (selectMin != null) {
                loopMin.setCurrentItem(selectMin);
            } else {
                loopMin.setCurrentItem(c.get(Calendar.MINUTE));
            }
            loopMin.setCyclic(false);
            // Builds 60 entries, 00 to 59.
            loopMin.setArrayList(buildPaddedRange(0, 60));

            final LoopView mEndloopMin = (LoopView) mEndLayout.findViewById(R.id.loop_min);
            if (mEndselectMin != null) {
                mEndloopMin.setCurrentItem(mEndselectMin);
            } else {
                mEndloopMin.setCurrentItem(endC.get(endC.MINUTE));
            }
            mEndloopMin.setCyclic(false);
            mEndloopMin.setArrayList(buildPaddedRange(0, 60));

            // Slides the pane from one own height below its place up into position over 250 ms;
            // both tab handlers and the no-limit button start it on the pane they reveal.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(250);

            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);


            // The no-limit button's text is set on every click, while the restyling, pane switch
            // and restore happen only when coming from the end pane.
            mStartTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNoLimitBtn.setText(R.string.common_string_limit_start_time);
                    if (!isStartClick) {
                        isStartClick = true;
                        isEndClick = false;
                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_middle_bule_point_bg);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        mStartTv.setCompoundDrawables(drawable1, null, null, null);
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_small_orange_point_bg);
                        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mEndTv.setCompoundDrawables(drawable, null, null, null); //设置左图标


                        mStartLayout.startAnimation(mShowAction);
                        mStartLayout.setVisibility(View.VISIBLE);
                        mEndLayout.setVisibility(View.GONE);
                        // Restores the start wheels from the last start pick; with none recorded,
                        // the wheels stay where they were left.
                        if (StringUtils.isNoneNullString(mLastStartTime)) {
                            List<Integer> dataList = DateUtil.getDateAndTimeForString(mLastStartTime);
                            if (dataList != null && dataList.size() >= 5) {
                                selectYear = dataList.get(0);
                                selectMonth = dataList.get(1);
                                selectDay = dataList.get(2);
                                selectHour = dataList.get(3);
                                selectMin = dataList.get(4);
                                // Same index arithmetic as in create: year minus MIN_YEAR, month
                                // and day minus one, hour and minute as they are.
                                loopYear.setCurrentItem(selectYear - MIN_YEAR);
                                loopMonth.setCurrentItem(selectMonth - 1);
                                loopDay.setCurrentItem(selectDay - 1);
                                loopHour.setCurrentItem(selectHour);
                                loopMin.setCurrentItem(selectMin);
                            }
                        }
                    }
                }
            });
            // Mirrors the start tab handler for the end pane, plus filling the end label when no
            // end pick has been recorded yet.
            mEndTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isEndClick) {
                        isStartClick = false;
                        isEndClick = true;
                        mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mEndTv.setCompoundDrawables(drawable, null, null, null); //设置左图标

                        Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        mStartTv.setCompoundDrawables(drawable1, null, null, null);
                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


                        mEndLayout.startAnimation(mShowAction);
                        mEndLayout.setVisibility(View.VISIBLE);
                        mStartLayout.setVisibility(View.GONE);
                        // A recorded end pick wins over the wheels' current positions and is
                        // copied back into the select fields and wheels.
                        if (StringUtils.isNoneNullString(mLastEndTime)) {
                            List<Integer> dataList = DateUtil.getDateAndTimeForString(mLastEndTime);
                            if (dataList != null && dataList.size() >= 5) {
                                mEndselectYear = dataList.get(0);
                                mEndselectMonth = dataList.get(1);
                                mEndselectDay = dataList.get(2);
                                mEndselectHour = dataList.get(3);
                                mEndselectMin = dataList.get(4);
                                EndloopYear.setCurrentItem(mEndselectYear - END_MIN_YEAR);
                                mEndLoopMonth.setCurrentItem(mEndselectMonth - 1);
                                EndLoopDay.setCurrentItem(mEndselectDay - 1);
                                mEndloopHour.setCurrentItem(mEndselectHour);
                                mEndloopMin.setCurrentItem(mEndselectMin);
                            }
                        } else {
                            // With no end pick yet, the label shows the custom end text or the end
                            // wheels' current values, which are the setEndData or
                            // now-plus-one-minute defaults.
                            if (StringUtils.isNoneNullString(mCustomEndTimeString)) {
                                mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, mCustomEndTimeString));
                            } else {
                                mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue())));
                            }

                        }


                    }

                }
            });
            mNoLimitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On the start pane the press marks the start as no limit and moves straight
                    // to the end pane, restoring the last end pick if one exists.
                    if (isStartClick) {
                        mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                        isStartClick = false;
                        isEndClick = true;
                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mEndTv.setCompoundDrawables(drawable, null, null, null); //设置左图标

                        Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        mStartTv.setCompoundDrawables(drawable1, null, null, null);
                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        // Writes the no-limit word into the start label, which is the state the
                        // finish handler later detects by comparing this text.
                        mStartTv.setText(StringUtils.getResourceStr(context,R.string.common_string_start_time_txt, "不限"));
                        mEndLayout.startAnimation(mShowAction);
                        mEndLayout.setVisibility(View.VISIBLE);
                        mStartLayout.setVisibility(View.GONE);
                        if (StringUtils.isNoneNullString(mLastEndTime)) {
                            List<Integer> dataList = DateUtil.getDateAndTimeForString(mLastEndTime);
                            if (dataList != null && dataList.size() >= 5) {
                                mEndselectYear = dataList.get(0);
                                mEndselectMonth = dataList.get(1);
                                mEndselectDay = dataList.get(2);
                                mEndselectHour = dataList.get(3);
                                mEndselectMin = dataList.get(4);
                                EndloopYear.setCurrentItem(mEndselectYear - END_MIN_YEAR);
                                mEndLoopMonth.setCurrentItem(mEndselectMonth - 1);
                                EndLoopDay.setCurrentItem(mEndselectDay - 1);
                                mEndloopHour.setCurrentItem(mEndselectHour);
                                mEndloopMin.setCurrentItem(mEndselectMin);
                            }
                        }

                    } else if (isEndClick) {

                        // On the end pane the press only relabels the end; a later end wheel
                        // change runs an end listener, which replaces this text with a date again.
                        mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, "不限"));

                    }
                }
            });


            // Shared by the start year and month wheels. It clamps year and month to the start
            // limits, recomputes the number of days in the chosen month, rebuilds the day list
            // while keeping the day position where it fits, then refreshes the start label.
            LoopListener maxDaySyncListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {

                    // A fresh Calendar on each call, so only the year and month set below affect
                    // the day count.
                    Calendar c = Calendar.getInstance();
                    boolean needFixed = true;

                    // Example with minYear 2020 and minMonth 6: picking 2020 with month 03 moves
                    // the month wheel to 06, while picking 2019 moves the year wheel to 2020.
                    if (minYear != null) {
                        //判断最小时间限制
                        if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear) {
                            //判断是否还有最小月份限制
                            if (minMonth != null) {
                                //判断月份是否小于最小月份
                                if (Integer.parseInt(loopMonth.getCurrentItemValue()) < minMonth) {
                                    loopMonth.setCurrentItem(minMonth - 1);
                                }
                            }
                        }
                        //判断最小显示年份是否小于最小限制年份
                        else if (Integer.parseInt(loopYear.getCurrentItemValue()) < minYear) {
                            //最小显示年份小于最小限制年份，则让其等于最小限制年份
                            loopYear.setCurrentItem(minYear - MIN_YEAR);
                        }
                    }
                    // Mirror of the minimum check: on maxYear the month is pulled down to
                    // maxMonth, and a later year moves back to maxYear at index maxYear minus
                    // MIN_YEAR.
                    if (maxYear != null) {
                        //判断最大时间限制
                        if (Integer.parseInt(loopYear.getCurrentItemValue()) == maxYear) {
                            //判断最大月份限制
                            if (maxMonth != null) {
                                //判断月份是否大于最大月份限制
                                if (Integer.parseInt(loopMonth.getCurrentItemValue()) > maxMonth) {
                                    loopMonth.setCurrentItem(maxMonth - 1);
                                }
                            }
                        }
                        //判断显示年份是否大于最大限制年份
                        else if (Integer.parseInt(loopYear.getCurrentItemValue()) > maxYear) {
                            loopYear.setCurrentItem(maxYear - MIN_YEAR);
                        }
                    }
                    // Month from the wheel is 1-based and Calendar wants it zero-based; day 1 is
                    // chosen so that the roll below lands on the month's last day.
                    c.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
                    LogUtils.showLog(loopYear.getCurrentItemValue() + loopMonth.getCurrentItemValue());
                    // Rolling the day of month down from 1 wraps to the last day of the same month
                    // without changing the month: set to 2023 February 1, it gives 28; for 2024
                    // February 1, it gives 29.
                    c.roll(Calendar.DATE, false);
                    if (needFixed) {
                        int maxDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                        // Keeps the day position and clamps it: day 31 is index 30, and after
                        // switching to February 2023, which has 28 days, it becomes index 27, day
                        // 28.
                        int fixedCurr = loopDay.getCurrentItem();
                        loopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                        if (fixedCurr >= maxDayOfMonth) {
                            fixedCurr = maxDayOfMonth - 1;
                        }
                        loopDay.setCurrentItem(fixedCurr);
                    }
                    // Runs while the start pane is active, so start-side picks update both the
                    // start label and the restore value.
                    if (!isEndClick) {

                        mLastStartTime = getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue(), loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue());

                        mStartTv.setText(StringUtils.getResourceStr(context,R.string.common_string_start_time_txt, getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue(), loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue())));
                    }

                }
            };

            // Keeps the start day inside the day limits when year and month sit on them, then
            // refreshes the start label. Example with limits 2024, 3 and 10: picking 2024-03-05
            // moves the day wheel to index 9, day 10.
            LoopListener dayLoopListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {

                    if (minYear != null && minMonth != null && minDay != null) {
                        //年月等于最小限制时，判断日是否小于最小日
                        if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth && Integer.parseInt(loopDay.getCurrentItemValue()) < minDay) {
                            loopDay.setCurrentItem(minDay - 1);
                        }
                    }
                    if (maxYear != null && maxMonth != null && maxDay != null) {
                        //判断最大时间限制
                        if (Integer.parseInt(loopYear.getCurrentItemValue()) == maxYear && Integer.parseInt(loopMonth.getCurrentItemValue()) == maxMonth && Integer.parseInt(loopDay.getCurrentItemValue()) > maxDay) {
                            loopDay.setCurrentItem(maxDay - 1);
                        }
                    }
                    if (!isEndClick) {

                        mLastStartTime = getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue(), loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue());

                        mStartTv.setText(StringUtils.getResourceStr(context,R.string.common_string_start_time_txt, getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue(), loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue())));
                    }

                }
            };
            // Used by both the start hour and minute wheels; those have no limits applied, so it
            // only records the pick and refreshes the label.
            LoopListener loopHourListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {

                    if (!isEndClick) {

                        mLastStartTime = getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue(), loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue());

                        mStartTv.setText(StringUtils.getResourceStr(context,R.string.common_string_start_time_txt, getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue(), loopHour.getCurrentItemValue(), loopMin.getCurrentItemValue())));
                    }
                }
            };
            // End-side twin of loopHourListener, for the end hour and minute wheels.
            LoopListener EndloopHourListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    if (!isStartClick) {

                        mLastEndTime = getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue());

                        mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue())));
                    }
                }
            };

            // End-side twin of maxDaySyncListener, clamping to mEndinYear and mEndmaxYear with
            // their month limits and resizing the end day list.
            LoopListener mEndmaxDaySyncListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {

                    boolean needFixed = true;

                    if (mEndinYear != null) {
                        //判断最小时间限制
                        if (Integer.parseInt(EndloopYear.getCurrentItemValue()) == mEndinYear) {
                            //判断是否还有最小月份限制
                            if (mEndminMonth != null) {
                                //判断月份是否小于最小月份
                                if (Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) < mEndminMonth) {
                                    mEndLoopMonth.setCurrentItem(mEndminMonth - 1);
                                }
                            }
                        }
                        //判断最小显示年份是否小于最小限制年份
                        else if (Integer.parseInt(EndloopYear.getCurrentItemValue()) < mEndinYear) {
                            //最小显示年份小于最小限制年份，则让其等于最小限制年份
                            EndloopYear.setCurrentItem(mEndinYear - END_MIN_YEAR);
                        }
                    }
                    if (mEndmaxYear != null) {
                        //判断最大时间限制
                        if (Integer.parseInt(EndloopYear.getCurrentItemValue()) == mEndmaxYear) {
                            //判断最大月份限制
                            if (mEndmaxMonth != null) {
                                //判断月份是否大于最大月份限制
                                if (Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) > mEndmaxMonth) {
                                    mEndLoopMonth.setCurrentItem(mEndmaxMonth - 1);
                                }
                            }
                        }
                        //判断显示年份是否大于最大限制年份
                        else if (Integer.parseInt(EndloopYear.getCurrentItemValue()) > mEndmaxYear) {
                            EndloopYear.setCurrentItem(mEndmaxYear - END_MIN_YEAR);
                        }
                    }
                    // Writes into the local endC from create, whose values were already used for
                    // the end defaults, so changing it here affects only this day count.
                    endC.set(Integer.parseInt(EndloopYear.getCurrentItemValue()), Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) - 1, 1);
                    LogUtils.showLog(EndloopYear.getCurrentItemValue());
                    endC.roll(endC.DATE, false);
                    if (needFixed) {
                        int maxDayOfMonth = endC.get(endC.DAY_OF_MONTH);
                        int fixedCurr = EndLoopDay.getCurrentItem();
                        EndLoopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                        // Same clamp as the start side: a day index past the new month's length
                        // moves to its last day.
                        if (fixedCurr >= maxDayOfMonth) {
                            fixedCurr = maxDayOfMonth - 1;
                        }
                        EndLoopDay.setCurrentItem(fixedCurr);
                    }

                    if (!isStartClick) {
                        mLastEndTime = getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue());

                        mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue())));
                    }
                }
            };

            // End-side twin of dayLoopListener, checking the end day against mEndminDay and
            // mEndmaxDay when year and month sit on the end limits.
            LoopListener mEnddayLoopListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {

                    if (mEndinYear != null && mEndminMonth != null && mEndminDay != null) {
                        //年月等于最小限制时，判断日是否小于最小日
                        if (Integer.parseInt(EndloopYear.getCurrentItemValue()) == mEndinYear && Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) == mEndminMonth && Integer.parseInt(EndLoopDay.getCurrentItemValue()) < mEndminDay) {
                            EndLoopDay.setCurrentItem(mEndminDay - 1);
                        }
                    }
                    if (mEndmaxYear != null && mEndmaxMonth != null && mEndmaxDay != null) {
                        //判断最大时间限制
                        if (Integer.parseInt(EndloopYear.getCurrentItemValue()) == mEndmaxYear && Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) == mEndmaxMonth && Integer.parseInt(EndLoopDay.getCurrentItemValue()) > mEndmaxDay) {
                            EndLoopDay.setCurrentItem(mEndmaxDay - 1);
                        }
                    }
                    if (!isStartClick) {

                        mLastEndTime = getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue());

                        mEndTv.setText(StringUtils.getResourceStr(context,R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue(), mEndloopHour.getCurrentItemValue(), mEndloopMin.getCurrentItemValue())));
                    }

                }
            };

            // Year and month share one listener per pane, so a change to either recomputes the
            // length of the day list.
            loopYear.setListener(maxDaySyncListener);
            EndloopYear.setListener(mEndmaxDaySyncListener);
            loopMonth.setListener(maxDaySyncListener);
            mEndLoopMonth.setListener(mEndmaxDaySyncListener);
            loopDay.setListener(dayLoopListener);
            EndLoopDay.setListener(mEnddayLoopListener);
            loopHour.setListener(loopHourListener);
            mEndloopHour.setListener(EndloopHourListener);
            // The minute wheel shares the hour listener because neither applies limits.
            loopMin.setListener(loopHourListener);
            mEndloopMin.setListener(EndloopHourListener);


            TextView mFinishTv = (TextView) view.findViewById(R.id.tx_finish);
            mFinishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, all checks are skipped and the dialog goes straight to
                    // the dismiss step below.
                    if (params.callback != null) {
                        try {
                            // Both panes are read regardless of which is visible, so the hidden
                            // pane's wheel positions also take part in the checks.
                            int startYear = Integer.parseInt(loopYear.getCurrentItemValue());
                            int startMonth = Integer.parseInt(loopMonth.getCurrentItemValue());
                            int startDay = Integer.parseInt(loopDay.getCurrentItemValue());
                            int startHour = Integer.parseInt(loopHour.getCurrentItemValue());
                            int startMin = Integer.parseInt(loopMin.getCurrentItemValue());

                            int endYear = Integer.parseInt(EndloopYear.getCurrentItemValue());
                            int endMonth = Integer.parseInt(mEndLoopMonth.getCurrentItemValue());
                            int endDay = Integer.parseInt(EndLoopDay.getCurrentItemValue());
                            int endHour = Integer.parseInt(mEndloopHour.getCurrentItemValue());
                            int endMin = Integer.parseInt(mEndloopMin.getCurrentItemValue());
                            // These literals must match exactly what the label resources render
                            // for the no-limit state, full-width colon and space included, or
                            // no-limit detection fails.
                            boolean startNoLimit = mStartTv.getText().toString().equals("开始： 不限");
                            boolean endNoLimit = mEndTv.getText().toString().equals("结束： 不限");
                            // The end label text is the only record that no end time was picked.
                            // This literal must match that text exactly, including the full-width
                            // colon and the space. When it matches, only the start time is
                            // reported, as an empty string when the start is no limit, and the
                            // ordering checks below are skipped.
                            if (mEndTv.getText().toString().equals("结束：" + " " + "点击此处选择")) {

                                params.callback.onDateTimeSelected(startNoLimit ? "" : getCurrDateValues(loopYear, loopMonth, loopDay, loopHour, loopMin), "");

                                // Dismissed here because the return skips the shared dismiss at
                                // the end of the handler.
                                if (isDismiss) {
                                    dialog.dismiss();
                                }
                                return;
                            }

                            // These checks compare field by field from year down to minute, so the
                            // end must be strictly later than the start. The same minute is
                            // rejected: 10:30 to 10:30 fails, 10:29 to 10:30 passes. Each failure
                            // returns without dismissing, so the dialog stays open for correction.
                            // They are skipped when either side is no limit.
                            if (!startNoLimit && !endNoLimit && startYear > endYear) {
                                Toast.makeText(context, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!startNoLimit && !endNoLimit && startYear == endYear) {
                                if (startMonth > endMonth) {
                                    Toast.makeText(context, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
                                    return;

                                }
                            }
                            if (!startNoLimit && !endNoLimit && startYear == endYear && startMonth == endMonth) {
                                if (startDay > endDay) {
                                    Toast.makeText(context, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (!startNoLimit && !endNoLimit && startYear == endYear && startMonth == endMonth && startDay == endDay) {

                                if (startHour > endHour) {
                                    Toast.makeText(context, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (!startNoLimit && !endNoLimit && startYear == endYear && startMonth == endMonth && startDay == endDay && startHour == endHour) {
                                if (startMin >= endMin) {
                                    Toast.makeText(context, "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }



                            // Each side is reported as a formatted time only when its label is
                            // neither the no-limit text nor the prompt; otherwise it goes to the
                            // callback as an empty string.
                            if (!mStartTv.getText().equals("开始： 不限") && !mStartTv.getText().equals("开始： 点击此处选择")) {

                                if (!mEndTv.getText().equals("结束： 不限") && !mEndTv.getText().equals("结束： 点击此处选择")) {

                                    params.callback.onDateTimeSelected(getCurrDateValues(loopYear, loopMonth, loopDay, loopHour, loopMin), getCurrDateValues(EndloopYear, mEndLoopMonth, EndLoopDay, mEndloopHour, mEndloopMin));

                                } else {

                                    params.callback.onDateTimeSelected(getCurrDateValues(loopYear, loopMonth, loopDay, loopHour, loopMin), "");

                                }
                            } else {
                                if (!mEndTv.getText().equals("结束： 不限") && !mEndTv.getText().equals("结束： 点击此处选择")) {

                                    params.callback.onDateTimeSelected("", getCurrDateValues(EndloopYear, mEndLoopMonth, EndLoopDay, mEndloopHour, mEndloopMin));

                                } else {
                                    params.callback.onDateTimeSelected("", "");

                                }

                            }
                        } catch (NumberFormatException e) {
                            // A wheel value that fails to parse means no callback is made; the
                            // dialog still closes when isDismiss is set.
                            e.printStackTrace();
                            if (isDismiss) {
                                dialog.dismiss();
                            }
                        }
                    }
                    // Reached after a callback and when none is set; every return above skips it.
                    if (isDismiss) {
                        dialog.dismiss();
                    }
                }
            });

            // Only the start pane's unit labels are looked up, so the English text applies to that
            // pane alone.
            TextView mYearTv = (TextView) mStartLayout.findViewById(R.id.year_tv);
            TextView mMonthTv = (TextView) mStartLayout.findViewById(R.id.month_tv);
            TextView mDayTv = (TextView) mStartLayout.findViewById(R.id.day_tv);
            TextView mHourTv = (TextView) mStartLayout.findViewById(R.id.hour_tv);
            TextView mMinTv = (TextView) mStartLayout.findViewById(R.id.minute_tv);

            if (params.isEnglish) {


                mYearTv.setText("Year");
                mMonthTv.setText("Month");
                mDayTv.setText("Day");
                mHourTv.setText("Hours");
                mMinTv.setText("Min");
                mFinishTv.setText("OK");
            }
            final Window win = dialog.getWindow();
            // Zero padding, full width and bottom gravity together make the dialog span the
            // screen's width along its bottom edge.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            // 设置窗口弹出动画
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // 设置窗口布局
            dialog.setContentView(view);
            // 点击空白是否取消窗口
            dialog.setCanceledOnTouchOutside(canCancel);
            // 是否可以取消
            dialog.setCancelable(canCancel);
            // Copied so onTouchEvent reports onCancel under the same rule that governs the
            // dialog's own cancelling.
            params.canCancel = canCancel;
            // Records the wheels of whichever pane is visible at creation: the start pane unless
            // setEndDefaultSelection hid it.
            if (mStartLayout.getVisibility() == View.VISIBLE) {
                params.loopYear = loopYear;
                params.loopMonth = loopMonth;
                params.loopDay = loopDay;
                params.loopHour = loopHour;
                params.loopMin = loopMin;

            } else if (mEndLayout.getVisibility() == View.VISIBLE) {
                params.loopYear = EndloopYear;
                params.loopMonth = mEndLoopMonth;
                params.loopDay = EndLoopDay;
                params.loopHour = mEndloopHour;
                params.loopMin = mEndloopMin;

            }
            // The dialog receives the same Params instance the builder filled, callback included.
            dialog.setParams(params);
            return dialog;
        }

        /**
         * Makes count consecutive numbers from startNum as strings, with one leading zero under
         * 10: buildPaddedRange(0, 24) gives 00 to 23 and buildPaddedRange(1, 31) gives 01 to 31. A
         * count of zero gives an empty list.
         */
        private static List<String> buildPaddedRange(int startNum, int count) {
            final String[] values = new String[count];
            for (int i = startNum; i < startNum + count; i++) {
                String tempValue = (i < 10 ? "0" : "") + i;
                values[i - startNum] = tempValue;
            }
            // Arrays.asList returns a fixed-size list backed by the array, so the wheels get a
            // list that cannot grow or shrink.
            return Arrays.asList(values);
        }
    }

    /**
     * Holds what the dialog needs after create: the theme choice, callback, language flag, cancel
     * flag and the wheels of the pane visible at creation.
     */
    private static final class Params {
        /**
         * No code in this class changes it, so it stays true.
         */
        private boolean shadow = true;
        private OnDateTimeSelectedListener callback;
        private boolean isEnglish;
        /**
         * Copied from the builder in create; onTouchEvent checks it before reporting onCancel.
         */
        private boolean canCancel = true;
        /**
         * Set in create to the start or end wheels, depending on which pane was visible then.
         */
        private LoopView loopYear;
        private LoopView loopMonth;
        private LoopView loopDay;
        private LoopView loopHour;
        private LoopView loopMin;
    }


    /**
     * 选中监听器
     */
    public interface OnDateTimeSelectedListener {
        /**
         * Each argument is "yyyy-MM-dd HH:mm" or an empty string for a side left as no limit or
         * never picked.
         */
        void onDateTimeSelected(String startDataAndTime, String endDataAndTime);

        /**
         * Called from onTouchEvent for a touch outside the window when cancelling is allowed, not
         * from the finish button.
         */
        void onCancel();
    }

}
