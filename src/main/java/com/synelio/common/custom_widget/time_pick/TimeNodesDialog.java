/*
 * Builds a bottom-anchored dialog of number wheels (LoopView) for picking a date, a time or both,
 * in one of five layouts chosen by a type code. Builder collects ranges, a default value and a
 * callback. create() inflates the layout, fills and positions each wheel, wires listeners that
 * narrow the month, day, hour and minute lists near the minimum date, and stores the wheels in a
 * shared Params. When the finish button is tapped, the Builder reads the wheels back through that
 * Params and passes the formatted string and the dialog to the callback.
 */
package com.synelio.common.custom_widget.time_pick;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synelio.common.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description 时间自定义选择控件 <br/>
 */
public class TimeNodesDialog extends Dialog {
    /**
     * 时间格式化字符串
     */
    public static final String ymdhm = "yyyy-MM-dd HH:mm";
    public static final String ymdhms = "yyyy-MM-dd HH:mm:ss";
    public static final String ymd = "yyyy-MM-dd";
    public static final String ym = "yyyy-MM";
    public static final String md = "MM-dd";

    /**
     * These are the type codes for setType. Each one picks the layout and visible wheels in
     * create() and the output shape in getCurrDateValues().
     */
    public static final int YMDHM = 0;
    public final int YMDHMS = 1;  //待用
    public static final int YMD = 2;
    public static final int YM = 3;
    public static final int MD = 4;
    public static final int HM = 5;
    /**
     * Assigned only by Builder.create(), after the wheels exist.
     */
    public Params params;
    /**
     * 回调接口
     */
    public interface OnDateTimeSelectedListener {
        /**
         * Receives the formatted selection, or an empty string from the shortcut button, together
         * with the dialog so the listener can close it.
         */
        void onDateTimeSelected(String values, Dialog dialog);
    }

