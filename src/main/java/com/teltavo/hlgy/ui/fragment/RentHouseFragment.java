/*
 * Shows a user's rent request as key/value rows. The user id from the arguments drives one query,
 * and its JSON becomes a RentingMessage. Four display values are built from it and paired with the
 * rent_keys labels in MultiTextRowView.
 */
package com.teltavo.hlgy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.QueryRentMsgEngin;
import com.teltavo.hlgy.pojo.RentingMessage;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.widget.MultiTextRowView;
import com.teltavo.hlgy.widget.dialog.RentLayoutDialog;

import java.util.Arrays;

public class RentHouseFragment extends Fragment {
	private MultiTextRowView multiTextView;
	private int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_renthouse, null);
		multiTextView = (MultiTextRowView) view.findViewById(R.id.multi_text);
		userId = getArguments().getInt(AppConfig.UserId);
		initData();
		return view;
	}

	private void initData() {
		QueryRentMsgEngin rentMsgEngin = new QueryRentMsgEngin() {

			@Override
			protected void onHandleComplete(String result) {
				// "0" means there is no request; a failed query (null or empty), or a fragment no longer
				// shown, leaves the view empty too.
				if ("0".equals(result) || TextUtils.isEmpty(result) || !isAdded())
					return;
				// The result is parsed only after the checks above, so every path below has a
				// non-empty string.
				RentingMessage rentingMessage = GsonUtil.GsonToBean(result, RentingMessage.class);

				// Order must match the keys after the address in R.array.rent_keys: maximum price,
				// move-in time, layout, keywords.
				String[] values = new String[4];
				// Maximum price becomes text by string concatenation, and move-in time is
				// formatted by FormateUtil.
				values[0] = rentingMessage.getHousePriceMax() + "";
				values[1] = FormateUtil.formatTime(rentingMessage.getInTime());
				// House type ids start at 1: id 1 picks layout[0]. An id of 0, or one past the
				// array's length, throws ArrayIndexOutOfBoundsException.
				values[2] = RentLayoutDialog.layout[rentingMessage.getHouseTypeId() - 1];
				values[3] = rentingMessage.getKeyWords();
				String[] keys = getResources().getStringArray(R.array.rent_keys);
				// Dropping the first key leaves keys.length - 1 labels against four values, so the
				// rows line up only when rent_keys has five entries.
				multiTextView.initView(R.layout.row_rent_info, Arrays.asList(keys).subList(1, keys.length), Arrays.asList(values),
						R.id.info_key, R.id.info_value);
			}
		};
		// The user id is sent as a string.
		rentMsgEngin.execute(String.valueOf(userId));
	}
}
