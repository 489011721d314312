/*
 * Shows a welcome layout for three seconds, then opens the guide screen on first launch or the
 * splash screen otherwise, and closes itself. initData chooses which delayed message to post. The
 * handler maps that message code to the target screen. onDestroy removes pending messages so that
 * a closed screen does not start another one.
 */
package com.teltavo.hlgy.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;

@SuppressLint("HandlerLeak")
public class WelcomeAct extends BaseActivity {

	/**
	 * SharedPreferences 的key 值
	 */
	public static final String SHAREDPREFERENCES_NAME = "my_pref";
	public static final String KEY_WELCOME_ACTIVITY = "guide_activity";

	private static final int SWITCH_MAIN_ACTIVITY = 1000;
	private static final int SWITCH_WELCOME_ACTIVITY = 1001;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_welcome);
	}

	@Override
	public void initViews(View view) {
		
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void initData() {
		// AppCache decides whether this is the first launch; this screen only reads the flag.
		boolean mFirst = AppCache.isFirstLaunch(this);//获取是否第一次进入
		if(mFirst){
			// 发送一个Handler消息，(3秒钟之后进入引导页签)
			mHandler.sendEmptyMessageDelayed(SWITCH_WELCOME_ACTIVITY, 3000);
		}else{
			// 发送一个Handler消息 ，(3秒钟之后进入主页)
			mHandler.sendEmptyMessageDelayed(SWITCH_MAIN_ACTIVITY, 3000);
		}
		
	}

	// 消息处理者
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 切换到主界面
			case SWITCH_MAIN_ACTIVITY:
				
				startActivity(SplashAct.class);
				break;

			// 切换到欢迎引导页面
			case SWITCH_WELCOME_ACTIVITY:
				startActivity(FirstLeadAct.class);
				break;
			}
			// Runs for every message code, including unknown ones, so the screen closes once any
			// message arrives.
			finish();
		}
	};
	@Override
	protected void onDestroy() {
		// A null token removes every pending message and callback, so neither delayed switch fires
		// after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		finish();
	}

}
