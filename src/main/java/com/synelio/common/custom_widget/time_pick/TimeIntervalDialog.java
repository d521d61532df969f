/*
 * Shows a bottom-anchored dialog with two sets of wheel pickers, one for a start value and one for
 * an end value, in one of five layouts: year-month-day-hour-minute, year-month-day, year-month,
 * month-day or hour-minute. The nested Builder collects bounds, initial strings and shortcut
 * texts. Its create() inflates the layout for the type, seeds every LoopView from parsed start and
 * end strings or from the current Calendar, and wires listeners that trim month, day, hour and
 * minute lists near the minimum bounds and refresh the two summary TextViews. The wheels are
 * stored in the shared Params object at the end of create(), and the value getters read them
 * there, so those getters run only from listeners fired after create() returns. Tapping the finish
 * text checks that the end is not before the start and hands both formatted strings and the dialog
 * to OnDateTimeSelectedListener.
 */
package com.synelio.common.custom_widget.time_pick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synelio.common.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * &nbsp;&nbsp;&nbsp;&nbsp; wheel picker style date and time interval selection
 * <p/>
 * <p>
 * date and time selection for ymdhm(yyyy-MM-dd HH:mm), ymd, ym, md, hm types, according to the requirement to choose, two loop pickers (start and end)
 * <p/>
 * <p>
 * &nbsp;&nbsp;&nbsp;&nbsp; <b>Usage:</b>
 * <li><p>
 * default time
 * 
 * <pre>
 * new TimeIntervalDialog.Builder(getActivity()).setStartData(&quot;&quot;).setOnDateSelectedListener(this).create().show();
 * </pre>
 * 
 * </p></li>
 * <li>
 * <p>
 * incoming start, end time
 * 
 * <pre>
 * new TimeIntervalDialog.Builder(getActivity()).setStartData(startData).setEndData(endData).setOnDateSelectedListener(this).create().show();
 * </pre>
 * 
 * </p>
 * </li>
 * <li>
 * <p>
 * incoming language, this example is to set the language for the English, you can control the language outside of the Dialog
 * 
 * <pre>
 *   boolean isEnglish = true ;
 *   new TimeIntervalDialog.Builder(getActivity()).setLanguageEng(isEnglish).setOnDateSelectedListener(this).create().show();
 * </pre>
 * 
 * </p>
 * </li>
 * <li>
 * <p>
 * incoming type, this example is to set the type to month
 * 
 * <pre>
 *   new TimeIntervalDialog.Builder(getActivity()).setType(3).setOnDateSelectedListener(this).create().show();
 * </pre>
 * 
 * </p>
 * </li>
 * <li>
 * <p>
 * outside control shortcut key text, this example is to set the shortcut key for the day
 * 
 * <pre>
 * new TimeIntervalDialog.Builder(getActivity()).setStartText(&quot;day&quot;).setEndText(&quot;week&quot;).setOnDateSelectedListener(this).create().show();
 * </pre>
 * 
 * </p>
 * </li>
 *
 */

public class TimeIntervalDialog extends Dialog {
    /**
     * Type codes accepted by setType.
     */
    public static final int MD = 4;
    public static final int HM = 5;
    public static final int YM = 3;
    public static final int YMDHM = 0;
    public static final int YMD = 2;
    public final String ymdhms = "yyyy-MM-dd HH:mm:ss";
    public final int YMDHMS = 1;
    /**
     * Pattern strings handed to DateUtil and SimpleDateFormat; create() uses ymdhm for YMDHM and
     * for unknown types, ymd for YMD and MD, and ym for YM.
     */
    public static final String ymdhm = "yyyy-MM-dd HH:mm";
    public static final String ymd = "yyyy-MM-dd";
    public static final String ym = "yyyy-MM";
    public static final String md = "MM-dd";
    /**
     * Holds the wheel references and the callback; Builder.create() fills it and attaches it
     * through setParams just before returning the dialog.
     */
    public Params params;

    /**
     * date and time selection for construction method
     */
    public TimeIntervalDialog(Context context, int theme) {
        // The theme is chosen by Builder.create() from Params.shadow, picking either the shadowed
        // or the unshadowed no-title dialog style.
        super(context, theme);

    }

    /**
     * Called once by Builder.create() after all ten wheels have been stored in the Params
     * instance.
     */
    private void setParams(Params params) {
        this.params = params;
    }

    /**
     * The result always comes from Dialog.onTouchEvent, so whether an outside touch closes the
     * dialog depends only on setCanceledOnTouchOutside, which create() sets from canCancel.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        if (isOutOfBounds(getContext(), event)) {
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the dialog window, so the window counts as extended by the
     * scaled window touch slop on every side; with a slop of 16 and a decor width of 1080, x from
     * -16 to 1096 counts as inside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * timePicker for given parameters
     */
    private static final class Params {
        private boolean isEnglish;
        private LoopView loopYear;
        private LoopView loopMonth;
        private LoopView loopDay;
        private LoopView loopHour;
        private LoopView loopMin;

        private LoopView loopEndYear;
        private LoopView loopEndMonth;
        private LoopView loopEndDay;
        private LoopView loopEndHour;
        private LoopView loopEndMin;
        /**
         * Read by create() to choose between the shadowed and the unshadowed dialog theme.
         */
        private boolean shadow = true;
        private OnDateTimeSelectedListener callback;
    }

    /**
     * Receives the start and end strings in the type's format, with an empty string for a side
     * whose summary shows its shortcut text; the finish handler does not dismiss the dialog, it
     * passes it here instead.
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(String startData, String endData, Dialog dialog);
    }

    /**
     * Setters only record values; create() reads them once, so changes made after create() do not
     * reach an existing dialog. Each call to create() builds a new dialog, but Params and the
     * click flags are shared by every dialog built from the same Builder.
     */
    public static class Builder {
        private final Context context;
        private final Params params;
        /**
         * Minimum bounds feed both the minDate used to clamp the initial strings and the list
         * trimming done by the start listeners; the year range also fixes the contents of both
         * year wheels (2000 to 2050 by default, 51 entries).
         */
        private Integer minYear = 2000;
        private Integer maxYear = 2050;
        private Integer minMonth = 1;
        private Integer maxMonth = 12;
        private Integer minDay = 1;
        private Integer maxDay = 31;
        private Integer minHour = 0;
        private Integer maxHour = 23;
        private Integer minMin = 0;
        private Integer maxMin = 59;
        /**
         * A null selection means the matching wheel starts at the current Calendar value; a
         * non-null one is set by a setter or by parsing mStartData in create().
         */
        private Integer selectYear;
        private Integer selectMonth;
        private Integer selectDay;
        private Integer selectHour;
        private Integer selectMin;

