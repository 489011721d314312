/*
 * Lists the houses a user has published. The user id comes from the fragment arguments, the query
 * starts in onCreateView, and tapping a row opens HouseDetailAct with that house's id.
 */
package com.teltavo.hlgy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.PersonHouseAdapter;
import com.teltavo.hlgy.net.QueryMyHousesEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.ui.activity.HouseDetailAct;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.Logger;

import java.util.List;

public class PublicHouseFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView houseListView;
	private View view;
	private List<HlgyHouse> houses;
	private PersonHouseAdapter adapter;
	/**
	 * Read from the arguments with getInt, so it is 0 when AppConfig.UserId is absent.
	 */
	private int currentUserId;// 当前上下文中对应的userId

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_publishouse, null);
		houseListView = (ListView) view.findViewById(R.id.houseList);
		currentUserId = getArguments().getInt(AppConfig.UserId);
		houseListView.setOnItemClickListener(this);
		initData();
		return view;
	}

	/**
	 * 初始加载该用户发布的房屋信息
	 */
	private void initData() {
		QueryMyHousesEngine query = new QueryMyHousesEngine() {

			@Override
			protected void onHandleComplete(String result) {
				Logger.e("查询个人发布所有房屋返回结果：" + result);
				// On a null result, or once the fragment is no longer shown, no adapter is set and
				// houses stays null, so the list has no rows to tap.
				if (result != null && isAdded()) {
					// The adapter is built from this same list, so a row's position indexes houses
					// directly in onItemClick.
					houses = GsonUtil.stringToArray(result, HlgyHouse[].class);
					adapter = new PersonHouseAdapter(getActivity(), houses);
					houseListView.setAdapter(adapter);
				}
			}
		};
		// The id is passed as an int.
		query.execute(currentUserId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), HouseDetailAct.class);
		// Only the house id is passed; HouseDetailAct receives it under AppConfig.HOUSEID.
		intent.putExtra(AppConfig.HOUSEID, houses.get(position).getHouseId());
		startActivity(intent);
	}

}
