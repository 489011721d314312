/*
 * Lets the user pick a year, month and day on three numeric wheels, with the year limited to the
 * current year and the two after it, and passes the result to a listener as year-month-day text.
 * Each wheel's index is an offset. The year wheel starts at the current year, the month wheel
 * starts at the current month when the current year is chosen and at 1 otherwise, and the day
 * wheel starts at 1. Whenever scrolling starts or ends, getRentTime rebuilds the month and day
 * wheels to fit the new choice and refreshes rentTime. Confirming recomputes the text through
 * getResult before calling the listener.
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

// 选择出租时间dialog
public class RentTimeDialog extends BaseDialog {

	private OnFinishedListener finishedListener;
	private WheelView wheelView_year;
	private WheelView wheelView_month;
	private WheelView wheelView_day;
	private int fcurYear;
	/**
	 * Last date text built from the wheels; the month is not zero-padded but the day is.
	 */
	private String rentTime;
	private String defaultRentTime;
	/**
	 * Current month from 1 to 12, which is the month wheel's minimum while the current year is
	 * selected.
	 */
	int CurrentMonth;
	int currentYear;

	public RentTimeDialog(Context context, OnFinishedListener finishedListener) {
		super(context);
		this.context = context;
		this.finishedListener = finishedListener;
	}

	@Override
	protected void setCustomView() {
		setContentView(R.layout.dialog_renttime);
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		CurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		checkRentTime();

	}

	private void checkRentTime() {
		wheelView_year = (WheelView) findViewById(R.id.wheelView_year);
		// The range is inclusive, giving three year choices.
		initWheelView(wheelView_year, currentYear, currentYear + 2, "年", false);
		wheelView_year.setCurrentItem(currentYear);
		wheelView_month = (WheelView) findViewById(R.id.wheelView_month);
		initWheelView(wheelView_month, CurrentMonth, 12, "月", false);
		wheelView_day = (WheelView) findViewById(R.id.wheelView_day);
		initDay(currentYear, CurrentMonth);
		// Index 0 is the current month because the wheel starts there.
		wheelView_month.setCurrentItem(0);
		// The index is the day of the month minus one, since the day wheel starts at 1.
		wheelView_day.setCurrentItem(Calendar.getInstance().get(Calendar.DATE) - 1);
		defaultRentTime = currentYear + "-" + Calendar.getInstance().get(Calendar.MONTH) + "-"
				+ Calendar.getInstance().get(Calendar.DATE) ;
		wheelView_day.addScrollingListener(scrollListener);
		findViewById(R.id.select_renttime_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Recomputes rentTime from all wheels, so the listener gets the positions shown at
				// confirm time even if no scroll event fired.
				getResult();
				if (!TextUtils.isEmpty(rentTime)) {
					finishedListener.onFinish(rentTime);
				}else{
					finishedListener.onFinish(defaultRentTime);
				}

			}
		});
	}

	private void initWheelView(WheelView wheelView, int min, int max, String unit,
			boolean cycle) {
		// "%02d" pads single digits, so 5 is shown as 05 with the unit label after it.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, min,
				max, "%02d");
		numericWheelAdapter.setLabel(unit);
		wheelView.setViewAdapter(numericWheelAdapter);
		wheelView.setCyclic(cycle);// 不循环
		wheelView.addScrollingListener(scrollListener);
		// 设置可见条目
		wheelView.setVisibleItems(7);
	}

	private void initDay(int year, int month) {
		// The day count comes from DateUtil.getDayCount for the given year and month, so the
		// wheel's last value follows that month's length.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, DateUtil
				.getDayCount(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		wheelView_day.setViewAdapter(numericWheelAdapter);
		wheelView_day.setCyclic(false);// 不循环
		// 设置可见条目
		wheelView_day.setVisibleItems(7);
		wheelView_day.addScrollingListener(scrollListener);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			getRentTime(wheel);
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			getRentTime(wheel);
		}
	};

	private String getRentTime(WheelView wheel) {
		fcurYear = wheelView_year.getCurrentItem() + currentYear;
		int fcurMonth = 0;
		int fcurDay = wheelView_day.getCurrentItem() + 1;
		// Moving the year or day wheel rebuilds the month wheel, since its first value depends on
		// whether the current year is selected. Moving the month wheel keeps that wheel and only
		// converts its index.
		if (wheel.getId() != R.id.wheelView_month) {
			if (fcurYear == currentYear) {
				initWheelView(wheelView_month, CurrentMonth, 12, "月", false);
				fcurMonth = wheelView_month.getCurrentItem() + CurrentMonth;
			} else {
				initWheelView(wheelView_month, 1, 12, "月", false);
				fcurMonth = wheelView_month.getCurrentItem() + 1;
			}
		} else {
			// With CurrentMonth 5 and index 2, the month is 7 in the current year but 3 in a later
			// year.
			fcurMonth = wheelView_month.getCurrentItem() + (fcurYear == currentYear ? CurrentMonth : 1);
		}
		// Any wheel except the day wheel rebuilds the day wheel for the new year and month.
		if (wheel.getId() != R.id.wheelView_day) {
			initDay(fcurYear, fcurMonth);
		}

		// A day below 10 gets a leading zero, so day index 2 gives "03".
		rentTime = fcurYear + "-" + fcurMonth + "-"
				+ (fcurDay < 10 ? ("0" + fcurDay) : fcurDay);

		return rentTime;
	}

	/**
	 * Recomputes the date from all three wheels, whichever one moved, and rebuilds the month wheel
	 * the same way getRentTime does.
	 */
	private String getResult() {

		fcurYear = wheelView_year.getCurrentItem() + currentYear;
		int fcurMonth = 0;
		int fcurDay = wheelView_day.getCurrentItem() + 1;

		if (fcurYear == currentYear) {
			initWheelView(wheelView_month, CurrentMonth, 12, "月", false);
			fcurMonth = wheelView_month.getCurrentItem() + CurrentMonth;
		} else {
			initWheelView(wheelView_month, 1, 12, "月", false);
			fcurMonth = wheelView_month.getCurrentItem() + 1;
		}

		rentTime = fcurYear + "-" + fcurMonth + "-"
				+ (fcurDay < 10 ? ("0" + fcurDay) : fcurDay);

		return rentTime;
	}

}