        /**
         * End-side counterparts of the select fields, filled by the end setters or by parsing
         * mEndData.
         */
        private Integer mEndselectYear;
        private Integer mEndselectMonth;
        private Integer mEndselectDay;
        private Integer mEndselectHour;
        private Integer mEndselectMin;
        /**
         * Track which side's wheels are on screen; they start with the start side active and are
         * flipped together by the two tab click handlers, and mListener and the end-year listener
         * use them to decide which summary to refresh.
         */
        private boolean isStartClick = true;
        private boolean isEndClick;
        /**
         * Applied in create() to both back-key cancellation and touch-outside cancellation.
         */
        private boolean canCancel = true;
        private int type = YMDHM;
        private String mTitle;
        /**
         * Overwritten in create() for every type except HM, which keeps whatever value the field
         * holds, initially ymdhm.
         */
        private String format = ymdhm;
        /**
         * Shortcut texts: when a side's summary text equals its shortcut text, the finish handler
         * skips the order check and reports that side as an empty string.
         */
        private String mStartText;
        private String mEndText;
        /**
         * Initial strings parsed in create(); a non-empty end string is also shown as-is in the
         * end summary.
         */
        private String mStartData;
        private String mEndData;
        /**
         * Single Toast reused by showToast.
         */
        private Toast mToast = null;


        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        /**
         * A non-empty start text also makes the shortcut key and its divider visible when the
         * dialog opens, because the start side is active at first.
         */
        public Builder setStartText(String text) {
            mStartText = text;
            return this;
        }

        public Builder setEndText(String text) {
            mEndText = text;
            return this;
        }

        /**
         * Parsed in create() according to the type; for every type except HM a value earlier than
         * the minimum bounds is replaced by the minimum formatted with the type's pattern.
         */
        public Builder setStartData(String data) {
            mStartData = data;
            return this;
        }

        public Builder setEndData(String data) {
            mEndData = data;
            return this;
        }

        /**
         * Expects one of the type constants; any other value takes the default branch in create()
         * and gets the year-month-day-hour-minute layout and pattern.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * When true, create() replaces the five wheel labels and the finish text with fixed
         * English strings.
         */
        public Builder setLanguageEng(boolean isEng) {
            params.isEnglish = isEng;
            return this;
        }


        public Builder isDismiss(boolean isDismiss) {

            return this;
        }

        /**
         * Controls both setCancelable and setCanceledOnTouchOutside on the created dialog.
         */
        public Builder setCancel(boolean cancel) {
            canCancel = cancel;
            return this;
        }

        /**
         * Only takes effect when the start year, month and day wheels all sit on their minimum
         * values; see mDayListener.
         */
        public Builder setMinHour(int minHour) {
            this.minHour = minHour;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }


        public Builder setMaxHour(int maxHour) {
            this.maxHour = maxHour;
            return this;
        }

        /**
         * Only takes effect when the start wheels sit on the minimum year, month, day and hour;
         * see mHourListener.
         */
        public Builder setMinMin(int minMin) {
            this.minMin = minMin;
            return this;
        }

        public Builder setMaxMin(int maxMin) {
            this.maxMin = maxMin;
            return this;
        }

