/*
 * Shows the user's houses in a plain list for recommending tenants. initData builds both engines
 * and loads the houses once, and tapping a house asks scanTenantEngine for that house's tenants.
 * The parsed tenants are stored in the static AppConfig.tenants before TenantListAct is started.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.MyHoustListAdapter;
import com.teltavo.hlgy.net.QueryMyHousesEngine;
import com.teltavo.hlgy.net.ScanTenantEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.HlgyTenant;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.util.List;

public class MyHouseList extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView myHouseList;

	private MyHoustListAdapter houseAdapter;

	private List<HlgyHouse> houses;

	private QueryMyHousesEngine queryMyHousesEngine;
	
	private ScanTenantEngine scanTenantEngine;
	
	@Override
	public void setContentView()
	{
		setContentView(R.layout.act_myhouselist);
	}

	@Override
	public void initViews(View mView)
	{
		initTitle(R.id.title_myhouselist, "推荐房客", View.VISIBLE, View.GONE, View.GONE);
		myHouseList = (ListView) findViewById(R.id.lv_myhouselist);
	}

	@Override
	public void initListeners()
	{

		myHouseList.setOnItemClickListener(this);
	}

	@Override
	public void initData()
	{
		initNet();
		showLoading();
		queryMyHousesEngine.execute(AppCache.getLoginInfo(this).getId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as the index into houses, and the house id is turned into
		// a string for the request.
		scanTenantEngine.execute(houses.get(position).getHouseId()+"");
		
	}
	
	private void initNet() {
		queryMyHousesEngine = new QueryMyHousesEngine() {

			@Override
			protected void onHandleComplete(String result) {
				// The loading indicator from initData is dismissed even when the reply is null, in
				// which case no adapter is set.
				dismissLoading();
				if(result != null){
					houses = GsonUtil.stringToArray(result, HlgyHouse[].class);
					houseAdapter = new MyHoustListAdapter(MyHouseList.this, houses);
					myHouseList.setAdapter(houseAdapter);
				}
			}
		};
		
		scanTenantEngine = new ScanTenantEngine() {

			@Override
			protected void onHandleComplete(String result) {
				// A null reply opens nothing, and this request shows no loading indicator.
				if(result != null){
					AppConfig.tenants= GsonUtil.stringToArray(result, HlgyTenant[].class);
					startActivity(TenantListAct.class);
				}
			}
		};
	}
}
