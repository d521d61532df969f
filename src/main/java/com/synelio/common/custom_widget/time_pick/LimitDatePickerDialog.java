/*
 * Shows a dialog anchored to the bottom of the screen where the user picks a start date and an end
 * date on two sets of year, month and day wheels, then reports them through
 * OnDateTimeSelectedListener as "yyyy-MM-dd" strings, or as empty strings. Builder collects
 * bounds, initial selections and flags. Its create() inflates the layout, fills the wheels with
 * zero-padded number lists, and wires up the tab clicks, a "no limit" button, the wheel listeners
 * and the finish button. It then passes the shared Params to the dialog. The wheel listeners clamp
 * selections into the configured bounds, shrink the day wheel to the month's length, and write the
 * chosen date into the tab label and into mLastStartTime or mLastEndTime; the tab clicks read
 * those fields back to restore wheel positions. isStartClick and isEndClick record which tab is
 * active and decide which label a listener may update.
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
 * A Dialog whose only added behaviour is reporting a cancel when a touch lands outside its window;
 * all of its content is built by Builder.create().
 */
public class LimitDatePickerDialog extends Dialog {
    /**
     * Assigned by create() through setParams before the dialog is returned; onTouchEvent reads
     * canCancel and callback from it, so it must be set before any touch arrives.
     */
    private Params params;
    public LimitDatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called only from Builder.create(), after the content view and cancel flags are configured.
     */
    private void setParams(Params params) {
        this.params = params;
    }

    /**
     * When cancelling is allowed, a callback exists and the touch falls outside the window,
     * onCancel is called first; the event is then passed unchanged to Dialog, which closes the
     * window because create() set setCanceledOnTouchOutside to the same flag.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (params.canCancel && this.isOutOfBounds(this.getContext(), event) && params.callback != null) {
            params.callback.onCancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the dialog window, so a touch counts as outside only when
     * it lies more than the system window touch slop beyond an edge of the decor view; with a slop
     * of 16 and a width of 1080, x of 1090 is inside and x of 1100 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = this.getWindow().getDecorView();
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    /**
     * The finish button calls onDateTimeSelected with "yyyy-MM-dd" values, using an empty string
     * for a side marked unlimited or never chosen; onCancel fires only from an outside touch.
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String startDay, String endDay);

        void onCancel();
    }



    /**
     * Values handed from Builder to the dialog: shadow picks the theme, isEnglish switches unit
     * labels, canCancel mirrors the builder flag for onTouchEvent, and the wheel fields point at
     * whichever panel was visible when create() ran.
     */
    private static final class Params {
        private boolean shadow = true;
        private boolean isEnglish;
        private boolean canCancel = true;
        private LoopView loopYear;
        private LoopView loopMonth;
        private LoopView loopDay;
        private LoopView loopHour;
        private LoopView loopMin;
        private LimitDatePickerDialog.OnDateTimeSelectedListener callback;
        private Params(){

        }
    }
    /**
     * Setters only store values, and a null Integer means "not set". The listeners built in
     * create() keep reading and writing this builder's fields, such as mLastStartTime and
     * isStartClick, for as long as the dialog is open.
     */
    public static class Builder{
        private final Context context;
        private final LimitDatePickerDialog.Params params;
        private String mData;
        private Integer selectYear;
        private Integer selectMonth;
        private Integer selectDay;
        private Integer mEndselectYear;
        private Integer mEndselectMonth;
        private Integer mEndselectDay;
        /**
         * Default wheel ranges: the start years run from 1900 to the current year plus 20 unless
         * create() replaces them with minYear or maxYear; a year's wheel index is always year
         * minus the matching minimum.
         */
        private int MIN_YEAR = 1900;
        private int END_MIN_YEAR = 1900;
        private  int MAX_YEAR = Calendar.getInstance().get(Calendar.YEAR)+20;

