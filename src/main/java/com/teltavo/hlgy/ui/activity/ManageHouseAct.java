/*
 * Lists the logged-in user's houses in a pull-to-refresh list, from which the user can open a
 * house's detail or add a new house. The query engine is created once in initData, and onStart
 * runs it again on every start. As a result, the list reloads after the user returns from the
 * detail or add screens. Each reply replaces both the list and its adapter.
 */
package com.teltavo.hlgy.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.HouseAdapter;
import com.teltavo.hlgy.net.QueryMyHousesEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.widget.refreshlistview.RefreshListView;

import java.util.List;

public class ManageHouseAct extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	public static final int CODE_HOUSE_STATE = 203;
	
	public static final int CODE_UPDATE_HOUSE = 204;

	private RefreshListView houseListView;

	private List<HlgyHouse> houses;

	private HouseAdapter houseAdapter;

	private QueryMyHousesEngine query;

	@Override
	public void setContentView()
	{
		setContentView(R.layout.act_manage_house);
	}

	@Override
	public void initViews(View mView)
	{
		initTitle(R.id.title_manage_house, getString(R.string.title_manage_house), View.VISIBLE, View.VISIBLE, View.GONE);
		bt_right.setText("添加");
		houseListView = (RefreshListView) findViewById(R.id.house_list);
		houseListView.setItemsCanFocus(true);
		houseListView.setOnItemClickListener(this);
	}

	@Override
	public void initListeners()
	{
		bt_right.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		initNet();
	}

	@Override protected void onStart()
	{
		super.onStart();
		showLoading();
		query.execute(AppCache.getLoginInfo(this).getId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 列表带有头部，位置需减一
		getExtras().putInt(AppConfig.HOUSEID, houses.get(position - 1).getHouseId());
		startActivity(HouseDetailAct.class);
	}

	private void initNet()
	{
		query = new QueryMyHousesEngine()
		{
			@Override
			protected void onHandleComplete(String result)
			{
				Log.e(AppConfig.TAG, "房屋管理返回结果：" + result);
				dismissLoading();
				// A null reply keeps the previous list and adapter, while the loading indicator is
				// dismissed in both cases.
				if (result != null)
				{
					houses = GsonUtil.stringToArray(result, HlgyHouse[].class);
					houseAdapter = new HouseAdapter(ManageHouseAct.this, houses);
					houseListView.setAdapter(houseAdapter);
				}
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_title_right:
				// The add screen is opened without a request code; the refresh in onStart picks up
				// any new house after returning.
				startActivity(IssueAddHouseAct.class);
				break;
		}

	}
}
