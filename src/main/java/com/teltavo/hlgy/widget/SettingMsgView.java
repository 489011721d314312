/*
 * Builds a settings row from ui_setting_row: an edit field with a right-hand slot that shows a
 * text view, an image or neither. Most setters return this so calls can be chained.
 * setOnClickCanlander wires clicks on the image only, and setOnClickAllListener wires the field,
 * text and image, so whichever of the two is set later owns the image's clicks.
 */
package com.teltavo.hlgy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavo.hlgy.R;

/**
 * 此控件包含一个TextView（title）和EditText
 */
@SuppressLint("NewApi")
public class SettingMsgView extends RelativeLayout {
	// 日历图标的点击监听事件
	public interface OnClickCanlander {
		// 点击日历图片，显示日历对话框
		void onClickCanlander();
	}

	private OnClickCanlander canlander;
	private ImageView im_item;
	public EditText ed_item;

	// 点击的监听事件
	public interface OnClickAllListener {
		void onClickAllListener(SettingMsgView settingMsgView);
	}

	private OnClickAllListener onclickallistener;
	private TextView tv_item;
	private View parentView;

	@SuppressLint("NewApi")
	public SettingMsgView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public SettingMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public SettingMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SettingMsgView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// With this as root, inflate attaches the layout to this view and returns this, so
		// parentView is the row itself.
		parentView = View.inflate(context, R.layout.ui_setting_row, this);
		ed_item = (EditText) findViewById(R.id.ed_item);
		tv_item = (TextView) findViewById(R.id.tv_item);
		im_item = (ImageView) findViewById(R.id.im_item);
	}

	// ---------设置文本中的内容-----------
	/**
	 * 隐藏右侧内容
	 */
	public void hidenRight() {
		// Same effect as hideRight, which also returns this for chaining.
		tv_item.setVisibility(View.GONE);
		im_item.setVisibility(View.GONE);
	}

	/**
	 * 显示文本
	 */
	public void rightShowText(int res) {
		// The text and the image share the right slot: showing one hides the other with GONE.
		tv_item.setVisibility(View.VISIBLE);
		im_item.setVisibility(View.GONE);
		tv_item.setText(res);
	}

	/**
	 * 设置文本中的文字
	 */
	public void setEditText(String str) {
		ed_item.setText(str);
	}

	/**
	 * 显示右侧图标
	 */
	public void rightShowImg(int res) {
		tv_item.setVisibility(View.GONE);
		im_item.setVisibility(View.VISIBLE);
		im_item.setImageResource(res);
	}

	/**
	 * 设置编辑框提示文字
	 */
	public SettingMsgView setEditHint(int res) {
		ed_item.setHint(res);
		return this;
	}

	/**
	 * 设置编辑框提示文字
	 */
	public SettingMsgView setEditHint(String res) {
		ed_item.setHint(res);
		return this;
	}

	/**
	 * 获取编辑框中的值
	 */
	public String getEditString() {
		// After isPassword this still returns the plain typed text; masking only changes what is
		// drawn.
		return ed_item.getText().toString();
	}

	/**
	 * 隐藏右侧内容
	 */
	public SettingMsgView hideRight() {
		tv_item.setVisibility(View.GONE);
		im_item.setVisibility(View.GONE);
		return this;
	}

	public EditText getEditText() {
		return ed_item;
	}

	public SettingMsgView canNotEdit() {
		// Without focus in touch mode, a single tap reaches a click listener from
		// setOnClickAllListener instead of opening the keyboard.
		ed_item.setFocusable(false);
		ed_item.setFocusableInTouchMode(false);
		ed_item.setLongClickable(false);
		ed_item.setTextIsSelectable(false);
		return this;
	}

	public SettingMsgView isPassword() {
		ed_item.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		return this;
	}

	// --------------设置点击监听事件-----------
	/**
	 * 打开日历按钮的点击事件
	 */
	public void setOnClickCanlander(OnClickCanlander canlander) {
		this.canlander = canlander;
		// Replaces any listener that setOnClickAllListener put on the image.
		im_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read from the field at click time.
				SettingMsgView.this.canlander.onClickCanlander();
			}
		});
	}

	/**
	 * 设置所有文本监听事件
	 */
	public void setOnClickAllListener(OnClickAllListener onclickallistener) {
		this.onclickallistener = onclickallistener;
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingMsgView.this.onclickallistener
						.onClickAllListener(SettingMsgView.this);
			}
		};
		// One shared listener passes this row, so a caller handling several rows can tell which
		// one was tapped.
		ed_item.setOnClickListener(listener);
		tv_item.setOnClickListener(listener);
		im_item.setOnClickListener(listener);
	}

}