        /**
         * Nullable bounds; a null bound leaves that part free. The year bounds also set the ends
         * of the year wheel, while the month and day bounds are enforced only by clamping in the
         * listeners.
         */
        private Integer minYear,minMonth,minDay;	//年月日的最小值。
        private Integer maxYear,maxMonth,maxDay;
        private Integer mEndinYear,mEndminMonth,mEndminDay;
        private Integer mEndmaxYear,mEndmaxMonth,mEndmaxDay;
        private String mTitle;
        /**
         * Starts at the current moment and is moved forward one day in create(), so the end panel
         * defaults to tomorrow; the end year/month listener later reuses it to work out month
         * lengths.
         */
        private Calendar endC = Calendar.getInstance();
        /**
         * Computed in create() as tomorrow's year plus 20, unless seEndMaxYear overrides it.
         */
        private int END_MAX_YEAR;
        /**
         * Only one tab is active at a time; the start tab is active when the dialog opens, and
         * each tab click or start-side "no limit" click flips both flags together.
         */
        private boolean isStartClick = true;
        private boolean isEndClick ;
        private boolean canCancel=true;
        private boolean isDismiss = true;
        /**
         * When true, the "no limit" button is hidden; when false, it is shown.
         */
        private boolean isNoLimit;
        private String mEndData;
        /**
         * Hold the last dates written by the listeners as "yyyy-MM-dd", or "" if parsing failed;
         * tab clicks parse them back into wheel positions, and they stay null until a listener
         * fires.
         */
        private String mLastStartTime;
        private String mLastEndTime;
        public Builder(Context context) {
            this.context = context;
            this.params = new LimitDatePickerDialog.Params();
        }
        /**
         * The string is parsed in create() by DateUtil.getDateForString; if that yields at least
         * three numbers, they replace any values from setSelectYear, setSelectMonth and
         * setSelectDay.
         */
        public Builder setData(String data) {
            this.mData = data;
            return this;
        }
        public Builder setNoLimit(boolean isNoLimit) {
            this.isNoLimit = isNoLimit;
            return this;
        }
        public Builder setEndData(String data) {
            this.mEndData = data;
            return this;
        }
        /**
         * 修改面板语言为英文
         * @param isEnglish
         */
        public Builder setLanguageEng(boolean isEnglish){
            this.params.isEnglish = isEnglish;
            return this;
        }
        public  Builder isDismiss(boolean dismiss){
            return this;
        }
        /**
         * 手指点击其他区域的时候是否可以消失
         * @param cancel
         */
        public Builder setCancel(boolean cancel){
            this.canCancel = cancel;
            return this;
        }
        /**
         * 设置抬头标题
         * @param title
         */
        public Builder setTitle(String title){
            mTitle = title;
            return this;
        }

        /**
         * Besides bounding the selection, this becomes the first year on the start wheel, so
         * earlier years are not listed at all.
         */
        public Builder setMinYear(int year) {
            this.minYear = year;
            return this;
        }
        public Builder setEndMinYear(int year) {
            this.mEndinYear = year;
            return this;
        }
        public Builder setMaxYear(int year) {
            this.maxYear = year;
            return this;
        }
        public Builder seEndMaxYear(int year) {
            this.mEndmaxYear = year;
            return this;
        }

        /**
         * Applied only while the start year wheel shows exactly minYear; in other years every
         * month can be chosen.
         */
        public Builder setMinMonth(int month) {
            this.minMonth = month;
            return this;
        }
        public Builder setEndMinMonth(int month) {
            this.mEndminMonth = month;
            return this;
        }
        public Builder setMaxMonth(int month) {
            this.maxMonth = month;
            return this;
        }
        public Builder setEndMaxMonth(int month) {
            this.mEndmaxMonth = month;
            return this;
        }

        /**
         * Applied only when minYear, minMonth and minDay are all set and the wheels show that year
         * and month.
         */
        public Builder setMinDay(int day) {
            this.minDay = day;
            return this;
        }
        public Builder setEndMinDay(int day) {
            this.mEndminDay = day;
            return this;
        }
        public Builder setMaxDay(int day) {
            this.maxDay = day;
            return this;
        }
        public Builder setEndMaxDay(int day) {
            this.mEndmaxDay = day;
            return this;
        }

        /**
         * Initial start wheel positions; when they are null, create() falls back to today's year,
         * month or day.
         */
        public Builder setSelectYear(int year) {
            this.selectYear = year;
            return this;
        }
        public Builder setEndSelectYear(int year) {
            this.mEndselectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            this.selectMonth = month;
            return this;
        }
        public Builder setEndSelectMonth(int month) {
            this.mEndselectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            this.selectDay = day;
            return this;
        }
        public Builder setEndSelectDay(int day) {
            this.mEndselectDay = day;
            return this;
        }
        /**
         * Reads the strings shown on three wheels and rebuilds them with month and day padded to
         * two digits, e.g. "2024", "3", "07" gives "2024-03-07"; a non-numeric value throws
         * NumberFormatException, which the finish handler catches.
         */
        private final String getCurrDateValues(LoopView year, LoopView month, LoopView day) {
            int currYear = Integer.parseInt(year.getCurrentItemValue());
            int currMonth = Integer.parseInt(month.getCurrentItemValue());
            int currDay = Integer.parseInt(day.getCurrentItemValue());
            return currYear + "-"
                    + (currMonth > 9 ? currMonth : ("0" + currMonth)) + "-"
                    + (currDay > 9 ? currDay : ("0" + currDay));
        }

