/*
 * Previews one picked picture from BitmapUtil.tempSelectBitmap at screen width and lets the user
 * drop it from that shared list. The index parsed in initData is kept in position and used again
 * by delete; back leaves without setting a result.
 */
package com.teltavo.hlgy.ui.activity.uploadimage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.ui.activity.uploadimage.helper.BitmapUtil;

/**
 * 图片预览：shows the picked picture at the "position" extra (a number as a String); delete
 * removes it from BitmapUtil.tempSelectBitmap and returns RESULT_OK.
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {
	private ImageView image;
	private Button back;
	private Button delete;
	private int position;

	@Override
	public void setContentView() {
		setContentView(R.layout.plugin_camera_gallery);
	}

	@Override
	public void initViews(View view) {
		image = (ImageView) findViewById(R.id.gallery01);
		back = (Button) findViewById(R.id.gallery_back);
		delete = (Button) findViewById(R.id.gallery_del);
	}

	@Override
	public void initListeners() {
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The extra is a String, e.g. "2", parsed to the index; it must fall inside the list.
		position = Integer.parseInt(getIntent().getStringExtra("position"));
		String path = BitmapUtil.tempSelectBitmap.get(position).getImagePath();
		// Decoding for the screen width: a 4000x3000 file on a 1080-pixel screen gets sample 2,
		// since 4000/2 is at least 1080 but 4000/4 and 3000/4 are not, giving 2000x1500.
		image.setImageBitmap(BitmapUtil.decode(path, getResources().getDisplayMetrics().widthPixels));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			finish();
			break;
		case R.id.gallery_del:
			// remove(int) drops the item at that index, and later pictures shift down one place.
			BitmapUtil.tempSelectBitmap.remove(position);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