        /**
         * Also the first entry of both year wheels; when no year is selected the wheel index is
         * the current calendar year minus this value.
         */
        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        /**
         * Sets the last entry of both year wheels; the list holds maxYear - minYear + 1 values.
         */
        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * Used for minDate and, when the start year equals minYear, as the first entry of the
         * start month list.
         */
        public Builder setMinMonth(int minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        /**
         * Used for minDate and, when the start year and month are at their minimums, as the first
         * entry of the start day list.
         */
        public Builder setMinDay(int minDay) {
            this.minDay = minDay;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        /**
         * Overridden in create() when a start string is given and parses into enough parts.
         */
        public Builder setSelectYear(int selectYear) {
            this.selectYear = selectYear;
            return this;
        }

        public Builder setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        public Builder setSelectDay(int selectDay) {
            this.selectDay = selectDay;
            return this;
        }

        public Builder setSelectHour(int selectHour) {
            this.selectHour = selectHour;
            return this;
        }

        public Builder setSelectMin(int selectMin) {
            this.selectMin = selectMin;
            return this;
        }

        /**
         * Overridden in create() when an end string is given and parses into enough parts.
         */
        public Builder setEndSelectYear(int selectYear) {
            this.mEndselectYear = selectYear;
            return this;
        }

        public Builder setEndSelectMonth(int selectMonth) {
            this.mEndselectMonth = selectMonth;
            return this;
        }

        public Builder setEndSelectDay(int selectDay) {
            this.mEndselectDay = selectDay;
            return this;
        }

        public Builder setEndSelectHour(int selectHour) {
            this.mEndselectHour = selectHour;
            return this;
        }

        public Builder setEndSelectMin(int selectMin) {
            this.mEndselectMin = selectMin;
            return this;
        }

        /**
         * Reads all five start wheels whatever the type, so hidden wheels must still hold numeric
         * items, and builds the string for the current type by zero-padding values below 10: month
         * 3 and day 7 give "03-07" for MD, hour 9 and minute 5 give "09:05" for HM, and the year
         * is printed unchanged.
         */
        private final String getStartDateValues() {
            int n2y = Integer.parseInt(params.loopYear.getCurrentItemValue());
            int n2m = Integer.parseInt(params.loopMonth.getCurrentItemValue());
            int n2d = Integer.parseInt(params.loopDay.getCurrentItemValue());
            int n2h = Integer.parseInt(params.loopHour.getCurrentItemValue());
            int n2min = Integer.parseInt(params.loopMin.getCurrentItemValue());
            // Stays empty when type matches none of the five branches below.
            String data = "";
            if (this.type == YMDHM) {

                data = n2y + "-" + (n2m > 9 ? n2m : ("0" + n2m)) + "-" + (n2d > 9 ? n2d : ("0" + n2d)) + " " + (n2h > 9 ? n2h : ("0" + n2h)) + ":" + (n2min > 9 ? n2min : ("0" + n2min)) + "";
            } else if (this.type == YMD) {

                data = n2y + "-" + (n2m > 9 ? n2m : ("0" + n2m)) + "-" + (n2d > 9 ? n2d : ("0" + n2d)) + "";
            } else if (this.type == YM) {

                data = n2y + "-" + (n2m > 9 ? n2m : ("0" + n2m)) + "";
            } else if (this.type == MD) {

                data = (n2m > 9 ? n2m : ("0" + n2m)) + "-" + (n2d > 9 ? n2d : ("0" + n2d)) + "";
            } else if (this.type == HM) {

                data = (n2h > 9 ? n2h : ("0" + n2h)) + ":" + (n2min > 9 ? n2min : ("0" + n2min)) + "";
            }
            return data;

        }

        /**
         * Same formatting as getStartDateValues but reads the five end wheels; it needs params
         * filled by create() before it is called.
         */
        private final String getEndDateValues() {
            int n2y = Integer.parseInt(params.loopEndYear.getCurrentItemValue());
            int n2m = Integer.parseInt(params.loopEndMonth.getCurrentItemValue());
            int n2d = Integer.parseInt(params.loopEndDay.getCurrentItemValue());
            int n2h = Integer.parseInt(params.loopEndHour.getCurrentItemValue());
            int n2min = Integer.parseInt(params.loopEndMin.getCurrentItemValue());
            String data = "";
            if (this.type == YMDHM) {

                data = n2y + "-" + (n2m > 9 ? n2m : ("0" + n2m)) + "-" + (n2d > 9 ? n2d : ("0" + n2d)) + " " + (n2h > 9 ? n2h : ("0" + n2h)) + ":" + (n2min > 9 ? n2min : ("0" + n2min)) + "";
            } else if (this.type == YMD) {

                data = n2y + "-" + (n2m > 9 ? n2m : ("0" + n2m)) + "-" + (n2d > 9 ? n2d : ("0" + n2d)) + "";
            } else if (this.type == YM) {

                data = n2y + "-" + (n2m > 9 ? n2m : ("0" + n2m)) + "";
            } else if (this.type == MD) {

                data = (n2m > 9 ? n2m : ("0" + n2m)) + "-" + (n2d > 9 ? n2d : ("0" + n2d)) + "";
            } else if (this.type == HM) {

                data = (n2h > 9 ? n2h : ("0" + n2h)) + ":" + (n2min > 9 ? n2min : ("0" + n2min)) + "";

            }
            return data;

        }

        /**
         * Stored in Params; when it is null, tapping finish does nothing beyond the placeholder
         * check.
         */
        public Builder setOnDateSelectedListener(OnDateTimeSelectedListener listener) {
            params.callback = listener;
            return this;
        }

        /**
         * Steps in order: pick the layout and minDate by type, parse and clamp the initial
         * strings, fill and position all ten wheels, wire the tab, shortcut, wheel and finish
         * listeners, size the window, then store the wheels in params.
         */
        public TimeIntervalDialog create() {

            final TimeIntervalDialog dialog = new TimeIntervalDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);

            View v;
            // Stays at the current time only for HM, which never compares against it.
            Date minDate = new Date();
            // MD and HM reuse the year-month layout and switch its wheel containers on or off, so
            // that layout holds containers for all five wheels on both sides.
            switch (type) {
                case YMDHM:
                    format = ymdhm;
                    // Builds the minimum moment from the min fields without zero-padding and
                    // parses it with the type's pattern.
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay + " " + minHour + ":" + minMin, format);
                    v = LayoutInflater.from(context).inflate(R.layout.layout_interval_picker_ymdhm, null);

                    break;
                case YMD:
                    format = ymd;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay, format);
                    v = LayoutInflater.from(context).inflate(R.layout.layout_interval_picker_ymd, null);
                    break;
                case YM:
                    format = ym;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth, format);
                    v = LayoutInflater.from(context).inflate(R.layout.layout_interval_picker_ym, null);
                    break;
                case MD:
                    // MD uses the year-month-day pattern and a minDate that includes the year,
                    // even though its output strings carry only month and day.
                    format = ymd;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay, format);
                    v = LayoutInflater.from(context).inflate(R.layout.layout_interval_picker_ym, null);
                    // Local lookups scoped to this case; the same two containers are looked up
                    // again after the switch for use by all types.
                    View mStartLayout = v.findViewById(R.id.start_time_data_layout);
                    View mEndLayout = v.findViewById(R.id.end_time_data_layout);

                    mStartLayout.findViewById(R.id.ll_loop_year).setVisibility(View.GONE);
                    mStartLayout.findViewById(R.id.ll_loop_month).setVisibility(View.VISIBLE);
                    mStartLayout.findViewById(R.id.ll_loop_day).setVisibility(View.VISIBLE);
                    mStartLayout.findViewById(R.id.ll_loop_hour).setVisibility(View.GONE);
                    mStartLayout.findViewById(R.id.ll_loop_min).setVisibility(View.GONE);

                    mEndLayout.findViewById(R.id.ll_loop_year).setVisibility(View.GONE);
                    mEndLayout.findViewById(R.id.ll_loop_month).setVisibility(View.VISIBLE);
                    mEndLayout.findViewById(R.id.ll_loop_day).setVisibility(View.VISIBLE);
                    mEndLayout.findViewById(R.id.ll_loop_hour).setVisibility(View.GONE);
                    mEndLayout.findViewById(R.id.ll_loop_min).setVisibility(View.GONE);
                    break;
                case HM:
                    // HM leaves format unchanged and skips minDate, since its initial strings are
                    // never clamped.
                    v = LayoutInflater.from(context).inflate(R.layout.layout_interval_picker_ym, null);
                    View mSLayout = v.findViewById(R.id.start_time_data_layout);
                    View mELayout = v.findViewById(R.id.end_time_data_layout);

