/*
 * Builds a read-only row from ui_show_text_row: a title on the left and, on the right, either a
 * text or an icon, chosen by whichever setter was called last.
 */
package com.teltavo.hlgy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavo.hlgy.R;

/**
 * 此控件包含一个TextView（title）和右侧的文本或图标
 */
@SuppressLint({ "NewApi", "CutPasteId" })
public class ShowTextRowView extends LinearLayout {

	public ShowTextRowView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public ShowTextRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public ShowTextRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ShowTextRowView(Context context) {
		super(context);
		initView(context);
	}

	private TextView tv_item;
	private TextView tv_right_item;
	private ImageView im_item;

	// Inflates ui_show_text_row into this row; the lookups below need that layout's tv_item,
	// tv_remark and im_item ids.
	private void initView(Context context) {
		View.inflate(context, R.layout.ui_show_text_row,this);
		tv_item = (TextView) findViewById(R.id.tv_item);
		tv_right_item=(TextView) findViewById(R.id.tv_remark);
		im_item = (ImageView) findViewById(R.id.im_item);
	}

	// ---------设置文本中的内容-----------
	/**
	 * 右侧显示文本
	 */
	public void rightShowText(int res) {
		// Text and icon share the right side: showing one sets the other to GONE so it takes no
		// space.
		tv_right_item.setVisibility(View.VISIBLE);
		im_item.setVisibility(View.GONE);
		tv_right_item.setText(res);
	}

	/**
	 * 显示右侧图标
	 */
	public void rightShowImg(int res) {
		tv_right_item.setVisibility(View.GONE);
		im_item.setVisibility(View.VISIBLE);
		im_item.setImageResource(res);
	}

	/**
	 * 设置Title
	 */
	public void setText(int res) {
		this.tv_item.setText(res);
	}

	/**
	 * 隐藏右侧内容
	 */
	public void hideRight() {
		// GONE on both leaves only the title; calling rightShowText or rightShowImg brings one
		// back.
		tv_right_item.setVisibility(View.GONE);
		im_item.setVisibility(View.GONE);
	}

	// Returns the title view, not the right-hand text.
	public TextView getTextView() {
		return tv_item;
	}

}
