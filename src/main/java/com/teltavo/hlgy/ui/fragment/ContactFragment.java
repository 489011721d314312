/*
 * Contacts tab that fetches the logged-in user's friend list each time it starts, showing a
 * loading indicator until the reply arrives. The reply is parsed into UserInfo objects and passed
 * to a ConversationAdapter. The title is rewritten with the count. A null or empty reply shows the
 * empty layout. Tapping a row opens PersonalPageAct with that user's id.
 */
package com.teltavo.hlgy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.ConversationAdapter;
import com.teltavo.hlgy.net.FriendListEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseFragment;
import com.teltavo.hlgy.ui.activity.PersonalPageAct;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.util.List;

/**
 * 联系人
 */
public class ContactFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private ListView mLv_contact;
    private View emptyLiner;

    private ConversationAdapter adapter;
    private FriendListEngin friendListEngin;
    private List<UserInfo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.frag_contact;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        initTitle(R.id.include_title_contact, getResources().getString(R.string.TAB_CONTACT), View.INVISIBLE, View.GONE, View.GONE);
        mLv_contact = (ListView) findViewById(R.id.lv_contact);
        emptyLiner = view.findViewById(R.id.include_empty_contact);
    }

    @Override
    public void initListeners() {
        mLv_contact.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        //放资源
        adapter = new ConversationAdapter(getActivity());
        mLv_contact.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PersonalPageAct.class);
        // list is assigned only in the fetch callback; position indexes that same list, which was
        // handed to the adapter.
        intent.putExtra(AppConfig.UserId, list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh engine is created on each start and must exist before execute is called.
        initNet();
        showLoading();
        friendListEngin.execute(AppCache.getLoginInfo(getActivity()).getId() + "");
    }

    private void initNet() {
        friendListEngin = new FriendListEngin() {

            @Override
            protected void onHandleComplete(String json) {
                dismissLoading();
                // A null reply shows the empty layout but leaves the adapter contents and title as
                // they were.
                if (json == null) {
                    emptyLiner.setVisibility(View.VISIBLE);
                } else {
                    list = GsonUtil.stringToArray(json, UserInfo[].class);
                    if (list.size() == 0) {
                        emptyLiner.setVisibility(View.VISIBLE);
                    } else {
                        emptyLiner.setVisibility(View.GONE);
                        // The adapter is cleared only for a non-empty list; an empty list goes to
                        // setData without clearing.
                        adapter.clearData();
                    }
                    adapter.setData(list);
                    // For 3 friends the title becomes "联系人(3人)".
                    initTitle(R.id.include_title_contact, "联系人(" + list.size() + "人)", View.INVISIBLE, View.GONE, View.GONE);
                }
            }
        };
    }
}
