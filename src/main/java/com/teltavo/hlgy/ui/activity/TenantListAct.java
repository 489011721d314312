/*
 * Lists the tenants held in AppConfig.tenants and, when one is tapped, queries that tenant's user
 * info by user ID. A reply that verfyState does not mark as RESULT_FAILED is parsed into UserInfo
 * and put into the extras under "UserInfo". The chat screen is then opened.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.TenantAdapter;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.pojo.HlgyTenant;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.widget.refreshlistview.RefreshListView;

public class TenantListAct extends BaseActivity implements
		OnItemClickListener {

	private RefreshListView tenantListView;
	private TenantAdapter adapter;
	private QueryUseInfoEngin queryUseInfoEngin;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_tenant_list);
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.title_tenant_list, getString(R.string.title_tenant_list),
				View.VISIBLE, View.GONE, View.GONE);
		tenantListView = (RefreshListView) findViewById(R.id.tenantList);
		// The adapter reads the shared AppConfig.tenants list directly, so it shows whatever that
		// list holds.
		adapter = new TenantAdapter(AppConfig.tenants, this);
		tenantListView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		tenantListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		queryUseInfoEngin = new QueryUseInfoEngin() {
			@Override
			protected void onHandleComplete(String result) {
				String verfyState = verfyState(TenantListAct.this, result);
				if(!verfyState.equals(RESULT_FAILED)){
					UserInfo userInfo = GsonUtil.GsonToBean(result, UserInfo.class);
					System.out.println("用户信息："+userInfo.getNickname());
					getExtras().putSerializable("UserInfo", userInfo);
					startActivity(HlgyChatAct.class);
				}
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of AppConfig.tenants, so position 1 reads element 0.
		HlgyTenant hlgyTenant = AppConfig.tenants.get(position - 1);
		
		// The user ID is sent as a decimal string.
		queryUseInfoEngin.execute(hlgyTenant.getUserId()+"");
	}
}
