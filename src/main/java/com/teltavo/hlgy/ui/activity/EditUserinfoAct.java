/*
 * Edits the cached login user's profile. A null AppConfig.Type extra means plain editing, with a
 * Commit button and the hint hidden. A non-null value adds a title-bar "next" button that skips to
 * IssueSelectAct. initViews loads the cached user into the fields. The gender, birthday and avatar
 * callbacks write straight into that userInfo. Commit checks the fields and sends the update. On
 * success the user is queried again, the fresh copy replaces the cache, and in the Type mode
 * IssueSelectAct is opened before closing.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.net.UpdateUserEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.BitmapUtil;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.util.GellyUtil;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.ToastUtil;
import com.teltavo.hlgy.widget.CircleImageView;
import com.teltavo.hlgy.widget.EditInfoView;
import com.teltavo.hlgy.widget.dialog.BaseDialog;
import com.teltavo.hlgy.widget.dialog.BrithDayDialog;

import java.io.File;

public class EditUserinfoAct extends BaseActivity implements View.OnClickListener,
		EditInfoView.OnClickBrithListener, EditInfoView.OnGenderSelect {
	private EditInfoView mEditInfo_nick, mEditInfo_gender, mEditInfo_time,
			mEditInfo_tag;
	private CircleImageView mCircle_editHeat;
	private Button mBtn_next;
	/**
	 * Set once a cropped avatar arrives; decides whether the avatar path is sent.
	 */
	private boolean isChangHeat = false;
	private GellyUtil gellyUtil;
	private UserInfo userInfo;
	private UpdateUserEngin updateUserEngin;
	private String type;
	private TextView mToast;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_edituserinfo);
	}

	@Override
	public void initViews(View v) {

		mCircle_editHeat = (CircleImageView) findViewById(R.id.circle_editHeat);
		mEditInfo_nick = (EditInfoView) findViewById(R.id.editInfo_nick);
		mEditInfo_gender = (EditInfoView) findViewById(R.id.editInfo_gender);
		mEditInfo_time = (EditInfoView) findViewById(R.id.editInfo_time);
		mEditInfo_tag = (EditInfoView) findViewById(R.id.editInfo_tag);
		mBtn_next = (Button) findViewById(R.id.btn_next);
		mToast = (TextView) findViewById(R.id.toast);
		// The presence of the Type extra alone chooses the mode; its value is not read.
		type = getIntent().getStringExtra(AppConfig.Type);
		if (type == null) {// 修改个人信息
			initTitle(R.id.include_title_editInfo, getRes(R.string.editUserInfo),
					View.VISIBLE, View.GONE, View.GONE);
			mBtn_next.setText(R.string.Commit);
			mToast.setVisibility(View.INVISIBLE);
		} else {
			initTitle(R.id.include_title_editInfo, getRes(R.string.editMSG),
					View.VISIBLE, View.VISIBLE, View.GONE);
		}
		// In plain edit mode this button is hidden, so the text matters only in Type mode.
		bt_right.setText(R.string.toNext);
		mEditInfo_nick.setViewShowEdit(R.string.nick);
		mEditInfo_gender.setViewShowRgs(R.string.gendar);
		mEditInfo_gender.setViewNoShowEdit();
		mEditInfo_time.setViewShowEidtAndImg(R.string.birth, "");
		mEditInfo_time.isEdit();
		mEditInfo_tag.setViewShowEdit(R.string.tag);
		// userInfo is loaded here, before initListeners and initData run.
		getData();
	}

	@Override
	public void initListeners() {
		mBtn_next.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		mCircle_editHeat.setOnClickListener(this);
		mEditInfo_time.setOnClickBrithListener(this);
		mEditInfo_gender.setOnGenderSelect(this);
	}

	@Override
	public void initData() {
		gellyUtil = new GellyUtil(this);

		updateUserEngin = new UpdateUserEngin() {

			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();
				Logger.e("更改个人信息接口：" + result);
				String verfyState = verfyState(EditUserinfoAct.this, result);
				if (!verfyState.equals(RESULT_FAILED)) {
					// "1" triggers a fresh query of the user by id; "0" and any other body stop
					// here.
					if (result.equals("0")) {
						showToast(R.string.editFailed);
					} else if (result.equals("1")) {
						showToast(R.string.editSucess);
						queryUseInfoEngin.execute(userInfo.getId() + "");
					}

				}
			}
		};
	}

	/**
	 * Built when the activity object is constructed, before onCreate. It replaces the cached login
	 * user with the server copy.
	 */
	QueryUseInfoEngin queryUseInfoEngin = new QueryUseInfoEngin() {

		@Override
		protected void onHandleComplete(String result) {
			String verfyState = verfyState(EditUserinfoAct.this, result);
			if (!verfyState.equals(RESULT_FAILED)) {
				userInfo = GsonUtil.GsonToBean(result, UserInfo.class);
				AppCache.saveLoginInfo(EditUserinfoAct.this, userInfo);
				ToastUtil.showToast(EditUserinfoAct.this, R.string.editSucess,
						Toast.LENGTH_LONG);
				if (type != null) {
					startActivity(IssueSelectAct.class);
				}
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.circle_editHeat:
			gellyUtil.openGelly();
			break;
		// 下一步
		case R.id.btn_next:
			// The nickname is read from its field. Sex and birthday are read from userInfo, where
			// the cache or the selection callbacks put them.
			if (TextUtils.isEmpty(mEditInfo_nick.getTextString())) {
				showToast(R.string.isNotEmpityNick);
				break;

			}
			else if (TextUtils.isEmpty(userInfo.getSex())) {
				showToast(R.string.isNotEmpitySex);
				break;
			} else if (TextUtils.isEmpty(userInfo.getBirthday())) {
				showToast(R.string.isNotEmpityBrith);
				break;
			} else {
				userInfo.setNickname(mEditInfo_nick.getTextString());
				// Without a newly cropped avatar the path becomes an empty string, so the only
				// avatar path ever sent is a local crop file.
				if (!isChangHeat) {
					userInfo.setImgUser("");
				}
				userInfo.setSignature(mEditInfo_tag.getTextString());
				showLoading();
				updateUserEngin.execute(userInfo);
			}
			break;
		case R.id.bt_title_right:
			startActivity(IssueSelectAct.class);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_GALLERY and 1007 both pass a picked image on to cropping; REQUEST_CROP returns the
		// cropped result.
		switch (requestCode) {
		// 相册选图返回
		case GellyUtil.REQUEST_GALLERY:

			if (data != null) {
				gellyUtil.startPhotoZoom(data.getData());
			}
			break;
		// 裁剪返回
		case GellyUtil.REQUEST_CROP:
			if (data != null) {
				// The crop returns the bitmap in the "data" extra. It is saved to a file, decoded
				// back from that file for display, and its path is kept for upload.
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null) {
					isChangHeat = true;
					File file = BitmapUtil.saveCropBitmap(photo);
					Bitmap bitmap = BitmapFactory
							.decodeFile(file.getPath());
					mCircle_editHeat.setImageBitmap(bitmap);
					userInfo.setImgUser(file.getPath());
				}
			}
			break;
		case 1007:
			if (data != null) {
				Uri uri = data.getData();
				String path = gellyUtil.getPath(this, uri);
				uri = Uri.parse("file:///" + path);
				gellyUtil.startPhotoZoom(uri);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void isSelectBrithDay() {
		new BrithDayDialog(this, null, new BaseDialog.OnFinishedListener() {
			@Override
			public void onFinish(String birthday) {
				mEditInfo_time.setViewShowEidtAndImg(R.string.birth,
						FormateUtil.formatTime(birthday + "   00:00:00"));
				// The birthday is stored with a midnight time appended, in the same full form that
				// getData later formats from the cache.
				userInfo.setBirthday(birthday + "  00:00:00");
			}
		}).show();
	}

	@Override
	public void isGenderSelcet(int checkId) {
		// Stored as a string so getData can pass it back to setChecked unchanged.
		userInfo.setSex(String.valueOf(checkId));
	}

	private void getData() {
		userInfo = AppCache.getLoginInfo(this);
		if (!TextUtils.isEmpty(userInfo.getImgUser()))
			ImageUtil.loadHeat(AppConfig.HOST + userInfo.getImgUser(),
					mCircle_editHeat);
		if (!TextUtils.isEmpty(userInfo.getNickname()))
			mEditInfo_nick.setEditText(userInfo.getNickname());
		if (!TextUtils.isEmpty(userInfo.getSignature()))
			mEditInfo_tag.setEditText(userInfo.getSignature());
		if (!TextUtils.isEmpty(userInfo.getSex()))
			mEditInfo_gender.setChecked(userInfo.getSex());
		if (!TextUtils.isEmpty(userInfo.getBirthday())) {
			mEditInfo_time.setViewShowEidtAndImg(R.string.birth,
					FormateUtil.formatTime(userInfo.getBirthday()));
		}
	}
}
