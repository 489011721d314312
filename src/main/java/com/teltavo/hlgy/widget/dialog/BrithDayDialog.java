/*
 * Shows year, month and day wheels for picking a birth date and hands the result to an
 * OnFinishedListener when OK is pressed. checkBrith builds the wheels and presets them from the
 * given "year-month-day" string, or from today's date when that string is empty. Scrolling any
 * wheel runs getBrithDay, which rebuilds the day wheel for the chosen year and month and stores a
 * zero-padded date in birthday. On OK the listener gets birthday if a wheel has moved, otherwise
 * the preset or today's string.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.DateUtil;
import com.teltavo.hlgy.widget.wheel.OnWheelScrollListener;
import com.teltavo.hlgy.widget.wheel.WheelView;
import com.teltavo.hlgy.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 选择出生年月的对话框
 */
public class BrithDayDialog extends BaseDialog {

    private WheelView wheelView_year, wheelView_month, wheelView_day;

    private OnFinishedListener finishedListener;

    private String birthday;

    /**
     * mYear and mMonth only size the first day wheel, so it starts with 31 days; it is rebuilt on
     * the first scroll.
     */
    private int mYear = 1996;

    private int mMonth = 0;

    private String norbirthday;

    public BrithDayDialog(Context context, String norbirthday, OnFinishedListener finishedListener) {
        super(context);
        this.context = context;
        this.finishedListener = finishedListener;
        this.norbirthday = norbirthday;
    }

    @Override
    protected void setCustomView() {
        setContentView(R.layout.dialog_checkbrith);
        checkBrith();
    }

    private void checkBrith() {

        // 设置当前的年份，月份
        int norYear = Calendar.getInstance().get(Calendar.YEAR);
        int curYear = mYear;
        int curMonth = mMonth + 1;

        // 添加年份，月份，日期的滚轮
        wheelView_year = (WheelView) findViewById(R.id.wheelView_year);
        // Item 0 is 1950, so a year maps to item year - 1950; for example, 1990 is item 40.
        initWheelView(wheelView_year, 1950, norYear, "年");

        wheelView_month = (WheelView) findViewById(R.id.wheelView_month);
        initWheelView(wheelView_month, 1, 12, "月");

        wheelView_day = (WheelView) findViewById(R.id.wheelView_day);
        initDay(curYear, curMonth);

        if (!TextUtils.isEmpty(norbirthday)) {
            // Expects three dash-separated numbers; each part is turned back into a wheel index by
            // subtracting the wheel's first value.
            String[] time = norbirthday.split("-");
            wheelView_year.setCurrentItem(Integer.parseInt(time[0]) - 1950);
            wheelView_month.setCurrentItem(Integer.parseInt(time[1]) - 1);
            wheelView_day.setCurrentItem(Integer.parseInt(time[2]) - 1);
        } else {
            wheelView_year.setCurrentItem(norYear - 1950);
            wheelView_month.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
            wheelView_day.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);

            // Month and day are not zero-padded here, unlike the string getBrithDay builds.
            norbirthday = norYear + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
                    + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        // initDay adds no listener, so the day wheel gets its only one here; the year and month
        // wheels got theirs in initWheelView.
        wheelView_day.addScrollingListener(scrollListener);

        findViewById(R.id.select_birthday_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (!TextUtils.isEmpty(birthday)) {
                    finishedListener.onFinish(birthday);
                } else {
                    finishedListener.onFinish(norbirthday);
                }
            }
        });
    }

    private void initWheelView(WheelView view, int min, int max, String label) {
        // "%02d" pads single digits, so months show as 01 to 12.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, min, max, "%02d");
        adapter.setLabel(label);
        view.setViewAdapter(adapter);
        view.setCyclic(true);
        view.addScrollingListener(scrollListener);
        view.setVisibleItems(7);
    }

    /**
     * Rebuilds only the adapter, with as many days as DateUtil.getDayCount gives for that year and
     * month, and registers no listener, so repeated calls add none.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, DateUtil.getDayCount(year, month),
                "%02d");
        numericWheelAdapter.setLabel("日");
        wheelView_day.setViewAdapter(numericWheelAdapter);
        wheelView_day.setCyclic(true);
        wheelView_day.setVisibleItems(7);
    }

    /**
     * Runs on both start and finish of a scroll, so birthday is set as soon as any wheel is
     * touched.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            getBrithDay(wheel);
        }

        public void onScrollingFinished(WheelView wheel) {

            getBrithDay(wheel);
        }
    };

    private String getBrithDay(WheelView wheel) {
        int fcurYear = wheelView_year.getCurrentItem() + 1950;
        int fcurMonth = wheelView_month.getCurrentItem() + 1;

        // A change of year or month can change the number of days, so the day wheel is rebuilt;
        // scrolling the day wheel itself needs no rebuild.
        if (wheel.getId() != R.id.wheelView_day) {
            initDay(fcurYear, fcurMonth);
        }
        // Read after the rebuild, which keeps the day within the month's days.
        int fcurDay = wheelView_day.getCurrentItem() + 1;

        // Pads month and day to two digits; month 2 and day 9 become "02" and "09".
        birthday = fcurYear + "-" + (fcurMonth < 10 ? ("0" + fcurMonth) : fcurMonth) + "-"
                + (fcurDay < 10 ? ("0" + fcurDay) : fcurDay);
        return birthday;
    }
}
