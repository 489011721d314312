/*
 * Stacks rows vertically, one per key/value pair, each inflated from a row layout the caller gives
 * and filled into two of that layout's text views.
 */
package com.teltavo.hlgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 此控件包含多个TextView
 */
public class MultiTextRowView extends LinearLayout{
	
	private Context context;
	private LayoutInflater mLayoutInflater;
	
	public MultiTextRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		mLayoutInflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);
			
	}

	public MultiTextRowView(Context context) {
		this(context,null);
	}

	/**
	 * The one-argument constructor comes through here, so this constructor repeats the setup
	 * itself.
	 */
	public MultiTextRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		mLayoutInflater = LayoutInflater.from(context);
		this.setOrientation(LinearLayout.VERTICAL);
	}
	/**
	 * 
	 * @param rowLayoutId 单行布局ID
	 * @param keys 左侧文本内容数据
	 * @param datas 右侧文本内容数据
	 * @param keyViewId 左侧文本内容控件ID
	 * @param valueViewId 右侧文本内容控件ID
	 */
	public void initView(int rowLayoutId,List<String> keys,List<String> datas,int keyViewId,int valueViewId)
	{
		// A null list builds nothing. Otherwise rows stop at the shorter list, so 3 keys and 2
		// values give 2 rows. Rows are appended, so a second call adds to the first set.
		if(keys==null||datas==null)
			return;
		for(int i=0;i<keys.size()&&i<datas.size();i++)
		{
			// With no parent the row root's layout_ attributes are dropped, and addView gives it
			// this LinearLayout's default params.
			View view=mLayoutInflater.inflate(rowLayoutId, null);
			TextView tvKey=(TextView) view.findViewById(keyViewId);
			tvKey.setText(keys.get(i));
			TextView tvValue=(TextView) view.findViewById(valueViewId);
			tvValue.setText(datas.get(i));
			this.addView(view);
		}
	}
}
