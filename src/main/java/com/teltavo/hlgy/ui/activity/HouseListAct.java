/*
 * Lists houses from the shared AppConfig.houses and opens a chat with a house's owner when its row
 * is tapped. The adapter is built over that same list, which the houses field also points to, so
 * the click handler indexes the rows the adapter shows. A tap sends the owner's id to
 * QueryUseInfoEngin. When verfyState does not report RESULT_FAILED, the parsed UserInfo goes into
 * the extras under "UserInfo" and HlgyChatAct is started.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.LandladyAdapter;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.widget.refreshlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 沧海房东/沧海随租
 */
public class HouseListAct extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private QueryUseInfoEngin queryUseInfoEngin;

	private RefreshListView landladyList;
	private LandladyAdapter landladyAdapter;
	private List<HlgyHouse> houses = new ArrayList<HlgyHouse>();

	@Override
	public void setContentView() {
		setContentView(R.layout.act_house_list);
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.title_house_list, getString(R.string.title_house_list), View.VISIBLE,
				View.GONE, View.GONE);
		
		landladyList = (RefreshListView) findViewById(R.id.landlady_list);
		houses = AppConfig.houses;
		landladyAdapter = new LandladyAdapter(this, houses);
		landladyList.setAdapter(landladyAdapter);
		
	}

	@Override
	public void initListeners() {
		landladyList.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// onItemClick executes this engine, so it must exist before the first tap.
		queryUseInfoEngin = new QueryUseInfoEngin() {
			@Override
			protected void onHandleComplete(String result) {
				String verfyResult = verfyState(HouseListAct.this, result);
				if (!verfyResult.equals(RESULT_FAILED)) {
					UserInfo userInfo = GsonUtil.GsonToBean(result,
							UserInfo.class);
					System.out.println("用户信息：" + userInfo.getNickname());
					getExtras().putSerializable("UserInfo", userInfo);
					startActivity(HlgyChatAct.class);
				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带有头部，位置需减一
		HlgyHouse house = houses.get(position - 1);
		// The id is sent as a string. With the header as row 0, a tap on row 1 uses houses.get(0).
		queryUseInfoEngin.execute(house.getUserIdT() + "");
	}

}
