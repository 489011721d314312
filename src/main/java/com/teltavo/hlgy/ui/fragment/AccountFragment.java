/*
 * Account tab that shows the logged-in user's phone number, nickname, sex icon and avatar, and
 * routes menu taps to other screens. Each onStart reloads the user from AppCache into the views.
 * Changing the avatar is a chain: GellyUtil opens the gallery, onActivityResult sends the picked
 * image to cropping, and then saves the cropped bitmap to a file. updateUserEngin uploads the user
 * with that file path, and a reply of "1" triggers queryUseInfoEngin. That query replaces userInfo
 * with the server copy, caches it and redraws the avatar. Menu position 3 clears the cached login
 * and closes the activities.
 */
package com.teltavo.hlgy.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.HlgyApplication;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.net.UpdateUserEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseFragment;
import com.teltavo.hlgy.ui.activity.EditRentHouseAct;
import com.teltavo.hlgy.ui.activity.EditUserinfoAct;
import com.teltavo.hlgy.ui.activity.IssueRentHouseAct;
import com.teltavo.hlgy.ui.activity.ManageHouseAct;
import com.teltavo.hlgy.ui.activity.SettingAct;
import com.teltavo.hlgy.util.ActivityUtil;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.BitmapUtil;
import com.teltavo.hlgy.util.GellyUtil;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.util.ToastUtil;
import com.teltavo.hlgy.widget.CircleImageView;
import com.teltavo.hlgy.widget.dialog.BaseDialog;
import com.teltavo.hlgy.widget.dialog.LogOutDialog;

import java.io.File;

/**
 * 账户主页
 *
 */
