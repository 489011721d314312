/*
 * Fragment that only inflates the frag_persionpoint layout and has no code of its own.
 */
package com.teltavo.hlgy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavo.hlgy.R;

/**
 * 个人积分页
 */
public class PersonPointFrament extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// false leaves attaching the view to the fragment manager.
		return inflater.inflate(R.layout.frag_persionpoint, container, false);
	}
}
