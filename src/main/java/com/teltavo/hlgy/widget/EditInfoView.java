/*
 * Builds a form row from ui_editinfo: a title, an edit field, an icon and a two-button gender
 * group, with setters that choose which of these show. Taps on the icon go to an
 * OnClickBrithListener, and gender changes go to an OnGenderSelect, each only once its setter has
 * stored a listener. setChecked maps the strings "0" and "1" onto the buttons, and
 * onCheckedChanged maps the buttons back to the ints 0 and 1.
 */
package com.teltavo.hlgy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavo.hlgy.R;

/**
 * 此控件包含一个TextView（title）和EditText和ImageView
 */
public class EditInfoView extends RelativeLayout implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private TextView mTv_edit_name;
	private EditText mEd_edit_text;
	private ImageView mIm_icon;

	// 点击生日文本的回调接口
	public interface OnClickBrithListener {
		/**
		 * Called with no arguments on each icon click; the view itself holds no date.
		 */
		void isSelectBrithDay();
	}

	private OnClickBrithListener brithListener;

	/**
	 * 选择性别的回调接口
	 */
	public interface OnGenderSelect {
		/**
		 * flag is 1 for the boy button and 0 for the girl button.
		 */
		void isGenderSelcet(int flag);
	}

	private OnGenderSelect onGenderSelcet;
	private RadioGroup mRgs;
	private RadioButton mRb_boy;
	private RadioButton mRb_girl;
	/**
	 * Last gender read by onCheckedChanged: 1 for boy, 0 for girl. It starts at 0 and keeps its
	 * value when the checked id matches neither button.
	 */
	private int flag;

	@SuppressLint("NewApi")
	public EditInfoView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public EditInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public EditInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EditInfoView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's views to this RelativeLayout, so the
		// findViewById calls below must come after it to find them.
		View.inflate(context, R.layout.ui_editinfo, this);

		mTv_edit_name = (TextView) findViewById(R.id.tv_edit_name);
		mEd_edit_text = (EditText) findViewById(R.id.ed_edit_text);
		mIm_icon = (ImageView) findViewById(R.id.im_icon);
		mRgs = (RadioGroup) findViewById(R.id.rgs);
		mRb_boy = (RadioButton) findViewById(R.id.rb_boy);
		mRb_girl = (RadioButton) findViewById(R.id.rb_girl);
		mRgs.setOnCheckedChangeListener(this);

		// Only the icon is wired for clicks; tapping the title or the edit field does not reach
		// brithListener.
		mIm_icon.setOnClickListener(this);

	}

	// ----------设置整个布局内容的方法-------------
	/**
	 * 设置标题
	 */
	public void setViewShowEdit(int res) {
		mTv_edit_name.setText(res);
	}

	/**
	 * 隐藏编辑框
	 */
	public void setViewNoShowEdit() {
		// INVISIBLE keeps the field's space in the layout, unlike the GONE used by setViewShowRgs.
		mEd_edit_text.setVisibility(View.INVISIBLE);
	}

	/**
	 * 获取文本中的字符
	 */
	public String getTextString() {
		return mEd_edit_text.getText().toString();
	}

	/**
	 * 显示选择性别
	 */
	public void setViewShowRgs(int res) {
		mRgs.setVisibility(View.VISIBLE);
		// GONE frees the edit field's space so the radio group takes its place in the row.
		mEd_edit_text.setVisibility(View.GONE);
		mTv_edit_name.setText(res);
	}

	/**
	 * 传入标题和需要中编辑的字符
	 */
	public void setViewShowEidtAndImg(int res, String editRes) {
		mTv_edit_name.setText(res);
		mIm_icon.setVisibility(View.VISIBLE);
		mEd_edit_text.setText(editRes);
	}

	/**
	 * 设置编辑框内容
	 */
	public void setEditText(String str) {
		mEd_edit_text.setText(str);
	}

	/**
	 * 选择性别的Cheacked 方法
	 */
	public void setChecked(String flag) {

		// flag must be non-null; any value other than "0" or "1" leaves both buttons as they are.
		// Checking a button here goes through the RadioGroup, so onCheckedChanged also runs and
		// the gender callback fires as it would for a tap.
		if (flag.equals("0")) {
			// 女性
			mRb_girl.setChecked(true);
			mRb_boy.setChecked(false);

		}
		if (flag.equals("1")) {
			// 男生
			mRb_boy.setChecked(true);
			mRb_girl.setChecked(false);
		}
	}

	/**
	 * 设置为不可编辑
	 */
	public void isEdit() {
		// Turns off focus, long-press and selection so the user cannot type into the field;
		// setEditText can still change its text.
		mEd_edit_text.setFocusable(false);
		mEd_edit_text.setFocusableInTouchMode(false);
		mEd_edit_text.setLongClickable(false);
		mEd_edit_text.setTextIsSelectable(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Example: tapping the boy button sets flag to 1 and reports 1. An id that matches neither
		// case reports the previous flag unchanged.
		switch (checkedId) {
		// 男
		case R.id.rb_boy:
			flag = 1;
			break;
		// 女
		case R.id.rb_girl:
			flag = 0;
			break;

		default:
			break;
		}
		// Null until setOnGenderSelect is called, so changes made before then are not reported.
		if (onGenderSelcet != null) {
			onGenderSelcet.isGenderSelcet(flag);
		}
	}

	@Override
	public void onClick(View v) {
		if (brithListener != null) {
			brithListener.isSelectBrithDay();
		}

	}

	// -------设置监听方法-----
	/**
	 * 设置选择性别的回调监听事件
	 */
	public void setOnGenderSelect(OnGenderSelect onGenderSelcet) {
		this.onGenderSelcet = onGenderSelcet;
	}

	public void setOnClickBrithListener(OnClickBrithListener onClickBrithListener) {
		this.brithListener = onClickBrithListener;
	}
}
