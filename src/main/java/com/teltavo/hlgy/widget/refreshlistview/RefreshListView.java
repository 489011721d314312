package com.teltavo.hlgy.widget.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 带一行头部的ListView：点击位置比数据下标大一，使用者需减一
 */
public class RefreshListView extends ListView {

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An empty header row that cannot be clicked, so item clicks always name a data row.
		addHeaderView(new View(context), null, false);
	}
}
