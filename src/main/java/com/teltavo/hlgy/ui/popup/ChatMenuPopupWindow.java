/*
 * Shows a focusable, full-width popup whose grid lists the chat menu entries from
 * AppConfig.CHATMENU and reports taps to a caller-supplied listener. The constructor builds the
 * whole window, so the caller only has to show it. The popup is also the grid's click listener and
 * turns each tap into OnSelectItem(position).
 */
package com.teltavo.hlgy.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.ChatMenuAdapter;

public class ChatMenuPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	/*** 点击事件接口监听 ***/
	public interface OnSelectItemListener {
		void OnSelectItem(int position);
	}

	/**
	 * Receives the tapped grid position; it may be null, in which case taps are ignored.
	 */
	private OnSelectItemListener itemListener;

	@SuppressLint("InflateParams")
	public ChatMenuPopupWindow(Context context, OnSelectItemListener itemListener) {
		super(context);
		this.itemListener = itemListener;
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_chatmenu, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		GridView gd_menu = (GridView) view.findViewById(R.id.gd_chamenu);
		ChatMenuAdapter adapter = new ChatMenuAdapter(AppConfig.CHATMENU,
				context);
		gd_menu.setAdapter(adapter);
		gd_menu.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is the adapter's item index, so it lines up with AppConfig.CHATMENU. The
		// popup does not dismiss itself, so the listener must close it if needed.
		if (itemListener != null) {
			itemListener.OnSelectItem(position);
		}
	}
}