                    mSLayout.findViewById(R.id.ll_loop_year).setVisibility(View.GONE);
                    mSLayout.findViewById(R.id.ll_loop_month).setVisibility(View.GONE);
                    mSLayout.findViewById(R.id.ll_loop_day).setVisibility(View.GONE);
                    mSLayout.findViewById(R.id.ll_loop_hour).setVisibility(View.VISIBLE);
                    mSLayout.findViewById(R.id.ll_loop_min).setVisibility(View.VISIBLE);

                    mELayout.findViewById(R.id.ll_loop_year).setVisibility(View.GONE);
                    mELayout.findViewById(R.id.ll_loop_month).setVisibility(View.GONE);
                    mELayout.findViewById(R.id.ll_loop_day).setVisibility(View.GONE);
                    mELayout.findViewById(R.id.ll_loop_hour).setVisibility(View.VISIBLE);
                    mELayout.findViewById(R.id.ll_loop_min).setVisibility(View.VISIBLE);

                    break;
                default:
                    format = ymdhm;
                    v = LayoutInflater.from(context).inflate(R.layout.layout_interval_picker_ymdhm, null);
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay + " " + minHour + ":" + minMin, format);
                    break;

            }

            // Views shared by every layout; each inflated layout must provide these ids.
            final TextView mTitleTV = (TextView) v.findViewById(R.id.tv_title);
            final TextView shortcutKeyTV = (TextView) v.findViewById(R.id.shortcut_key);
            final View mLine = v.findViewById(R.id.line);
            final View mStartLayout = v.findViewById(R.id.start_time_data_layout);
            final View mEndLayout = v.findViewById(R.id.end_time_data_layout);
            // Without a title the layout's own text stays.
            if (mTitle != null) {
                mTitleTV.setText(mTitle);
            }

            final LinearLayout mStartll = (LinearLayout) v.findViewById(R.id.start_layout);
            final TextView mStartStr = (TextView) v.findViewById(R.id.tv_start_text);
            final TextView mStartTv = (TextView) v.findViewById(R.id.tv_start_time);

            final LinearLayout mEndll = (LinearLayout) v.findViewById(R.id.end_layout);
            final TextView mEndStr = (TextView) v.findViewById(R.id.tv_end_text);
            final TextView mEndTv = (TextView) v.findViewById(R.id.tv_end_time);

            // The selected state marks the active tab; both the shortcut-key handler and the tab
            // handlers depend on it.
            mStartll.setSelected(true);
            mEndll.setSelected(false);

            if (!TextUtils.isEmpty(mStartText)) {
                shortcutKeyTV.setText(mStartText);
                shortcutKeyTV.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                // Writes the active side's shortcut text into its summary; that text is what later
                // makes the finish handler return an empty string for that side.
                shortcutKeyTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mStartll.isSelected() && !TextUtils.isEmpty(mStartText)) {
                            mStartTv.setText(mStartText);
                        }
                        if (mEndll.isSelected() && !TextUtils.isEmpty(mEndText)) {
                            mEndTv.setText(mEndText);
                        }
                    }
                });
            }

            // A parse failure is only printed; parsing of mStartData below still runs on the
            // original string. With MD the ymd pattern is used, so a month-day string may fail
            // here and is then handled by the two-element branch further down.
            if (!TextUtils.isEmpty(mStartData) && type != HM) {
                //对ymdhm控间输入数据修改
                try {
                    // SimpleDateFormat uses the default locale; it formats minDate back into the
                    // type's pattern when the start is earlier.
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    Date selectDate = DateUtil.formatDateStr(mStartData, format);
                    if (selectDate.before(minDate)) {
                        mStartData = sdf.format(minDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Each DateUtil helper returns a list of integers; the size checks leave the
                // select fields untouched (builder value or null) when the string yields too few
                // parts.
                if (type == YMDHM) {
                    List<Integer> dataList = DateUtil.getDateAndTimeForString(mStartData);
                    if (dataList != null && dataList.size() >= 5) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                        selectDay = dataList.get(2);
                        selectHour = dataList.get(3);
                        selectMin = dataList.get(4);
                    }
                } else if (type == YMD) {
                    List<Integer> dataList = DateUtil.getDateForString(mStartData);
                    if (dataList != null && dataList.size() >= 3) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                        selectDay = dataList.get(2);
                    }
                } else if (type == YM) {
                    List<Integer> dataList = DateUtil.getDateString(mStartData);
                    if (dataList != null && dataList.size() >= 2) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                    }
                } else if (type == MD) {
                    List<Integer> dataList = DateUtil.getDateForString(mStartData);
                    if (dataList != null && dataList.size() >= 3) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                        selectDay = dataList.get(2);
                    } else if (dataList != null && dataList.size() == 2) {
                        selectMonth = dataList.get(0);
                        selectDay = dataList.get(1);
                    }
                }
            } else if (!TextUtils.isEmpty(mStartData) && type == HM) {
                List<Integer> dataList = DateUtil.getTimeForString(mStartData);
                if (dataList != null && dataList.size() >= 2) {
                    selectHour = dataList.get(0);
                    selectMin = dataList.get(1);
                }
            }

            // Same clamping and parsing as for the start string, writing the end select fields.
            if (!TextUtils.isEmpty(mEndData) && type != HM) {
                //对ymdhm控间输入数据修改
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    Date selectDate = DateUtil.formatDateStr(mEndData, format);
                    if (selectDate.before(minDate)) {
                        mEndData = sdf.format(minDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (type == YMDHM) {
                    List<Integer> dataList = DateUtil.getDateAndTimeForString(mEndData);
                    if (dataList != null && dataList.size() >= 5) {
                        mEndselectYear = dataList.get(0);
                        mEndselectMonth = dataList.get(1);
                        mEndselectDay = dataList.get(2);
                        mEndselectHour = dataList.get(3);
                        mEndselectMin = dataList.get(4);
                    }
                } else if (type == YMD) {
                    List<Integer> dataList = DateUtil.getDateForString(mEndData);
                    if (dataList != null && dataList.size() >= 3) {
                        mEndselectYear = dataList.get(0);
                        mEndselectMonth = dataList.get(1);
                        mEndselectDay = dataList.get(2);
                    }
                } else if (type == YM) {
                    List<Integer> dataList = DateUtil.getDateString(mEndData);
                    if (dataList != null && dataList.size() >= 2) {
                        mEndselectYear = dataList.get(0);
                        mEndselectMonth = dataList.get(1);
                    }
                } else if (type == MD) {
                    List<Integer> dataList = DateUtil.getDateForString(mEndData);
                    if (dataList != null && dataList.size() >= 3) {
                        mEndselectYear = dataList.get(0);
                        mEndselectMonth = dataList.get(1);
                        mEndselectDay = dataList.get(2);
                    } else if (dataList != null && dataList.size() == 2) {
                        mEndselectMonth = dataList.get(0);
                        mEndselectDay = dataList.get(1);
                    }
                }
            } else if (!TextUtils.isEmpty(mEndData) && type == HM) {
                List<Integer> dataList = DateUtil.getTimeForString(mEndData);
                if (dataList != null && dataList.size() >= 2) {
                    mEndselectHour = dataList.get(0);
                    mEndselectMin = dataList.get(1);
                }
            }
            // Supplies the current year, month, day, hour and minute for wheels with no preset
            // value.
            Calendar c = Calendar.getInstance();
            final LoopView loopYear = (LoopView) mStartLayout.findViewById(R.id.loop_year);
            final LoopView EndloopYear = (LoopView) mEndLayout.findViewById(R.id.loop_year);
            // Years are listed from minYear for maxYear - minYear + 1 entries; with minYear 2000
            // the calendar year 2000 + k maps to index k.
            loopYear.setArrayList(buildPaddedRange(minYear, maxYear - minYear + 1));
            EndloopYear.setArrayList(buildPaddedRange(minYear, maxYear - minYear + 1));
            if (selectYear != null) {
                // Selects by value string; years of four digits need no padding, so the plain
                // number matches a list entry.
                loopYear.setCurrentItem("" + selectYear);
            } else {
                loopYear.setCurrentItem(c.get(Calendar.YEAR) - minYear);
            }
            if (mEndselectYear != null) {
                EndloopYear.setCurrentItem("" + mEndselectYear);
            } else {
                EndloopYear.setCurrentItem(c.get(Calendar.YEAR) - minYear);
            }
            loopYear.setNotLoop();
            EndloopYear.setNotLoop();
            final LoopView loopMonth = (LoopView) mStartLayout.findViewById(R.id.loop_month);
            final LoopView mEndLoopMonth = (LoopView) mEndLayout.findViewById(R.id.loop_month);
            // Months "01" to "12"; index is month minus 1, and Calendar.MONTH is already
            // zero-based, so it is used as the index directly.
            loopMonth.setArrayList(buildPaddedRange(1, 12));
            mEndLoopMonth.setArrayList(buildPaddedRange(1, 12));
            if (selectMonth != null) {
                loopMonth.setCurrentItem(selectMonth - 1);
            } else {
                loopMonth.setCurrentItem(c.get(Calendar.MONTH));
            }
            if (mEndselectMonth != null) {
                mEndLoopMonth.setCurrentItem(mEndselectMonth - 1);
            } else {
                mEndLoopMonth.setCurrentItem(c.get(Calendar.MONTH));
            }
            loopMonth.setNotLoop();
            mEndLoopMonth.setNotLoop();
            final LoopView loopDay = (LoopView) mStartLayout.findViewById(R.id.loop_day);
            final LoopView EndLoopDay = (LoopView) mEndLayout.findViewById(R.id.loop_day);
            // All 31 days are listed at first whatever the month; the month and year listeners
            // trim the list once a wheel is moved.
            loopDay.setArrayList(buildPaddedRange(1, 31));
            EndLoopDay.setArrayList(buildPaddedRange(1, 31));
            if (selectDay != null) {
                loopDay.setCurrentItem(selectDay - 1);
            } else {
                // DAY_OF_MONTH is 1-based while the list index is 0-based, hence the minus 1.
                loopDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
            }
            if (mEndselectDay != null) {
                EndLoopDay.setCurrentItem(mEndselectDay - 1);
            } else {
                EndLoopDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
            }
            loopDay.setNotLoop();
            EndLoopDay.setNotLoop();
            final LoopView loopHour = (LoopView) mStartLayout.findViewById(R.id.loop_hour);
            final LoopView mEndloopHour = (LoopView) mEndLayout.findViewById(R.id.loop_hour);
            loopHour.setCyclic(false);
            // Hours "00" to "23"; since the list starts at 0, an hour value is also its index.
            loopHour.setArrayList(buildPaddedRange(0, 24));
            mEndloopHour.setCyclic(false);
            mEndloopHour.setArrayList(buildPaddedRange(0, 24));
            if (selectHour != null) {
                loopHour.setCurrentItem(selectHour);
            } else {
                loopHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            }
            if (mEndselectHour != null) {
                mEndloopHour.setCurrentItem(mEndselectHour);
            } else {
                mEndloopHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            }

            final LoopView loopMin = (LoopView) mStartLayout.findViewById(R.id.loop_min);
            final LoopView mEndloopMin = (LoopView) mEndLayout.findViewById(R.id.loop_min);
            loopMin.setCyclic(false);
            // Minutes "00" to "59"; a minute value is also its index.
            loopMin.setArrayList(buildPaddedRange(0, 60));
            mEndloopMin.setCyclic(false);
            mEndloopMin.setArrayList(buildPaddedRange(0, 60));
            if (selectMin != null) {
                loopMin.setCurrentItem(selectMin);
            } else {
                loopMin.setCurrentItem(c.get(Calendar.MINUTE));
            }
            if (mEndselectMin != null) {
                mEndloopMin.setCurrentItem(mEndselectMin);
            } else {
                mEndloopMin.setCurrentItem(c.get(Calendar.MINUTE));
            }

            // Slides a wheel panel up from one own height below its place to its place over 250
            // ms; played when a tab switches panels.
            final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(250);

            final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            mHiddenAction.setDuration(500);


            // Guarded by isStartClick so tapping the active tab again does nothing; otherwise it
            // swaps the shortcut text, colours, backgrounds and typefaces, then shows the start
            // wheels and hides the end wheels. The start summary is not recomputed here.
            mStartll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isStartClick) {
                        if (!TextUtils.isEmpty(mStartText)) {
                            shortcutKeyTV.setText(mStartText);
                            shortcutKeyTV.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        } else {
                            shortcutKeyTV.setVisibility(View.GONE);
                            mLine.setVisibility(View.GONE);
                        }
                        mStartll.setSelected(true);
                        mEndll.setSelected(false);
                        isStartClick = true;
                        isEndClick = false;
                        mStartTv.setTextColor(context.getResources().getColor(R.color.white));
                        mStartStr.setTextColor(context.getResources().getColor(R.color.white));
                        mStartll.setBackground(context.getResources().getDrawable(R.drawable.start_select_time));
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mEndStr.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mEndll.setBackground(context.getResources().getDrawable(R.drawable.end_time));
                        mEndStr.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mStartLayout.startAnimation(mShowAction);
                        mStartLayout.setVisibility(View.VISIBLE);
                        mEndLayout.setVisibility(View.GONE);
                    }
                }
            });

            // Mirrors the start tab handler for the end side and also fills the end summary from
            // the end wheels, so the first switch to the end side replaces whatever the end
            // summary showed before.
            mEndll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEndClick) {
                        if (!TextUtils.isEmpty(mEndText)) {
                            shortcutKeyTV.setText(mEndText);
                            shortcutKeyTV.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        } else {
                            shortcutKeyTV.setVisibility(View.GONE);
                            mLine.setVisibility(View.GONE);
                        }
                        mStartll.setSelected(false);
                        mEndll.setSelected(true);
                        isStartClick = false;
                        isEndClick = true;
                        mEndTv.setTextColor(context.getResources().getColor(R.color.white));
                        mEndStr.setTextColor(context.getResources().getColor(R.color.white));
                        mEndll.setBackground(context.getResources().getDrawable(R.drawable.end_select_time));
                        mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        mStartTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mStartStr.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                        mStartll.setBackground(context.getResources().getDrawable(R.drawable.start_time));
                        mStartStr.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mStartTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                        mEndLayout.startAnimation(mShowAction);
                        mEndLayout.setVisibility(View.VISIBLE);
                        mStartLayout.setVisibility(View.GONE);
                        // Keeps the end shortcut text if the summary currently shows it; with
                        // mEndText "week" and the summary reading "week", the text stays,
                        // otherwise the formatted end value replaces it.
                        if (TextUtils.isEmpty(mEndText) || !TextUtils.equals(mEndTv.getText().toString(), mEndText)) {
                            mEndTv.setText(getEndDateValues());
                        }
                    }
                }
            });
            // Shows the preset end string as given, with the styling of an inactive tab, so the
            // end side starts with a value instead of the layout's prompt.
            if (!TextUtils.isEmpty(mEndData)) {
                // 设置进入的结束的时间
                mEndTv.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                mEndStr.setTextColor(context.getResources().getColor(R.color.common_color_c5_2c2f32));
                mEndStr.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mEndTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                mEndTv.setText(mEndData);
            }

            // When the start year equals minYear and minMonth is above 1, the month list becomes
            // minMonth..12, so minMonth 4 gives 13 - 4 = 9 entries "04" to "12"; a month below the
            // minimum jumps to the first entry, otherwise the same month is reselected. Any later
            // year restores all twelve months while keeping the month, then the start summary is
            // refreshed.
            final LoopListener mStartYearListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear) {
                        int mMonth = Integer.parseInt(loopMonth.getCurrentItemValue());
                        if (minMonth != 1) {
                            if (mMonth < minMonth) {
                                loopMonth.setArrayList(buildPaddedRange(minMonth, 13 - minMonth));
                                loopMonth.setCurrentItem(0);
                            } else {
                                loopMonth.setArrayList(buildPaddedRange(minMonth, 13 - minMonth));
                                // Entries are zero-padded, so month 7 must be looked up as "07".
                                loopMonth.setCurrentItem((mMonth < 10 ? "0" : "") + mMonth);
                            }
                        } else {
                            // minMonth is 1 here, so the full list is rebuilt and the previous
                            // value string reselected.
                            String currentItemValue = loopMonth.getCurrentItemValue();
                            loopMonth.setArrayList(buildPaddedRange(1, 12));
                            loopMonth.setCurrentItem(currentItemValue);
                        }
                    } else if (Integer.parseInt(loopYear.getCurrentItemValue()) > minYear) {
                        String currentItemValue = loopMonth.getCurrentItemValue();
                        loopMonth.setArrayList(buildPaddedRange(1, 12));
                        loopMonth.setCurrentItem(currentItemValue);
                    }

                    mStartTv.setText(getStartDateValues());
                }
            };

            // Attached to both the end year and end month wheels. It finds the month length by
            // setting day 1 of the chosen month and rolling DATE back one step, which wraps to the
            // last day without changing the month (month 2 of a leap year gives 29, month 4 gives
            // 30). It then rebuilds the end day list and refreshes the end summary only while the
            // end side is active.
            LoopListener mEndYearListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {

                    Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, so the padded wheel value is reduced by 1.
                    c.set(Integer.parseInt(EndloopYear.getCurrentItemValue()), Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) - 1, 1);
                    c.roll(Calendar.DATE, false);
                    int maxDayOfMonth = c.get(Calendar.DATE);
                    String currentItemDayValue = EndLoopDay.getCurrentItemValue();
                    EndLoopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                    // getItemPositon returns -1 when the old day is missing from the shorter list,
                    // e.g. "31" after moving to a 30-day month, and the last day is chosen
                    // instead.
                    if (EndLoopDay.getItemPositon(currentItemDayValue) == -1) {
                        EndLoopDay.setCurrentItem(maxDayOfMonth - 1);
                    } else {
                        EndLoopDay.setCurrentItem(currentItemDayValue);
                    }


                    if (isEndClick) {
                        mEndTv.setText(getEndDateValues());
                    }
                }
            };

            // Recomputes the start day list for the chosen year and month with the same roll
            // technique; it also runs after the start year listener when the year wheel moves, so
            // a change of year updates February's length.
            final LoopListener mStartMonthListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {

                    Calendar c = Calendar.getInstance();
                    c.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
                    c.roll(Calendar.DATE, false);
                    int maxDayOfMonth = c.get(Calendar.DATE);
                    String currentItemDayValue = loopDay.getCurrentItemValue();
                    // Only at the minimum year and month with minDay above 1 does the list start
                    // at minDay: minDay 10 in a 30-day month gives 30 - 10 + 1 = 21 entries "10"
                    // to "30".
                    if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth && minDay != 1) {
                        int mDay = Integer.parseInt(currentItemDayValue);
                        if (minDay != 1) {
                            if (mDay < minDay) {
                                loopDay.setArrayList(buildPaddedRange(minDay, maxDayOfMonth - minDay + 1));
                                loopDay.setCurrentItem(0);
                            } else {
                                loopDay.setArrayList(buildPaddedRange(minDay, maxDayOfMonth - minDay + 1));
                                // When the old day is past the end of the trimmed list, the last
                                // entry, found through getItemCount, is selected.
                                if (loopDay.getItemPositon(currentItemDayValue) == -1) {
                                    loopDay.setCurrentItem(loopDay.getItemCount() - 1);
                                } else {
                                    loopDay.setCurrentItem(currentItemDayValue);
                                }
                            }
                        }
                    } else {

                        // Outside the minimum month the list runs from day 1 to the month's
                        // length, keeping the old day when it still exists.
                        loopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                        if (loopDay.getItemPositon(currentItemDayValue) == -1) {
                            loopDay.setCurrentItem(maxDayOfMonth - 1);
                        } else {
                            loopDay.setCurrentItem(currentItemDayValue);
                        }
                    }
                    // The start summary is refreshed after the day list settles so it reads the
                    // adjusted day.
                    mStartTv.setText(getStartDateValues());
                }
            };

            // Rebuilds the end day list for the chosen year and month like mEndYearListener, but
            // leaves the end summary unchanged.
            LoopListener mEndMonthListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {

                    Calendar c = Calendar.getInstance();
                    c.set(Integer.parseInt(EndloopYear.getCurrentItemValue()), Integer.parseInt(mEndLoopMonth.getCurrentItemValue()) - 1, 1);
                    c.roll(Calendar.DATE, false);
                    int maxDayOfMonth = c.get(Calendar.DATE);
                    String currentItemDayValue = EndLoopDay.getCurrentItemValue();
                    EndLoopDay.setArrayList(buildPaddedRange(1, maxDayOfMonth));
                    if (EndLoopDay.getItemPositon(currentItemDayValue) == -1) {
                        EndLoopDay.setCurrentItem(maxDayOfMonth - 1);
                    } else {
                        EndLoopDay.setCurrentItem(currentItemDayValue);
                    }
                }
            };

            // At the minimum start year, month and day with minHour above 0, hours are trimmed to
            // minHour..23, so minHour 8 gives 16 entries "08" to "23", and an earlier hour jumps
            // to the first entry. Off the minimum date all 24 hours return with the same value
            // reselected. When minHour is 0 the list is left as it is.
            final LoopListener mDayListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear
                            && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth
                            && Integer.parseInt(loopDay.getCurrentItemValue()) == minDay) {
                        int mHour = Integer.parseInt(loopHour.getCurrentItemValue());
                        if (minHour != 0) {
                            if (mHour < minHour) {
                                loopHour.setArrayList(buildPaddedRange(minHour, 24 - minHour));
                                loopHour.setCurrentItem(0);
                            } else {
                                loopHour.setArrayList(buildPaddedRange(minHour, 24 - minHour));
                                loopHour.setCurrentItem((mHour < 10 ? "0" : "") + mHour);
                            }
                        }
                    } else {
                        String currentItemValue = loopHour.getCurrentItemValue();
                        loopHour.setArrayList(buildPaddedRange(0, 24));
                        loopHour.setCurrentItem(currentItemValue);
                    }

                }
            };

            // Refreshes the summary of whichever side is active; shared by the start and end day,
            // hour and minute wheels.
            final LoopListener mListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (isStartClick) {
                        mStartTv.setText(getStartDateValues());
                    } else {
                        mEndTv.setText(getEndDateValues());
                    }
                }
            };

            // Applies the minute bound the same way once the start wheels sit on the minimum year,
            // month, day and hour: minMin 15 gives 45 entries "15" to "59". In every other case
            // the full 60 minutes are restored.
            final LoopListener mHourListener = new LoopListener() {

                @Override
                public void onItemSelect(int item) {
                    if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear
                            && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth
                            && Integer.parseInt(loopDay.getCurrentItemValue()) == minDay
                            && Integer.parseInt(loopHour.getCurrentItemValue()) == minHour) {
                        int mMin = Integer.parseInt(loopMin.getCurrentItemValue());
                        if (minMin != 0) {
                            if (mMin < minMin) {
                                loopMin.setArrayList(buildPaddedRange(minMin, 60 - minMin));
                                loopMin.setCurrentItem(0);
                            } else {
                                loopMin.setArrayList(buildPaddedRange(minMin, 60 - minMin));
                                loopMin.setCurrentItem((mMin < 10 ? "0" : "") + mMin);
                            }
                        }
                    } else {
                        String currentItemValue = loopMin.getCurrentItemValue();
                        loopMin.setArrayList(buildPaddedRange(0, 60));
                        loopMin.setCurrentItem(currentItemValue);
                    }

                }
            };

            // The year listener runs first so the month list is settled before the month listener
            // reads it to rebuild the day list and summary.
            loopYear.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    mStartYearListener.onItemSelect(item);
                    mStartMonthListener.onItemSelect(item);
                }
            });
            loopMonth.setListener(mStartMonthListener);
            EndloopYear.setListener(mEndYearListener);
            // The end month shares the year listener because both changes need the day list
            // recomputed from year and month together.
            mEndLoopMonth.setListener(mEndYearListener);
            // Hours are trimmed before the summary refresh, so the summary reads the hour after
            // any jump.
            loopDay.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    mDayListener.onItemSelect(item);
                    mListener.onItemSelect(item);
                }
            });
            // Minutes are trimmed before the summary refresh, for the same reason as the day
            // wrapper.
            loopHour.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    mHourListener.onItemSelect(item);
                    mListener.onItemSelect(item);
                }
            });
            loopMin.setListener(mListener);
            EndLoopDay.setListener(mListener);
            mEndloopHour.setListener(mListener);
            mEndloopMin.setListener(mListener);

            // Validates and reports the interval; when the end summary still holds the layout's
            // fixed prompt text, a toast asks for an end time and nothing is reported.
            final TextView mFinishTv = (TextView) v.findViewById(R.id.tx_finish);
            mFinishTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mEndTv.getText().toString().equals("点击此处选择")) {
                        showToast("请选择结束时间");
                    } else {
                        if (params.callback != null) {
                            // The order check runs only when neither summary shows its shortcut
                            // text; with no shortcut texts set, TextUtils.equals compares against
                            // null and is false, so this branch is always taken.
                            if (!TextUtils.equals(mStartTv.getText().toString(), mStartText) && !TextUtils.equals(mEndTv.getText().toString(), mEndText)) {
                                // Compares month first, then day, ignoring the year: a start of
                                // 03-15 with an end of 03-10, or a start of 04-01 with an end of
                                // 03-30, is rejected, while equal values pass.
                                if (type == MD) {
                                    //对比开始时间和结束时间
                                    int startMonth = Integer.parseInt(params.loopMonth.getCurrentItemValue());
                                    int startDay = Integer.parseInt(params.loopDay.getCurrentItemValue());
                                    int endMonth = Integer.parseInt(params.loopEndMonth.getCurrentItemValue());
                                    int endDay = Integer.parseInt(params.loopEndDay.getCurrentItemValue());

                                    if (startMonth == endMonth && startDay > endDay) {
                                        showToast(context.getResources().getString(R.string.the_end_time_cannot_be_earlier_than_the_start_time));
                                    } else if (startMonth > endMonth) {
                                        showToast(context.getResources().getString(R.string.the_end_time_cannot_be_earlier_than_the_start_time));
                                    } else {
                                        params.callback.onDateTimeSelected(getStartDateValues(), getEndDateValues(), dialog);
                                    }
                                } else if (type == HM) {
                                    //对比开始时间和结束时间
                                    int startHour = Integer.parseInt(params.loopHour.getCurrentItemValue());
                                    int startMin = Integer.parseInt(params.loopMin.getCurrentItemValue());
                                    int endHour = Integer.parseInt(params.loopEndHour.getCurrentItemValue());
                                    int endMin = Integer.parseInt(params.loopEndMin.getCurrentItemValue());

                                    if (startHour == endHour && startMin > endMin) {
                                        showToast(context.getResources().getString(R.string.the_end_time_cannot_be_earlier_than_the_start_time));
                                    } else if (startHour > endHour) {
                                        showToast(context.getResources().getString(R.string.the_end_time_cannot_be_earlier_than_the_start_time));
                                    } else {
                                        params.callback.onDateTimeSelected(getStartDateValues(), getEndDateValues(), dialog);
                                    }
                                } else {
                                    // The other types parse both strings with the chosen pattern
                                    // and reject only an end strictly before the start, so equal
                                    // moments are accepted.
                                    Date mStartDate = DateUtil.formatDateStr(getStartDateValues(), format);
                                    Date mEndDate = DateUtil.formatDateStr(getEndDateValues(), format);

                                    if (mEndDate.before(mStartDate)) {
                                        showToast(context.getResources().getString(R.string.the_end_time_cannot_be_earlier_than_the_start_time));
                                    } else {
                                        params.callback.onDateTimeSelected(getStartDateValues(), getEndDateValues(), dialog);
                                    }
                                }
                            } else {
                                //显示快捷键文字的一端返回空值
                                params.callback.onDateTimeSelected(TextUtils.equals(mStartTv.getText().toString(), mStartText) ? "" : getStartDateValues(), TextUtils.equals(mEndTv.getText().toString(), mEndText) ? "" : getEndDateValues(), dialog);
                            }
                        }

                    }
                }
            });

            // Label views for the wheel columns; only replaced when English is requested.
            TextView mYearTv = (TextView) v.findViewById(R.id.year_tv);
            TextView mMonthTv = (TextView) v.findViewById(R.id.month_tv);
            TextView mDayTv = (TextView) v.findViewById(R.id.day_tv);
            TextView mHourTv = (TextView) v.findViewById(R.id.hour_tv);
            TextView mMinTv = (TextView) v.findViewById(R.id.minute_tv);
            if (params.isEnglish) {
                mYearTv.setText("Year");
                mMonthTv.setText("Month");
                mDayTv.setText("Day");
                mHourTv.setText("Hours");
                mMinTv.setText("Min");
                mFinishTv.setText("OK");
            }
            // Zero decor padding, full width, wrap-content height and bottom gravity make the
            // picker a bottom panel spanning the screen width, shown with the rising window
            // animation style.
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);

            // Storing the wheels here is what lets getStartDateValues, getEndDateValues and the
            // finish handler read them; all those reads happen inside listeners, which only fire
            // after create() has returned.
            params.loopYear = loopYear;
            params.loopMonth = loopMonth;
            params.loopDay = loopDay;
            params.loopHour = loopHour;
            params.loopMin = loopMin;

            params.loopEndYear = EndloopYear;
            params.loopEndMonth = mEndLoopMonth;
            params.loopEndDay = EndLoopDay;
            params.loopEndHour = mEndloopHour;
            params.loopEndMin = mEndloopMin;

            dialog.setParams(params);
            return dialog;
        }

        /**
         * Returns count strings starting at startNum, zero-padding values below 10: (1, 12) gives
         * "01" to "12", (4, 9) gives "04" to "12". Arrays.asList returns a fixed-size list, a
         * count of 0 gives an empty list and a negative count throws NegativeArraySizeException.
         */
        private static List<String> buildPaddedRange(int startNum, int count) {
            String[] values = new String[count];
            String tempValue = "";
            for (int i = startNum; i < startNum + count; i++) {
                tempValue = ((i < 10) ? "0" : "") + i;
                values[i - startNum] = tempValue;
            }
            return Arrays.asList(values);
        }

        /**
         * Formats the current time with the pattern and parses it back, so units finer than the
         * pattern (seconds, or the time of day for ymd) are dropped; returns true only when the
         * given date is strictly earlier.
         */
        public boolean ComparingDate(String date, String format) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            String currentDateString = sdf.format(new Date());
            Date currentDate = DateUtil.formatDateStr(currentDateString, format);
            Date selectDate = DateUtil.formatDateStr(date, format);
            return selectDate.before(currentDate);
        }

        /**
         * Creates the Toast on first use and afterwards only updates its text, so each message
         * goes through one Toast instance rather than a new one per call.
         */
        public void showToast(CharSequence text) {
            if (mToast == null) {
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
            }
            mToast.show();
        }

    }
}
