/*
 * Shows the logout dialog layout; tapping its commit view clears the cached login info, opens
 * LoginAct and finishes this activity, with no chat logout done here.
 */
package com.teltavo.hlgy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.AppCache;

public class LogoutAct extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_logout);

		findViewById(R.id.tv_dialog_commit).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AppCache.clearLoginInfo(LogoutAct.this);
				Intent intent = new Intent(LogoutAct.this,LoginAct.class);
				startActivity(intent);
				finish();
			}
		});

	}
}
