/*
 * Lets the user pick a deposit count and a payment count on two wheels and reports both as one
 * text. The public indexes selectDeposit and selectPay set each wheel's starting position when
 * initViews builds the view. They are overwritten whenever a wheel stops scrolling, and getResult
 * reads both indexes into the arrays. getPayIndex and getDepositIndex turn stored values back into
 * indexes, so a caller can fill the public fields before the view is built to restore an earlier
 * choice.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.widget.wheel.OnWheelScrollListener;
import com.teltavo.hlgy.widget.wheel.WheelView;
import com.teltavo.hlgy.widget.wheel.adapter.ArrayWheelAdapter;

public class PayMethodDialog extends BaseDialog implements
		OnWheelScrollListener {

	private WheelView wheelDeposit, wheelPay;

	private String[] deposits = { "1", "2", "3" };
	private String[] pays = { "1", "3", "6", "12" };

	/**
	 * These are positions in deposits and pays, not the values themselves, and they must stay
	 * within array bounds because getResult indexes with them directly.
	 */
	public int selectDeposit = 0;
	public int selectPay = 0;

	public PayMethodDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void setCustomView() {
		setContentView(R.layout.dialog_paymethod);
		initViews();
	}

	private void initViews() {
		wheelDeposit = (WheelView) findViewById(R.id.wheelView_deposit);
		wheelPay = (WheelView) findViewById(R.id.wheelView_pay);

		ArrayWheelAdapter<String> payAdapter = new ArrayWheelAdapter<String>(
				context, pays);
		ArrayWheelAdapter<String> depositAdapter = new ArrayWheelAdapter<String>(
				context, deposits);
		
		wheelPay.setViewAdapter(payAdapter);
		wheelPay.addScrollingListener(this);
		wheelPay.setBackgroundColor(Color.WHITE);
		// Applies the stored index, so a value put in selectPay before setCustomView runs becomes
		// the starting position.
		wheelPay.setCurrentItem(selectPay);
		
		wheelDeposit.setViewAdapter(depositAdapter);		
		wheelDeposit.addScrollingListener(this);
		wheelDeposit.setBackgroundColor(Color.WHITE);
		wheelDeposit.setCurrentItem(selectDeposit);

		// OK only closes the dialog; callers read getResult or the public indexes afterwards.
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// One listener serves both wheels, so the view id decides which index to update, and a
		// change is recorded only when scrolling ends.
		switch (wheel.getId()) {
		case R.id.wheelView_deposit:
			selectDeposit = wheel.getCurrentItem();
			break;
		case R.id.wheelView_pay:
			selectPay = wheel.getCurrentItem();
			break;
		default:
			break;
		}
	}

	public String getResult() {
		// With selectDeposit 0 and selectPay 2, this joins deposits[0] "1" and pays[2] "6" after
		// the two fixed labels.
		return "押" + deposits[selectDeposit] + "付" + pays[selectPay];
	}
	
	/**
	 * Searches by string equality. An unknown value returns 0, the same as a match on the first
	 * entry, and a null argument throws NullPointerException.
	 */
	public int getPayIndex(String pay){
		for(int i = 0; i < pays.length; i++){
			if(pay.equals(pays[i])){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Same search over deposits, with the same fallback to index 0.
	 */
	public int getDepositIndex(String deposit){
		for(int i = 0; i < deposits.length; i++){
			if(deposit.equals(deposits[i])){
				return i;
			}
		}
		return 0;
	}
}