        /**
         * Same formatting as getCurrDateValues but takes raw strings and returns "" instead of
         * throwing when any part is not a number; used for tab labels and the last-time fields.
         */
        private final String getDataValues(String yearTx,String montTx,String dayTx ) {
            try {
                int currYear = Integer.parseInt(yearTx);
                int currMonth = Integer.parseInt(montTx);
                int currDay = Integer.parseInt(dayTx);
                return currYear + "-"
                        + (currMonth > 9 ? currMonth : ("0" + currMonth)) + "-"
                        + (currDay > 9 ? currDay : ("0" + currDay));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "";
            }
        }
        /**
         * The listener is stored in the shared Params, where both the finish button and
         * onTouchEvent read it.
         */
        public LimitDatePickerDialog.Builder setOnDateSelectedListener(LimitDatePickerDialog.OnDateTimeSelectedListener listener) {
            this.params.callback = listener;
            return this;
        }
        /**
         * Moving endC forward one day before reading its year makes the end range and the end
         * defaults start from tomorrow; the year bounds are applied before the year wheels are
         * filled, and the wheel listeners are attached only after every wheel has its list and
         * position.
         */
        public LimitDatePickerDialog create(){
            endC.add(Calendar.DAY_OF_MONTH, 1);
            END_MAX_YEAR = endC.get(Calendar.YEAR)+20;
            // params.shadow chooses between the shadowed and the unshadowed no-title dialog theme.
            final LimitDatePickerDialog dialog = new LimitDatePickerDialog(context, params.shadow? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.limit_layout_picker_date,
                    null);
            final TextView mStartTv = (TextView) view.findViewById(R.id.start_layout);
            final TextView mEndTv = (TextView) view.findViewById(R.id.end_layout);
            final LinearLayout mStartLayout = (LinearLayout) view.findViewById(R.id.start_time_data_layout);
            final LinearLayout mEndLayout = (LinearLayout) view.findViewById(R.id.end_time_data_layout);
            final TextView textView = (TextView) view.findViewById(R.id.tv_title);
            if(mTitle!=null) {
                textView.setText(mTitle);
            }
            // The button label changes with the active tab: the start time text while the start
            // tab is shown, and the end time text otherwise.
            final Button mNoLimitBtn = (Button) view.findViewById(R.id.no_limit_btn);
            if(isNoLimit){//判断是否显示“不限”按钮
                mNoLimitBtn.setVisibility(View.GONE);
            }else{
                mNoLimitBtn.setVisibility(View.VISIBLE);
            }

            //解析接收到的时间
            if(mData!=null){
                // Only the first three numbers are used as year, month and day; a shorter or null
                // result leaves the setter values unchanged.
                List<Integer> dataList=DateUtil.getDateForString(mData);
                if(dataList!=null&& dataList.size()>=3) {
                    selectYear = dataList.get(0);
                    selectMonth = dataList.get(1);
                    selectDay = dataList.get(2);
                }
            }
            // Today's date, used as the fallback for every start wheel whose selection was not
            // set.
            Calendar c = Calendar.getInstance();
            final LoopView loopDay = (LoopView) mStartLayout.findViewById(R.id.loop_day);
            final LoopView EndLoopDay = (LoopView) mEndLayout.findViewById(R.id.loop_day);
            EndLoopDay.setArrayList(buildPaddedRange(1, 31));
            loopDay.setArrayList(buildPaddedRange(1, 31));
            // The day wheel starts with 31 entries before any month is known; it is rebuilt to the
            // real month length when the year or month listener first fires. The index is day - 1,
            // so today the 15th gives index 14.
            if(selectDay != null)
                loopDay.setCurrentItem(selectDay-1);
            else
                loopDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
            // The end day defaults to tomorrow, so when this runs on 31 January, endC is 1
            // February and index 0 is chosen.
            if(mEndselectDay != null)
                EndLoopDay.setCurrentItem(mEndselectDay-1);
            else
                EndLoopDay.setCurrentItem(endC.get(Calendar.DAY_OF_MONTH) - 1);

            //年
            final LoopView loopYear = (LoopView) mStartLayout.findViewById(R.id.loop_year);
            final LoopView EndloopYear = (LoopView) mEndLayout.findViewById(R.id.loop_year);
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
            // buildPaddedRange takes a first value and a count, so the count is max minus min plus
            // one: 1900 to 2044 gives 145 entries, and 2024 sits at index 124.
            loopYear.setArrayList(buildPaddedRange(MIN_YEAR, MAX_YEAR	-MIN_YEAR+1));
            EndloopYear.setArrayList(buildPaddedRange(END_MIN_YEAR, END_MAX_YEAR - END_MIN_YEAR + 1));
            // The index is selectYear minus MIN_YEAR, so selectYear is expected to lie within
            // MIN_YEAR to MAX_YEAR.
            if (selectYear != null)
                loopYear.setCurrentItem(selectYear - MIN_YEAR);
            else
                loopYear.setCurrentItem(c.get(Calendar.YEAR)	-MIN_YEAR);
            loopYear.setNotLoop();//设置不循环
            if(mEndselectYear != null) {
                EndloopYear.setCurrentItem(mEndselectYear-END_MIN_YEAR);
            } else {
                // Without an explicit end year, the wheel points at tomorrow's year within the end
                // range.
                EndloopYear.setCurrentItem(endC.get(Calendar.YEAR)-END_MIN_YEAR);
            }
            EndloopYear.setNotLoop();
            //月
            final LoopView loopMonth = (LoopView) mStartLayout.findViewById(R.id.loop_month);
            final	LoopView mEndLoopMonth = (LoopView) mEndLayout.findViewById(R.id.loop_month);
            // Months are listed as "01" to "12", so month m sits at index m - 1; Calendar.MONTH is
            // already zero-based and is used as the index directly.
            loopMonth.setArrayList(buildPaddedRange(1, 12));
            if(selectMonth != null)
                loopMonth.setCurrentItem(selectMonth-1);
            else
                loopMonth.setCurrentItem(c.get(Calendar.MONTH));
            loopMonth.setNotLoop();
            mEndLoopMonth.setArrayList(buildPaddedRange(1, 12));
            if(mEndselectMonth != null)
                mEndLoopMonth.setCurrentItem(mEndselectMonth-1);
            else
                mEndLoopMonth.setCurrentItem(endC.get(Calendar.MONTH));
            mEndLoopMonth.setNotLoop();

            //时间选择面板的显示/隐藏动画
            final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
            mShowAction.setDuration(250);
            TranslateAnimation hiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
            hiddenAction.setDuration(500);

            //开始文本框点击监听：1，改变文本框的文字样式；2，修改面板显示的数据
            mStartTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button text is set before the early return, so clicking the already
                    // active tab still resets the label.
                    mNoLimitBtn.setText(R.string.common_string_limit_start_time);
                    if(isStartClick){
                        return;
                    }else{
                        isStartClick = true;
                        isEndClick = false;
                    }

                    //开始按钮文字前后修改
                    mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_bule_point_bg);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mStartTv.setCompoundDrawables(drawable, null, null, null);
                    mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                    mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_small_orange_point_bg);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mEndTv.setCompoundDrawables(drawable1, null, null, null);
                    mStartLayout.startAnimation(mShowAction);
                    mStartLayout.setVisibility(View.VISIBLE);
                    mEndLayout.setVisibility(View.GONE);