public class AccountFragment extends BaseFragment implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mIm_changephoto;
	private ImageView mIm_editprofile;
	private TextView mTv_accountNick;
	private TextView mTv_accountId;
	private TextView mTv_accountIntegration;
	private ListView mLv_accountMenu;
	private CircleImageView mCircleImageView_heat;

	private UserInfo userInfo;
	private UpdateUserEngin updateUserEngin;
	private QueryUseInfoEngin queryUseInfoEngin; 

	private GellyUtil gellyUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before delegating so the base class call works with this fragment's layout.
		layoutId = R.layout.frag_account;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.include_title_account, getResources().getString(
				R.string.TAB_ACCOUNT), View.INVISIBLE, View.GONE, View.GONE);
		mCircleImageView_heat = (CircleImageView) findViewById(R.id.circleImageView_heat);
		mIm_changephoto = (ImageView) findViewById(R.id.im_changephoto);
		mIm_editprofile = (ImageView) findViewById(R.id.im_editprofile);
		mTv_accountNick = (TextView) findViewById(R.id.tv_accountNick);
		mTv_accountId = (TextView) findViewById(R.id.tv_accountId);
		mTv_accountIntegration = (TextView) findViewById(R.id.tv_accountIntegration);
		mLv_accountMenu = (ListView) findViewById(R.id.lv_accountMenu);

	}

	@Override
	public void initListeners() {
		mIm_changephoto.setOnClickListener(this);
		mIm_editprofile.setOnClickListener(this);
		mLv_accountMenu.setOnItemClickListener(this);
	}

	@Override
	public void initData() {

		// Built with this fragment, so the gallery and crop results are handled in
		// onActivityResult below.
		gellyUtil = new GellyUtil(this);

		/** 配置账户菜单的列表项 */
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_accountmenu, R.id.tv_accountMenuName,
				AppConfig.AccountMenuList);
		// Row order comes from AppConfig.AccountMenuList and must match the positions switched on
		// in onItemClick.
		mLv_accountMenu.setAdapter(adapter);

		updateUserEngin = new UpdateUserEngin() {

			@Override
			protected void onHandleComplete(String json) {
				String result = verfyState(getActivity(), json);
				// After verfyState passes, the raw reply decides the outcome: "0" shows the
				// failure toast, "1" refetches the user, and any other text does nothing.
				if (!result.equals(RESULT_FAILED)) {
					if (json.equals("0")) {
						ToastUtil.showToast(getActivity(), R.string.editFailed,
								Toast.LENGTH_LONG);
					} else if (json.equals("1")) {
						// The refetch replaces userInfo and the cache with the server copy,
						// overwriting the local file path that onActivityResult put in imgUser
						// before the upload.
						queryUseInfoEngin.execute(userInfo.getId()+"");
					}
				}
			}
		};
		
		/** 请求账户信息 */
		queryUseInfoEngin = new QueryUseInfoEngin() {
			
			// In this file the query runs only after an update reply of "1", so the success toast
			// is shown here rather than in the update callback.
			@Override
			protected void onHandleComplete(String json) {
				//处理用户信息
				String result = verfyState(getActivity(), json);
				if (!result.equals(RESULT_FAILED)) {
					//请求成功修改本地所有用户信息
					userInfo = GsonUtil.GsonToBean(json, UserInfo.class);
					AppCache.saveLoginInfo(getActivity(), userInfo);
					// The avatar URL is AppConfig.HOST followed by the imgUser path the server
					// returned.
					ImageUtil.loadHeat(AppConfig.HOST+userInfo.getImgUser(), mCircleImageView_heat);
					ToastUtil.showToast(getActivity(), R.string.editSucess, Toast.LENGTH_LONG);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_changephoto:
			// 从相册选择头像
			gellyUtil.openGelly();
			break;
		case R.id.im_editprofile:
			startActivity(EditUserinfoAct.class);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// 管理房源
			startActivity(ManageHouseAct.class);
			break;
		case 1:
			// 发布/编辑房源
			if (Integer.parseInt(userInfo.getQznumber())!=0) {
				startActivity(EditRentHouseAct.class);
			} else {
				startActivity(IssueRentHouseAct.class);
			}
			break;
		case 2:
			// 设置
			startActivity(SettingAct.class);
			break;
		case 3:
			//退出登录
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * The session teardown runs only when the dialog reports finish: the cached login is cleared,
	 * then the application logs out, then every tracked activity exits, then the host activity
	 * finishes.
	 */
	private void logout() {
		LogOutDialog logOutDialog = new LogOutDialog(getActivity(),new BaseDialog.OnFinishedListener() {
			
			@Override
			public void onFinish(String result) {
				AppCache.clearLoginInfo(getActivity());
				HlgyApplication.getInstance().logout(true, null);
				ActivityUtil.getInstance().exit();
				getActivity().finish();
			}
		});
		logOutDialog.show();
	}

	@Override
	public void onStart() {
		// Reloading on every start means changes saved to AppCache while another screen was on top
		// appear when this tab returns.
		getData();
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These request codes must match the ones used to start the gallery and crop activities.
		// The flow is REQUEST_GALLERY or 1007 for the picked image, then REQUEST_CROP for the cropped
		// result.
		switch (requestCode) {
		case GellyUtil.REQUEST_GALLERY:
			// 相册选择图片
			if (data != null) {
				gellyUtil.startPhotoZoom(data.getData());
			}
			break;
		case GellyUtil.REQUEST_CROP:
			// 返回裁切好的图片并保存在SD卡
			if (data != null) {

				// The crop activity returns the bitmap in the "data" extra. It is saved to a file
				// whose path goes into userInfo before the upload starts.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					File file = BitmapUtil.saveCropBitmap(bitmap);
					userInfo.setImgUser(file.getPath());
					updateUserEngin.execute(userInfo);
				}
			}
			break;
		case 1007:
			if (data != null) {
				// Request 1007 resolves the returned Uri to a file path and wraps it as a file Uri
				// before cropping, instead of cropping the returned Uri directly.
				Uri uri = data.getData();
				String path = gellyUtil.getPath(getActivity(), uri);
				Uri newUri = Uri.parse("file:///" + path);
				gellyUtil.startPhotoZoom(newUri);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The phone number is always written. Avatar, nickname and sex icon are written only when
	 * non-empty, so otherwise the views keep what they showed before.
	 */
	private void getData() {
		userInfo = AppCache.getLoginInfo(getActivity());
		mTv_accountId.setText(userInfo.getPhoneNumber());
		if (!TextUtils.isEmpty(userInfo.getImgUser())) {
			ImageUtil.loadHeat(AppConfig.HOST+userInfo.getImgUser(), mCircleImageView_heat);
		}
		if (!TextUtils.isEmpty(userInfo.getNickname())) {
			mTv_accountNick.setText(userInfo.getNickname());
		}
		String sex = userInfo.getSex();
		if (!TextUtils.isEmpty(sex)) {
			Drawable drawable;
			// "1" selects the male icon, and any other non-empty value selects the female icon.
			if (sex.equals("1")) {
				drawable = getActivity().getResources().getDrawable(
						R.drawable.ic_male);
			} else {
				drawable = getActivity().getResources().getDrawable(
						R.drawable.ic_female);
			}
			// setCompoundDrawables draws with the drawable's own bounds, so without this the icon
			// would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTv_accountNick.setCompoundDrawables(null, null, drawable, null);
		}
	}
}
