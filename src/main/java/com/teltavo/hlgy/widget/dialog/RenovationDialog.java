/*
 * Offers three renovation levels as radio buttons and reports the checked one either as a level
 * constant from 1 to 3 or as a string resource id. setSelected maps a displayed label back to a
 * button id, and initViews checks that button when the view is built, so a preselection takes
 * effect only if it is set before then. Both getResult variants read the RadioGroup directly, so
 * the view must already be built.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teltavo.hlgy.R;

public class RenovationDialog extends BaseDialog {

	private RadioGroup radioGroup;
	/**
	 * Level codes returned by getResult and accepted by the static getResultStringId.
	 */
	public static final int best = 1;
	public static final int better = 2;
	public static final int common = 3;

	public RenovationDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void setCustomView() {
		setContentView(R.layout.dialog_renovation);
		initViews();
	}

	/**
	 * Holds a radio button view id, not a level constant, and defaults to the best button.
	 */
	private int selectIndex = R.id.best;

	private void initViews() {
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// After inflation, checks whichever button selectIndex names; every id stored there is one
		// of the three buttons in this layout.
		radioGroup = (RadioGroup) findViewById(R.id.renovation);
		((RadioButton) findViewById(selectIndex)).setChecked(true);
	}

	public int getResult() {
		// getCheckedRadioButtonId returns -1 when nothing is checked, which falls to default and
		// keeps best.
		int result = radioGroup.getCheckedRadioButtonId();
		int select = best;
		switch (result) {
		case R.id.best:
			select = best;
			break;
		case R.id.better:
			select = better;
			break;
		case R.id.common:
			select = common;
			break;
		default:
			break;
		}
		return select;
	}
	/**
	 * Uses the same lookup as getResult but yields the label's string id, also defaulting to the
	 * best label.
	 */
	public int getResultStringId() {
		int result = radioGroup.getCheckedRadioButtonId();
		int select = R.string.renovation_best;
		switch (result) {
		case R.id.best:
			select = R.string.renovation_best;
			break;
		case R.id.better:
			select = R.string.renovation_better;
			break;
		case R.id.common:
			select = R.string.renovation_common;
			break;
		default:
			break;
		}
		return select;
	}

	/**
	 * Compares the text with the localized labels. Text that matches none leaves selectIndex
	 * unchanged, and null matches nothing because the resource string is the receiver of equals.
	 */
	public void setSelected(String selected) {
		if (context.getResources().getString(R.string.renovation_best)
				.equals(selected)) {
			selectIndex = R.id.best;
		} else if (context.getResources().getString(R.string.renovation_better)
				.equals(selected)) {
			selectIndex = R.id.better;
		} else if (context.getResources().getString(R.string.renovation_common)
				.equals(selected)) {
			selectIndex = R.id.common;
		}

	}
	
	/**
	 * Maps a level constant (best, better, common) to its string id. Any other value yields the
	 * best string.
	 */
	public static int getResultStringId(int which){
		int select = R.string.renovation_best;
		switch (which) {
		case best:
			select = R.string.renovation_best;
			break;
		case better:
			select = R.string.renovation_better;
			break;
		case common:
			select = R.string.renovation_common;
			break;
		default:
			break;
		}
		return select;
	}
	
}