    public TimeNodesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params params) {
        this.params = params;
    }

    // Param 用来保存基础的一些属性

    private static final class Params {
        /**
         * Shared by Builder and dialog. The wheel references are filled at the end of create() and
         * read when the finish button is pressed.
         */
        private LoopView loopYear, loopMonth, loopDay, loopHour, loopMin;
        private OnDateTimeSelectedListener callback;
        /**
         * Chooses between the shadowed and unshadowed dialog theme. No Builder setter changes it,
         * so the shadowed theme is used.
         */
        private boolean shadow = true;
        /**
         * When true, create() switches the wheel labels and the finish button to English text.
         */
        private boolean isEnglish;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) { //不受影响
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断滑动的事件是否越界
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // A touch counts as outside when it lies more than the system window touch slop beyond the
        // decor view's edges. For example, with a slop of 10, x = -11 is outside and x = -10 is
        // not.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public static class Builder {
        private final Context context;
        private final Params params;
        private String mData;
        private String mTitle;
        private String mShortKeyStr;
        /**
         * These defaults bound the year wheel to 2000–2050 and allow all months, days, hours and
         * minutes. The minimums also set the earliest allowed default value.
         */
        private Integer minYear = 2000, maxYear = 2050, minMonth = 1, maxMonth = 12, minDay = 1, maxDay = 31;
        private Integer minHour = 0, maxHour = 23, minMin = 0, maxMin = 59;
        /**
         * Null means no explicit choice, so create() falls back to the current calendar value for
         * that wheel.
         */
        private Integer selectYear, selectMonth, selectDay, selectHour, selectMin;
        private boolean canCancel = true;
        private boolean isDismiss = true;
        /**
         * type picks the layout. create() overwrites format for YMDHM, YMD, YM and MD, and keeps
         * it unchanged for HM and unknown codes.
         */
        private int type = YMDHM;
        private String format = "yyyy-MM-dd HH:mm";


        public Builder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        /**
         * 设置默认选择的时间值
         *
         * @param data
         * @return Builder
         */
        public Builder setData(String data) {
            // The value is parsed with the chosen type's pattern, and a value earlier than the
            // minimums is raised to them. For HM it is read as hours and minutes only.
            this.mData = data;
            return this;
        }

        /**
         * 设置type
         *
         * @param type
         * @return Builder
         */
        public Builder setType(int type) {
            // An unknown code shows the full year-to-minute layout, but getCurrDateValues()
            // returns an empty string for it.
            this.type = type;
            return this;
        }

        public Builder setLanguageEng(boolean isEnglish) {
            this.params.isEnglish = isEnglish;
            return this;
        }

        public Builder isDismiss(boolean isDismiss) {
            return this;
        }

        public Builder setCancel(boolean cancel) {
            // Controls both back-key cancel and touch-outside cancel.
            canCancel = cancel;
            return this;
        }

        /**
         * 设置最小小时
         *
         * @param hour
         */
        public Builder setMinHour(int hour) {
            minHour = hour;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setShortKey(String shortKeyStr) {
            mShortKeyStr = shortKeyStr;
            return this;
        }

        /**
         * 设置最大小时
         *
         * @param hour
         */
        public Builder setMaxHour(int hour) {
            maxHour = hour;
            return this;
        }

        /**
         * 设置最小分
         *
         * @param min
         */
        public Builder setMinMin(int min) {
            minMin = min;
            return this;
        }

        /**
         * 设置最大分
         *
         * @param min
         */
        public Builder setMaxMin(int min) {
            maxMin = min;
            return this;
        }

        public Builder setMinYear(int year) {
            minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        public Builder setMinMonth(int month) {
            minMonth = month;
            return this;
        }

        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        public Builder setMinDay(int day) {
            minDay = day;
            return this;
        }

        public Builder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public Builder setSelectYear(int year) {
            selectYear = year;
            return this;
        }

        public Builder setSelectMonth(int month) {
            selectMonth = month;
            return this;
        }

        public Builder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public Builder setSelectHour(int hour) {
            selectHour = hour;
            return this;
        }

        public Builder setSelectMin(int min) {
            selectMin = min;
            return this;
        }

        private final String getCurrDateValues() {
            // All five wheels are read even for layouts that hide some, so each must hold a
            // numeric value. The wheels come from params, which create() fills.
            int currYear = Integer.parseInt(params.loopYear.getCurrentItemValue());
            int currMonth = Integer.parseInt(params.loopMonth.getCurrentItemValue());
            int currDay = Integer.parseInt(params.loopDay.getCurrentItemValue());
            int currHour = Integer.parseInt(params.loopHour.getCurrentItemValue());
            int currMin = Integer.parseInt(params.loopMin.getCurrentItemValue());
            String data = "";

            // Each field under 10 gets a leading zero, so month 3 and minute 5 become "03" and
            // "05", and HM yields "09:05" for hour 9. Type codes other than the five handled leave
            // the empty string.
            if (type == TimeNodesDialog.YMDHM) {
                data = currYear + "-" + (currMonth > 9 ? currMonth : "0" + currMonth)
                        + "-" + (currDay > 9 ? currDay : "0" + currDay) + " " + (currHour > 9 ? currHour : "0" + currHour) + ":" + (currMin > 9 ? currMin : "0" + currMin);
            } else if (type == TimeNodesDialog.YMD) {
                data = currYear + "-" + (currMonth > 9 ? currMonth : "0" + currMonth)
                        + "-" + (currDay > 9 ? currDay : "0" + currDay);
            } else if (type == TimeNodesDialog.YM) {
                data = currYear + "-" + (currMonth > 9 ? currMonth : "0" + currMonth);
            } else if (type == MD) {
                data = (currMonth > 9 ? currMonth : "0" + currMonth) + "-" + (currDay > 9 ? currDay : "0"
                        + currDay);
            } else if (type == TimeNodesDialog.HM) {
                data = (currHour > 9 ? currHour : "0" + currHour)
                        + ":" + (currMin > 9 ? currMin : "0" + currMin);
            }

            return data;
        }

        /**
         * 回调接口
         *
         * @param onDateSelectedListener
         * @return
         */
        public Builder setOnDateSelectedListener(OnDateTimeSelectedListener onDateSelectedListener) {
            this.params.callback = onDateSelectedListener;
            return this;
        }

        public TimeNodesDialog create() {
            // The theme is picked first because the Dialog constructor takes it.
            final TimeNodesDialog dialog = new TimeNodesDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            //统一处理时间选择范围
            Date minDate = new Date();

            final View view;
            LayoutInflater inflater;
            // minDate starts as the current moment. Each date type replaces it with a Date built
            // from the min fields. HM keeps it, but the clamp step below skips HM, so it is never
            // used there.
            switch (type) {
                case YMDHM:
                    inflater = LayoutInflater.from(context);
                    format = ymdhm;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay + " " + minHour + ":" + minMin, format);
                    view = inflater.inflate(R.layout.layout_picker_ymdhm, null);
                    break;
                case YMD:
                    inflater = LayoutInflater.from(context);
                    format = ymd;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay, format);
                    view = inflater.inflate(R.layout.layout_picker_ymd, null);
                    break;
                case YM:
                    inflater = LayoutInflater.from(context);
                    format = ym;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth, format);
                    view = inflater.inflate(R.layout.layout_picker_ym, null);
                    break;
                case MD:
                    inflater = LayoutInflater.from(context);
                    // MD bounds still include minYear, so the default value is compared and parsed
                    // with the full year-month-day pattern.
                    format = ymd;
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay, format);
                    // MD and HM reuse the year-month layout and toggle the wheel containers so
                    // only month/day or hour/minute stay visible.
                    view = inflater.inflate(R.layout.layout_picker_ym, null);
                    view.findViewById(R.id.ll_loop_year).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_loop_month).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_loop_day).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_loop_hour).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_loop_min).setVisibility(View.GONE);
                    break;
                case HM:
                    inflater = LayoutInflater.from(context);
                    view = inflater.inflate(R.layout.layout_picker_ym, null);
                    view.findViewById(R.id.ll_loop_year).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_loop_month).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_loop_day).setVisibility(View.GONE);
                    view.findViewById(R.id.ll_loop_hour).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.ll_loop_min).setVisibility(View.VISIBLE);
                    break;
                default:  //默认显示YMDHM  默认值到以分种为单位
                    inflater = LayoutInflater.from(context);
                    // format is left at its initial year-to-minute pattern here.
                    minDate = DateUtil.formatDateStr(minYear + "-" + minMonth + "-" + minDay + " " + minHour + ":" + minMin, format);
                    view = inflater.inflate(R.layout.layout_picker_ymdhm, null);
                    break;
            }
            final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            final TextView shortKeyBtn = (TextView) view.findViewById(R.id.shortcut_key);
            final View mLine = view.findViewById(R.id.line);
            // The shortcut button and its divider stay hidden unless a non-empty label was set.
            // Tapping the button reports an empty string, not a wheel value, to the callback.
            shortKeyBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mShortKeyStr)) {
                shortKeyBtn.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                shortKeyBtn.setText(mShortKeyStr);
                shortKeyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != params.callback) {
                            params.callback.onDateTimeSelected("", dialog);
                        }
                    }
                });
            }

            if (null != mTitle) {
                tvTitle.setText(mTitle);
            }
            // A default value is first clamped to the minimum date, then split into numbers that
            // override any select fields set through the setters.
            if (null != mData && type != HM) {
                //有默认时间
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    Date selectDate = DateUtil.formatDateStr(mData, format);
                    // A default earlier than minDate is replaced by minDate in the same pattern,
                    // so the wheels start at the lower bound.
                    if (selectDate.before(minDate)) {
                        mData = sdf.format(minDate);
                    }
                } catch (Exception e) {
                    // If parsing fails, the stack trace is printed and the default string is kept
                    // without clamping.
                    e.printStackTrace();
                }

                if (type == YMDHM) {
                    List<Integer> dataList = DateUtil.getDateAndTimeForString(mData);
                    if (null != dataList && dataList.size() >= 5) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                        selectDay = dataList.get(2);
                        selectHour = dataList.get(3);
                        selectMin = dataList.get(4);
                    }
                } else if (type == YMD) {
                    List<Integer> dataList = DateUtil.getDateForString(mData);
                    if (null != dataList && dataList.size() >= 3) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                        selectDay = dataList.get(2);
                    }
                } else if (type == YM) {
                    List<Integer> dataList = DateUtil.getDateString(mData);
                    if (null != dataList && dataList.size() >= 2) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                    }
                } else if (type == MD) {
                    List<Integer> dataList = DateUtil.getDateForString(mData);
                    if (null != dataList && dataList.size() >= 3) {
                        selectYear = dataList.get(0);
                        selectMonth = dataList.get(1);
                        selectDay = dataList.get(2);
                    } else if (null != dataList && dataList.size() == 2) {
                        selectMonth = dataList.get(0);
                        selectDay = dataList.get(1);
                    }
                }
            } else if (null != mData && type == HM) {
                List<Integer> dataList = DateUtil.getTimeForString(mData);
                if (null != dataList && dataList.size() >= 2) {
                    selectHour = dataList.get(0);
                    selectMin = dataList.get(1);
                }
            }


            // The current date supplies each wheel's starting item when no value was selected.
            Calendar calendar = Calendar.getInstance();
            final LoopView loopYear = (LoopView) view.findViewById(R.id.loop_year);
            // Years are listed from minYear, maxYear - minYear + 1 of them, so the defaults give
            // 51 items. Without a selected year, the starting index is the current year minus
            // minYear.
            loopYear.setArrayList(createPaddedNumberList(minYear, maxYear - minYear + 1));
            if (selectYear != null) {
                loopYear.setCurrentItem("" + selectYear);
            } else {
                loopYear.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
            }

            loopYear.setNotLoop();

            final LoopView loopMonth = (LoopView) view.findViewById(R.id.loop_month);
            loopMonth.setArrayList(createPaddedNumberList(1, 12));
            if (selectMonth != null) {
                // The month and day lists start at 1, so a value maps to index value - 1.
                // Calendar.MONTH is already zero-based.
                loopMonth.setCurrentItem(selectMonth - 1);
            } else {
                loopMonth.setCurrentItem(calendar.get(Calendar.MONTH));
            }
            loopMonth.setNotLoop();

            final LoopView loopDay = (LoopView) view.findViewById(R.id.loop_day);
            // All 31 days are listed at first. The month listener narrows the list to the selected
            // month once the listeners are set.
            loopDay.setArrayList(createPaddedNumberList(1, 31));
            if (selectDay != null) {
                loopDay.setCurrentItem(selectDay - 1);
            } else {
                loopDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            }
            loopDay.setNotLoop();
            final LoopView loopHour = (LoopView) view.findViewById(R.id.loop_hour);
            loopHour.setCyclic(false);
            // Hours run from "00" to "23" and minutes from "00" to "59", so each value equals its
            // index.
            loopHour.setArrayList(createPaddedNumberList(0, 24));
            if (selectHour != null) {
                loopHour.setCurrentItem(selectHour);
            } else {
                loopHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            }
            final LoopView loopMin = (LoopView) view.findViewById(R.id.loop_min);
            loopMin.setCyclic(false);
            loopMin.setArrayList(createPaddedNumberList(0, 60));
            if (selectMin != null) {
                loopMin.setCurrentItem(selectMin);
            } else {
                loopMin.setCurrentItem(calendar.get(Calendar.MINUTE));
            }

            //(年月日)的滚动监听
            final LoopListener mYearListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // At minYear with minMonth above 1, the months shrink to minMonth..12, which
                    // is 13 - minMonth items (minMonth 4 gives 9). The same month is kept when
                    // still listed; otherwise the wheel falls to the first item. In every other
                    // case all twelve months are restored with the current value reselected.
                    if (Integer.parseInt(loopYear.getCurrentItemValue()) == minYear) {
                        int mMonth = Integer.parseInt(loopMonth.getCurrentItemValue());
                        if (minMonth != 1) {
                            if (mMonth < minMonth) {
                                loopMonth.setArrayList(Builder.createPaddedNumberList(minMonth, 13 - minMonth));
                                loopMonth.setCurrentItem(0);
                            } else {
                                loopMonth.setArrayList(Builder.createPaddedNumberList(minMonth, 13 - minMonth));
                                loopMonth.setCurrentItem(mMonth - minMonth);
                            }
                        } else {
                            String currentItemValue = loopMonth.getCurrentItemValue();//月
                            loopMonth.setArrayList(Builder.createPaddedNumberList(1, 12));
                            loopMonth.setCurrentItem(currentItemValue);
                        }
                    } else if (Integer.parseInt(loopYear.getCurrentItemValue()) > minYear) {
                        String currentItemValue = loopMonth.getCurrentItemValue();//月
                        loopMonth.setArrayList(Builder.createPaddedNumberList(1, 12));
                        loopMonth.setCurrentItem(currentItemValue);
                    }
                }
            };

            final LoopListener mMonthListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // 获得当月的天数
                    Calendar calendar = Calendar.getInstance();
                    // Setting day 1 and rolling DATE back by one wraps within the month to its
                    // last day, because roll never changes the month. A 30-day month therefore
                    // gives 30.
                    calendar.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue())
                            - 1, 1);
                    calendar.roll(Calendar.DATE, false);
                    int maxDayOfMonth = calendar.get(Calendar.DATE);

                    String currentItemDayValue = loopDay.getCurrentItemValue();//日

                    // In the minimum year and month with minDay above 1, days run from minDay to
                    // month end, and a day no longer listed falls to the last item. When minDay is
                    // 1 the full month is listed as in other months.
                    if ((Integer.parseInt(loopYear.getCurrentItemValue()) == minYear) && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth && minDay != 1) {
                        int mDay = Integer.parseInt(currentItemDayValue);
                        if (minDay != 1) {
                            if (mDay < minDay) {
                                loopDay.setArrayList(Builder.createPaddedNumberList(minDay, maxDayOfMonth - minDay + 1));
                                loopDay.setCurrentItem(0);
                            } else {
                                loopDay.setArrayList(Builder.createPaddedNumberList(minDay, maxDayOfMonth - minDay + 1));
                                if (loopDay.getItemPositon(currentItemDayValue) == -1) {
                                    loopDay.setCurrentItem(loopDay.getItemCount() - 1);
                                } else {
                                    loopDay.setCurrentItem(currentItemDayValue);
                                }
                            }
                        }

                    } else {
                        // A day past the new month's end, such as 31 after switching to a 30-day
                        // month, makes getItemPositon report -1. The wheel then falls to the last
                        // day, index maxDayOfMonth - 1.
                        loopDay.setArrayList(Builder.createPaddedNumberList(1, maxDayOfMonth));
                        if (loopDay.getItemPositon(currentItemDayValue) == -1) {
                            loopDay.setCurrentItem(maxDayOfMonth - 1);
                        } else {
                            loopDay.setCurrentItem(currentItemDayValue);
                        }
                    }
                }
            };

            //(时分)的滚动监听
            final LoopListener mHourListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // Hours are narrowed only on the exact minimum date with minHour above 0. The
                    // list becomes minHour..23 (24 - minHour items), and a selected hour below
                    // minHour drops to the first item. This listener is attached only to the hour
                    // wheel.
                    if ((Integer.parseInt(loopYear.getCurrentItemValue()) == minYear)
                            && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth && Integer.parseInt(loopDay.getCurrentItemValue()) == minDay) {
                        int mHour = Integer.parseInt(loopHour.getCurrentItemValue());
                        if (minHour != 0) {
                            if (mHour < minHour) {
                                loopHour.setArrayList(Builder.createPaddedNumberList(minHour, 24 - minHour));
                                loopHour.setCurrentItem(0);
                            } else {
                                loopHour.setArrayList(Builder.createPaddedNumberList(minHour, 24 - minHour));
                                loopHour.setCurrentItem(mHour - minHour);
                            }
                        }
                    } else {
                        String currentItemValue = loopHour.getCurrentItemValue();//时
                        loopHour.setArrayList(Builder.createPaddedNumberList(0, 24));
                        loopHour.setCurrentItem(currentItemValue);
                    }
                }
            };

            //(分)的滚动监听
            final LoopListener mMinListener = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // Minutes follow the same rule, applied only when year, month, day and hour
                    // all equal their minimums and minMin is above 0. The list then becomes
                    // minMin..59.
                    if ((Integer.parseInt(loopYear.getCurrentItemValue()) == minYear)
                            && Integer.parseInt(loopMonth.getCurrentItemValue()) == minMonth && Integer.parseInt(loopDay.getCurrentItemValue()) == minDay && Integer.parseInt(loopHour.getCurrentItemValue()) == minHour) {
                        int mMin = Integer.parseInt(loopMin.getCurrentItemValue());
                        if (minMin != 0) {
                            if (mMin < minMin) {
                                loopMin.setArrayList(Builder.createPaddedNumberList(minMin, 60 - minMin));
                                loopMin.setCurrentItem(0);
                            } else {
                                loopMin.setArrayList(Builder.createPaddedNumberList(minMin, 60 - minMin));
                                loopMin.setCurrentItem(mMin - minMin);
                            }
                        }
                    } else {
                        String currentItemValue = loopMin.getCurrentItemValue();//分
                        loopMin.setArrayList(Builder.createPaddedNumberList(0, 60));
                        loopMin.setCurrentItem(currentItemValue);
                    }
                }
            };
            // The year wheel runs the year listener and then the month listener, so the day list
            // follows a year change, for example February gaining or losing its 29th day. The
            // month wheel only refreshes the days.
            loopYear.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    mYearListener.onItemSelect(item);
                    mMonthListener.onItemSelect(item);
                }
            });
            loopMonth.setListener(mMonthListener);
            loopHour.setListener(mHourListener);
            loopMin.setListener(mMinListener);
            // Run once before showing so the day list matches the starting month instead of the
            // initial 31 entries.
            mMonthListener.onItemSelect(0);
            final TextView mFinishTv = (TextView) view.findViewById(R.id.tx_finish);
            mFinishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != params.callback) {
                        // The dialog is passed along but not dismissed here; closing it is left to
                        // the callback.
                        params.callback.onDateTimeSelected(getCurrDateValues(), dialog);
                    }
                }
            });
            if(params.isEnglish){
                TextView mYearTv = (TextView) view.findViewById(R.id.year_tv);
                TextView mMonthTv = (TextView) view.findViewById(R.id.month_tv);
                TextView mDayTv = (TextView) view.findViewById(R.id.day_tv);
                TextView mHourTv = (TextView) view.findViewById(R.id.hour_tv);
                TextView mMinTv = (TextView) view.findViewById(R.id.minute_tv);
                mYearTv.setText("Year");
                mMonthTv.setText("Month");
                mDayTv.setText("Day");
                mHourTv.setText("Hours");
                mMinTv.setText("Min");
                mFinishTv.setText("OK");
            }
            //调整dialog
            final Window win = dialog.getWindow();
            // Zero decor padding plus MATCH_PARENT width makes the picker span the screen. BOTTOM
            // gravity with the rising animation anchors it to the bottom edge.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);// 底部
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(canCancel);
            dialog.setCancelable(canCancel);
            // The wheels are stored last, and the finish handler later reads them through params.
            params.loopYear = loopYear;
            params.loopMonth = loopMonth;
            params.loopDay = loopDay;
            params.loopHour = loopHour;
            params.loopMin = loopMin;
            dialog.setParams(params);
            return dialog;
        }

        /**
         * 把数字转成带0补全的字符串
         *
         * @param startNum
         *            起始数
         * @param count
         *            数量
         * @return
         */
        private static List<String> createPaddedNumberList(int startNum, int count) {
            // Builds count strings starting at startNum and prefixes values below 10 with "0", so
            // (8, 4) gives "08", "09", "10", "11". A count of 0 gives an empty list, a negative
            // count throws NegativeArraySizeException, and the returned list is fixed-size.
            final String[] values = new String[count];
            int num = startNum;
            for (int i = startNum; i < startNum + count; i++) {
                String tempValue = (i < 10 ? "0" : "") + (num++);
                values[i - startNum] = tempValue;
            }
            return Arrays.asList(values);
        }

        /**
         * 判断日期的大小
         *
         * @param date
         * @param format
         * @return
         */
        public boolean ComparingDate(String date, String format) {
            // Formatting now with the pattern and parsing it back truncates the current time to
            // the pattern's precision. With "yyyy-MM-dd", today's date is therefore not before the
            // current date and returns false; only strictly earlier dates return true.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String currentDateString = sdf.format(new Date());
            Date currentDate = DateUtil.formatDateStr(currentDateString, format);
            Date selectDate = DateUtil.formatDateStr(date, format);
            return selectDate.before(currentDate);
        }

    }
}