                    //通过获取到的开始时间原数值初始化“开始时间”数据面板
                    if(StringUtils.isNoneNullString(mLastStartTime)){
                        List<Integer> dataList=DateUtil.getDateForString(mLastStartTime);
                        if(dataList!=null&& dataList.size()>=3)
                        {
                            selectYear = dataList.get(0);
                            selectMonth = dataList.get(1);
                            selectDay = dataList.get(2);

                            // The same index rules as in create() apply: year minus MIN_YEAR,
                            // month minus 1, day minus 1.
                            loopYear.setCurrentItem(selectYear - MIN_YEAR);
                            loopMonth.setCurrentItem(selectMonth - 1);
                            loopDay.setCurrentItem(selectDay - 1);
                        }
                    }
                }
            });

            //结束文本框点击监听：1，改变文本框的文字样式；2，修改面板显示的数据
            mEndTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isEndClick){
                        return;
                    }else{
                        isStartClick = false;
                        isEndClick = true;
                    }

                    //结束按钮文字前后修改：①设置文字样式；②设置圆点icon
                    mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                    mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                    mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mEndTv.setCompoundDrawables(drawable, null, null, null);
                    Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mStartTv.setCompoundDrawables(drawable1, null, null, null);
                    mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                    mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mEndLayout.startAnimation(mShowAction);
                    mEndLayout.setVisibility(View.VISIBLE);
                    mStartLayout.setVisibility(View.GONE);

                    //通过获取到的结束时间原数值初始化“结束时间”数据面板
                    if(StringUtils.isNoneNullString(mLastEndTime)){
                        List<Integer> dataList=DateUtil.getDateForString(mLastEndTime);
                        if(dataList!=null&& dataList.size()>=3) {
                            mEndselectYear = dataList.get(0);
                            mEndselectMonth = dataList.get(1);
                            mEndselectDay = dataList.get(2);

                            EndloopYear.setCurrentItem(mEndselectYear - END_MIN_YEAR);
                            mEndLoopMonth.setCurrentItem(mEndselectMonth - 1);
                            EndLoopDay.setCurrentItem(mEndselectDay - 1);
                        }
                    }else{
                        // The label shows the default end date, e.g. tomorrow, without the user
                        // scrolling; mLastEndTime is left unset, so a later end tab click still
                        // takes this branch.
                        mEndTv.setText(StringUtils.getResourceStr(context, R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue())));
                    }
                }
            });

            //不限按钮监听
            mNoLimitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     if(isStartClick){//点击不限按钮：开始时间：不限；开始按钮文字前后修改
                         mNoLimitBtn.setText(R.string.common_string_limit_end_time);
                         isStartClick = false;
                         isEndClick = true;
                         mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                         mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                         Drawable drawable = context.getResources().getDrawable(R.drawable.circle_middle_orange_point_bg);
                         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                         mEndTv.setCompoundDrawables(drawable, null, null, null);
                         Drawable drawable1 = context.getResources().getDrawable(R.drawable.circle_small_bule_point_bg);
                         drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                         mStartTv.setCompoundDrawables(drawable1, null, null, null);
                         mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c7_96999e));
                         mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                         // The finish handler compares the start label with the literal "开始： 不限",
                         // so the formatted resource text produced here has to equal that literal
                         // for the start to count as unlimited.
                         mStartTv.setText(StringUtils.getResourceStr(context, R.string.common_string_start_time_txt, "不限"));
                         mEndLayout.startAnimation(mShowAction);
                         mEndLayout.setVisibility(View.VISIBLE);
                         mStartLayout.setVisibility(View.GONE);

                         if (StringUtils.isNoneNullString(mLastEndTime)) {
                             // This restore path parses with getDateAndTimeForString and needs at
                             // least five values, unlike the end tab click, which needs three;
                             // only the first three are applied.
                             List<Integer> dataList = DateUtil.getDateAndTimeForString(mLastEndTime);
                             if (dataList != null && dataList.size() >= 5) {
                                 mEndselectYear = dataList.get(0);
                                 mEndselectMonth = dataList.get(1);
                                 mEndselectDay = dataList.get(2);

                                 EndloopYear.setCurrentItem(mEndselectYear - END_MIN_YEAR);
                                 mEndLoopMonth.setCurrentItem(mEndselectMonth - 1);
                                 EndLoopDay.setCurrentItem(mEndselectDay - 1);
                             }
                         }
                     } else if (isEndClick) {
                         mEndTv.setText(StringUtils.getResourceStr(context, R.string.common_string_end_time_txt, "不限"));
                     }
                }
            });

            //开始时间“年 月”变化时，滚轮联动及日期最大值
            LoopListener maxDaySyncListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    Calendar c = Calendar.getInstance();

                    boolean needFixed = true;

                    // Example: with minYear 2020 and minMonth 6, choosing 2020-03 moves the month
                    // wheel to index 5, June; a year below minYear jumps back to minYear's index.
                    if(minYear!=null){//设置最小年份
                        if(Integer.parseInt(loopYear.getCurrentItemValue())==minYear){
                            if(minMonth!=null){
                                if(Integer.parseInt(loopMonth.getCurrentItemValue())<minMonth) {
                                    loopMonth.setCurrentItem(minMonth - 1);
                                }
                            }
                        }else{
                            if(Integer.parseInt(loopYear.getCurrentItemValue())<minYear){
                                loopYear.setCurrentItem(minYear-MIN_YEAR);
                            }
                        }
                    }
                    // The upper bound mirrors the lower one: at maxYear a month above maxMonth is
                    // pulled down to maxMonth, and a year above maxYear is pulled back to maxYear.
                    if(maxYear!=null&&Integer.parseInt(loopYear.getCurrentItemValue())==maxYear){
                        if(maxMonth!=null){
                            if(Integer.parseInt(loopMonth.getCurrentItemValue())>maxMonth) {
                                loopMonth.setCurrentItem(maxMonth - 1);
                            }
                        }
                    }else{
                        if(maxYear!=null){
                            if(Integer.parseInt(loopYear.getCurrentItemValue())>maxYear){
                                loopYear.setCurrentItem(maxYear-MIN_YEAR);
                            }
                        }
                    }

                    // Setting the first day of the chosen month and rolling DAY_OF_MONTH back by
                    // one wraps within the same month to its last day, so 2024-02 gives 29 and
                    // 2023-02 gives 28.
                    c.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1,1);
                    LogUtils.showLog(loopYear.getCurrentItemValue() + loopMonth.getCurrentItemValue());
                    c.roll(Calendar.DAY_OF_MONTH, false);

                    if(needFixed){//控制选择天数的最大滚轮监听
                        int maxDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                        // The day index is kept where possible and capped at the last valid index,
                        // so day 31 (index 30) becomes day 30 (index 29) after switching to April.
                        int fixedCurr = loopDay.getCurrentItem();
                        loopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                        if(fixedCurr >= maxDayOfMonth) {
                            fixedCurr = maxDayOfMonth - 1;
                        }
                        loopDay.setCurrentItem(fixedCurr);
                    }

                    //更新最后一次操作的开始时间
                    if(!isEndClick){
                        mLastStartTime = getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue());
                        mStartTv.setText(StringUtils.getResourceStr(context, R.string.common_string_start_time_txt, getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue())));
                    }

                }
            };

            //开始时间“日”变化时，年+月的最大最小值的判断
            LoopListener dayLoopListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    if(minYear!=null&&minMonth!=null&&minDay!=null){
                        if(Integer.parseInt(loopYear.getCurrentItemValue())==minYear&&Integer.parseInt(loopMonth.getCurrentItemValue())==minMonth){
                            if(Integer.parseInt(loopDay.getCurrentItemValue())<minDay) {
                                loopDay.setCurrentItem(minDay - 1);
                            }
                        }
                    }
                    if(maxYear!=null&&maxMonth!=null&&maxDay!=null){
                        if(Integer.parseInt(loopYear.getCurrentItemValue())==maxYear&&Integer.parseInt(loopMonth.getCurrentItemValue())==maxMonth){
                            if(Integer.parseInt(loopDay.getCurrentItemValue())>maxDay) {
                                loopDay.setCurrentItem(maxDay - 1);
                            }
                        }
                    }

                    //更新最后一次操作的开始时间
                    if(!isEndClick){
                        mLastStartTime = getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue());
                        mStartTv.setText(StringUtils.getResourceStr(context, R.string.common_string_start_time_txt, getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue())));
                    }
                }
            };

            //更新最后一次操作的开始时间（未设置到任何滚轮）
            LoopListener timeLoopListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    if(!isEndClick){
                        mLastStartTime = getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue());
                        mStartTv.setText(StringUtils.getResourceStr(context, R.string.common_string_start_time_txt, getDataValues(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue())));
                    }
                }
            };

            //更新最后一次操作的结束时间（未设置到任何滚轮）
            LoopListener endtimeLoopListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    if(!isStartClick) {
                        mLastEndTime = getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue());
                        mEndTv.setText(StringUtils.getResourceStr(context, R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue())));
                    }
                }
            };

            //结束时间“年 月”变化时，滚轮联动及日期最大值
            LoopListener mEndmaxDaySyncListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    Calendar	c = Calendar.getInstance();
                    boolean needFixed = true;

                    if(mEndinYear!=null){//设置最小年份
                        // Example: with mEndinYear 2021 and mEndminMonth 4, choosing 2021-01 moves
                        // the end month wheel to index 3, April.
                        if(Integer.parseInt(EndloopYear.getCurrentItemValue())==mEndinYear){
                            if(mEndminMonth!=null){
                                if(Integer.parseInt(mEndLoopMonth	.getCurrentItemValue())<mEndminMonth) {
                                    mEndLoopMonth.setCurrentItem(mEndminMonth - 1);
                                }
                            }
                        }else{
                            if(Integer.parseInt(EndloopYear	.getCurrentItemValue())<mEndinYear){
                                EndloopYear	.setCurrentItem(mEndinYear-END_MIN_YEAR);
                            }
                        }
                    }

                    if(mEndmaxYear!=null){//同上
                        if(Integer.parseInt(EndloopYear	.getCurrentItemValue())==mEndmaxYear){
                            if(mEndmaxMonth!=null){
                                if(Integer.parseInt(mEndLoopMonth	.getCurrentItemValue())>mEndmaxMonth) {
                                    mEndLoopMonth.setCurrentItem(mEndmaxMonth - 1);
                                }
                            }
                        }else{
                            if(Integer.parseInt(EndloopYear	.getCurrentItemValue())>mEndmaxYear){
                                EndloopYear	.setCurrentItem(mEndmaxYear-END_MIN_YEAR);
                            }
                        }
                    }
                    // The same roll trick as on the start side: the first day rolled back by one
                    // gives the month's last day, e.g. 2024-04 gives 30.
                    endC.set(Integer.parseInt(EndloopYear.getCurrentItemValue()), Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) - 1,1);
                    LogUtils.showLog(EndloopYear.getCurrentItemValue());
                    endC.roll(Calendar.DAY_OF_MONTH, false);

                    if(needFixed){//控制选择天数的最大滚轮监听
                        int maxDayOfMonth = endC.get(Calendar.DAY_OF_MONTH);
                        int fixedCurr = EndLoopDay.getCurrentItem();
                        EndLoopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                        if(fixedCurr >= maxDayOfMonth) {
                            fixedCurr = maxDayOfMonth - 1;
                        }
                        EndLoopDay.setCurrentItem(fixedCurr);
                    }

                    //更新最后一次操作的结束时间
                    if(!isStartClick){
                        mLastEndTime = getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue());
                        mEndTv.setText(StringUtils.getResourceStr(context, R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue())));
                    }
                }
            };

            //结束时间“日”变化时，年+月的最大最小值的判断
            LoopListener mEnddayLoopListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // At the exact end minimum or maximum year and month, an end day outside
                    // mEndminDay or mEndmaxDay is pulled back to that bound.
                    if(mEndinYear!=null&&mEndminMonth!=null&&mEndminDay!=null){
                        if(Integer.parseInt(EndloopYear	.getCurrentItemValue())==mEndinYear&&Integer.parseInt(mEndLoopMonth	.getCurrentItemValue())==mEndminMonth){
                            if(Integer.parseInt(EndLoopDay.getCurrentItemValue())<mEndminDay) {
                                EndLoopDay.setCurrentItem(mEndminDay - 1);
                            }
                        }
                    }

                    if(mEndmaxYear!=null&&mEndmaxMonth!=null&&mEndmaxDay!=null){
                        if(Integer.parseInt(EndloopYear	.getCurrentItemValue())==mEndmaxYear&&Integer.parseInt(mEndLoopMonth	.getCurrentItemValue())==mEndmaxMonth){
                            if(Integer.parseInt(EndLoopDay.getCurrentItemValue())>mEndmaxDay) {
                                EndLoopDay.setCurrentItem(mEndmaxDay - 1);
                            }
                        }
                    }
                    //更新最后一次操作的结束时间
                    if(!isStartClick){
                        mLastEndTime = getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue());
                        mEndTv.setText(StringUtils.getResourceStr(context, R.string.common_string_end_time_txt, getDataValues(EndloopYear.getCurrentItemValue(), mEndLoopMonth.getCurrentItemValue(), EndLoopDay.getCurrentItemValue())));
                    }
                }
            };

            //给开始/结束时间的年月日设置滚轮监听
            loopYear.setListener(maxDaySyncListener);
            EndloopYear.setListener(mEndmaxDaySyncListener);
            loopMonth.setListener(maxDaySyncListener);
            mEndLoopMonth.setListener(mEndmaxDaySyncListener);
            loopDay.setListener(dayLoopListener);
            EndLoopDay.setListener(mEnddayLoopListener);


            // Without a callback nothing is parsed or checked, and the button only closes the
            // dialog.
            final TextView mFinishTv = (TextView) view.findViewById(R.id.tx_finish);
            mFinishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(params.callback != null){
                        try{
                            int startYear = Integer.parseInt(loopYear.getCurrentItemValue());
                            int startMonth = Integer.parseInt(loopMonth.getCurrentItemValue());
                            int startDay = Integer.parseInt(loopDay.getCurrentItemValue());
                            int endYear = Integer.parseInt(EndloopYear.getCurrentItemValue());
                            int endMonth = Integer.parseInt(mEndLoopMonth.getCurrentItemValue());
                            int endDay = Integer.parseInt(EndLoopDay.getCurrentItemValue());

                            // Year, then month, then day are compared in order, so the first
                            // differing part decides. When the end date is earlier, only a toast
                            // is shown and the dialog stays open. The check is skipped when
                            // either tab shows "不限".
                            boolean startOpen = mStartTv.getText().equals("开始： 不限");
                            boolean endOpen = mEndTv.getText().equals("结束： 不限");
                            if(startOpen || endOpen){
                                    // nothing to compare
                                }else if(startYear > endYear){
                                    Toast.makeText(context,"结束时间不能早于开始时间！",Toast.LENGTH_SHORT).show();
                                    return;
                                }else if(startYear == endYear && startMonth > endMonth){
                                    Toast.makeText(context,"结束时间不能早于开始时间！",Toast.LENGTH_SHORT).show();
                                    return;
                                }else if(startYear == endYear && startMonth == endMonth && startDay > endDay){
                                    Toast.makeText(context,"结束时间不能早于开始时间！",Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            // A side whose label shows unlimited or the placeholder text is
                            // reported as "", and the other side as its wheel date; e.g. start
                            // 2024-03-07 with an unlimited end reports ("2024-03-07", "").
                            if(mStartTv.getText().equals("开始： 不限") || mStartTv.getText().equals("开始： 点击此处选择")){
                                if(mEndTv.getText().equals("结束： 不限") || mEndTv.getText().equals("结束： 点击此处选择")){
                                    params.callback.onDateTimeSelected("", "");
                                }else{
                                    params.callback.onDateTimeSelected("", getCurrDateValues(EndloopYear, mEndLoopMonth, EndLoopDay));
                                }
                            }else{
                                if(mEndTv.getText().equals("结束： 不限") || mEndTv.getText().equals("结束： 点击此处选择")){
                                    params.callback.onDateTimeSelected(getCurrDateValues(loopYear, loopMonth, loopDay), "");
                                }else{
                                    params.callback.onDateTimeSelected(getCurrDateValues(loopYear, loopMonth, loopDay), getCurrDateValues(EndloopYear, mEndLoopMonth, EndLoopDay));
                                }
                            }

                        }catch (NumberFormatException e){
                            e.printStackTrace();
                            if(isDismiss){
                                dialog.dismiss();
                            }
                        }
                    }
                    // This runs after any callback; the dialog stays open only on the earlier
                    // toast-and-return paths or when isDismiss is false.
                    if(isDismiss){
                        dialog.dismiss();
                    }
                }
            });


            //时间中文／英文显示
            final TextView mYearTv = (TextView) mStartLayout.findViewById(R.id.year_tv);
            final TextView  mMonthTv = (TextView) mStartLayout.findViewById(R.id.month_tv);
            final TextView  mDayTv = (TextView) mStartLayout.findViewById(R.id.day_tv);
            final TextView  mHourTv = (TextView) mStartLayout.findViewById(R.id.hour_tv);
            final TextView  mMinTv = (TextView) mStartLayout.findViewById(R.id.minute_tv);
            if(params.isEnglish) {
                mYearTv.setText("Year");
                mMonthTv.setText("Month");
                mDayTv.setText("Day");
                mHourTv.setText("Hours");
                mMinTv.setText("Min");
                mFinishTv.setText("OK");
            }


            //设置面板弹出方式，从下至上
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(view);
            // The one canCancel flag drives outside-touch cancel, back-key cancel and the copy in
            // Params that onTouchEvent reads.
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            params.canCancel = canCancel;

            // The wheel references stored in Params follow whichever panel is visible at this
            // point, before any tab has been clicked.
            if(mStartLayout.getVisibility()==View.VISIBLE){
                params.loopYear = loopYear;
                params.loopMonth = loopMonth;
                params.loopDay = loopDay;
            }else if(mEndLayout.getVisibility()==View.VISIBLE){
                params.loopYear = EndloopYear;
                params.loopMonth = mEndLoopMonth;
                params.loopDay = EndLoopDay;
            }

            dialog.setParams(params);
            return dialog;
        }
        /**
         * Returns count strings starting at startNum, with values below 10 given a leading zero,
         * e.g. (1, 12) gives "01" to "12". A count of 0 gives an empty list and a negative count
         * throws NegativeArraySizeException. The result is a fixed-size list backed by the array.
         */
        private static  List<String> buildPaddedRange(final int startNum, final int count) {
            final String[] values = new String[count];
            final int maxNum = startNum + count;
            for(int i = startNum; i < maxNum; i++) {
                String tempValue = (i < 10 ? "0" : "") + i;
                values[i-startNum] = tempValue;
            }
            return Arrays.asList(values);
        }
    }
}
