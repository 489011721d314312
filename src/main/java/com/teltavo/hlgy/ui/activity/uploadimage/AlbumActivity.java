/*
 * Lists every image file found by walking the public DCIM and Pictures folders and shows them in a
 * grid with a mark on picked ones, letting the user toggle picks up to a limit. The picks are
 * edited on a copy of BitmapUtil.tempSelectBitmap made in initData, and only the OK button writes
 * that copy back. Picks are matched by file path, so the grid mark, the toggle and the count all
 * read the same list.
 */
package com.teltavo.hlgy.ui.activity.uploadimage;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.ui.activity.uploadimage.helper.BitmapUtil;
import com.teltavo.hlgy.ui.activity.uploadimage.helper.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：the image files under DCIM and Pictures; up to AppConfig.maxPicNum picked ones go to
 * BitmapUtil.tempSelectBitmap when the user confirms (RESULT_OK). Back leaves the list as it was.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private Button okButton;
	private Button back;
	/**
	 * Filled once by scan in initData; grid positions index straight into it.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Working copy of the picks, compared by path rather than by object, so items kept from an
	 * earlier visit still match freshly scanned ones.
	 */
	private List<ImageItem> selected;
	private AlbumAdapter adapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.plugin_camera_album);
	}

	@Override
	public void initViews(View view) {
		gridView = (GridView) findViewById(R.id.myGrid);
		okButton = (Button) findViewById(R.id.ok_button);
		back = (Button) findViewById(R.id.back);
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		okButton.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A picked file that is not under the two folders stays in this copy and still counts
		// toward the limit, without a grid cell.
		selected = new ArrayList<ImageItem>(BitmapUtil.tempSelectBitmap);
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		showCount();
	}

	/**
	 * Adds the image files in dir and its folders, skipping hidden ones such as .thumbnails.
	 */
	private void scan(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when dir is missing or unreadable, so an absent folder adds
		// nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-cased once so the extension checks below also match names such as IMG.JPG.
			String name = file.getName().toLowerCase();
			if (name.startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				// Recurses into each visible subfolder, with no depth limit.
				scan(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".bmp") || name.endsWith(".gif") || name.endsWith(".webp")) {
				images.add(new ImageItem(file.getAbsolutePath()));
			}
		}
	}

	/**
	 * Linear search by path that returns -1 when the path is not picked; it runs for every grid
	 * cell bound, at one pass over the picks each time.
	 */
	private int indexOfSelected(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i).getImagePath().equals(path)) {
				return i;
			}
		}
		return -1;
	}

	private void showCount() {
		// With 2 picked and a limit of 9, the button reads the finish text followed by (2/9).
		okButton.setText(getRes(R.string.finish) + "(" + selected.size() + "/" + AppConfig.maxPicNum + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = images.get(position);
		int index = indexOfSelected(item.getImagePath());
		// A picked image is always unpicked, even at the limit; a new pick is taken only while the
		// count is below maxPicNum, otherwise a toast shows and nothing changes.
		if (index >= 0) {
			selected.remove(index);
		} else if (selected.size() < AppConfig.maxPicNum) {
			selected.add(item);
		} else {
			showToast(R.string.only_choose_num);
			return;
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			// Cleared and refilled in place rather than replaced, so every holder of the shared
			// list sees the new picks.
			BitmapUtil.tempSelectBitmap.clear();
			BitmapUtil.tempSelectBitmap.addAll(selected);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled cells are reused, so both the bitmap and the mark are set on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, null);
			}
			ImageItem item = images.get(position);
			((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(item.getBitmap());
			convertView.findViewById(R.id.choosedbt).setVisibility(
					indexOfSelected(item.getImagePath()) >= 0 ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
