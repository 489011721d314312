/*
 * Lets the logged-in user file a complaint against another user. initData reads the target user's
 * ID from the launching intent and builds the complaint engine. The commit button sends the
 * current user's ID, that target ID and the typed text through the engine. Only the exact reply
 * "1" counts as success, which shows a toast and closes the screen; any other reply, including an
 * empty one, keeps the screen open with a failure toast.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.ComplaintEngine;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;

public class ShieldPersonalAct extends BaseActivity implements OnClickListener{
	private EditText mEd_shieldConnent;
	private Button mBtn_shield_commit;
	ComplaintEngine complaintEngine = null;
	/**
	 * Stays 0 when the launching intent carries no extra under AppConfig.distUserId.
	 */
	private int distUserId = 0;//被举报人的ID
	@Override
	public void setContentView() {
		setContentView(R.layout.act_shieldpersonal);
		
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.include_title_shield, getRes(R.string.title_shield), View.VISIBLE,
				View.GONE, View.GONE);
		mEd_shieldConnent = (EditText) findViewById(R.id.ed_shieldConnent);
		mBtn_shield_commit = (Button) findViewById(R.id.btn_shield_commit);
	}

	@Override
	public void initListeners() {
		mBtn_shield_commit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent=getIntent();
		distUserId = intent.getIntExtra(AppConfig.distUserId, 0);
		
		complaintEngine = new ComplaintEngine() {
			
			@Override
			protected void onHandleComplete(String result) {
					 Logger.e("添加投诉接口："+result);
					if(!StringUtil.isEmpty(result) && result.equals("1")){
						showToast("投诉成功");
						finish();
					}else{
						showToast("投诉失败");
					}
					
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shield_commit:
			String content=mEd_shieldConnent.getText().toString();
			// Relies on initData having created complaintEngine before any click; the text is sent
			// as typed, even when empty.
			complaintEngine.execute(AppCache.getLoginInfo(this).getId(),distUserId,content);
			break;

		default:
			break;
		}
	}


}
