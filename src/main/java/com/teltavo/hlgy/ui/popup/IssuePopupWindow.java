/*
 * Popup offering two publishing actions, each routed by view id to the Iissue callback given to
 * the constructor. The window wraps the inflated popup_issue layout in both dimensions and takes
 * focus.
 */
package com.teltavo.hlgy.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teltavo.hlgy.R;

public class IssuePopupWindow extends PopupWindow implements View.OnClickListener {

	public interface Iissue {

		void issueAddHouse();
		void issueRentHouse();
	}

	private Iissue issueImp;

	public IssuePopupWindow(Context context, Iissue issueImp) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_issue, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		view.findViewById(R.id.issue_add_house).setOnClickListener(this);
		view.findViewById(R.id.issue_rent_house).setOnClickListener(this);
		this.issueImp = issueImp;
	}

	/**
	 * Only the two registered view ids reach here. issueImp is called without a null check, so it
	 * must be non-null by the time a button is clicked. The popup stays open after either action
	 * unless the callback dismisses it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.issue_add_house:
				issueImp.issueAddHouse();
				break;
			case R.id.issue_rent_house:
				issueImp.issueRentHouse();
				break;
		}
	}
}
