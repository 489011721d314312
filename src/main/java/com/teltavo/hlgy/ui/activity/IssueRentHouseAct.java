/*
 * Builds a rental request (rent ceiling, move-in date, house type, keywords and area) and sends it
 * as a new request or as an edit of an existing one. initViews takes the RentingMessage from the
 * Intent, and getData fills the inputs and switches to edit mode when it already has a move-in
 * time. The calendar, house-type and area dialogs write their picks into the message or into the
 * area id fields. On submit the inputs are checked and the message is sent through AddRentEngine
 * or UpdateRentMsgEngin, and on success both callbacks open ScannerAct with this page's entry flag
 * and finish.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.AddRentEngine;
import com.teltavo.hlgy.net.UpdateRentMsgEngin;
import com.teltavo.hlgy.pojo.RentingMessage;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.widget.SettingMsgView;
import com.teltavo.hlgy.widget.dialog.BaseDialog;
import com.teltavo.hlgy.widget.dialog.CitySelectorDialog;
import com.teltavo.hlgy.widget.dialog.RentLayoutDialog;
import com.teltavo.hlgy.widget.dialog.RentTimeDialog;

/**
 * 发布房源信息页面
 */
public class IssueRentHouseAct extends BaseActivity implements View.OnClickListener, SettingMsgView.OnClickCanlander,
        SettingMsgView.OnClickAllListener {
    /**
     * Input rows: rent ceiling, move-in date, house type, keywords and area; the date, type and
     * area rows can only be set through dialogs.
     */
    private SettingMsgView mSt_rentingMoney, mSt_rentingTime, mSt_rentingType, mSt_rentingChat, mSt_rentingCity;
    private Button btnIssue;
    private AddRentEngine addRent;
    private RentingMessage rentMessage;
    /**
     * Set once by getData: true when the received message already has a move-in time, which routes
     * submit to the update engine.
     */
    private boolean isEdit = false;
    /**
     * Area ids from the city dialog, or from the message in edit mode; they are copied into the
     * message only on submit.
     */
    private int mapProvinceId, mapCityId, mapDistrictId;
    private UpdateRentMsgEngin updateRentMsgEngin;
    /**
     * Put in the extras as the entry type so ScannerAct can tell it was opened from this page.
     */
    public static final String enterFlag = "scan_house";

    @Override
    public void setContentView() {
        setContentView(R.layout.act_rent_house);
    }

    @Override
    public void initViews(View view) {
        // A new, empty message is used when none is passed, which makes getData treat the page as
        // a new request.
        rentMessage = (RentingMessage) getIntent().getSerializableExtra("RentMsg");
        if (rentMessage == null) {
            rentMessage = new RentingMessage();
        }
        initTitle(R.id.title_rent_house, getRes(R.string.title_rent_house), View.VISIBLE, View.GONE, View.GONE);
        mSt_rentingMoney = (SettingMsgView) findViewById(R.id.st_rentingMoney);
        mSt_rentingTime = (SettingMsgView) findViewById(R.id.st_rentingTime);
        mSt_rentingType = (SettingMsgView) findViewById(R.id.st_rentingType);
        mSt_rentingChat = (SettingMsgView) findViewById(R.id.st_rentingChat);
        mSt_rentingCity = (SettingMsgView) findViewById(R.id.st_rentingCity);
        mSt_rentingMoney.rightShowText(R.string.Money);
        mSt_rentingMoney.setEditHint(R.string.Money_Hint);
        mSt_rentingTime.rightShowImg(R.drawable.ic_calendar);
        mSt_rentingTime.canNotEdit();
        mSt_rentingTime.setEditHint(R.string.TIME);
        mSt_rentingType.setEditHint(R.string.TYPE);
        mSt_rentingType.canNotEdit();
        mSt_rentingChat.setEditHint(R.string.CHAT);
        mSt_rentingChat.rightShowText(R.string.empty);
        btnIssue = (Button) findViewById(R.id.btn_issue);
        mSt_rentingCity.setEditHint(R.string.hint_address);
        mSt_rentingCity.canNotEdit();
        // Runs last because it writes into the input rows found above.
        getData();
    }

    @Override
    public void initListeners() {
        btnIssue.setOnClickListener(this);
        mSt_rentingTime.setOnClickCanlander(this);
        mSt_rentingType.setOnClickAllListener(this);
        mSt_rentingCity.setOnClickAllListener(this);
    }

    @Override
    public void initData() {
        addRent = new AddRentEngine() {
            @Override
            protected void onHandleComplete(String result) {
                dismissLoading();
                // The page continues only when verfyState returns a non-empty string for the
                // reply.
                String verfyState = verfyState(IssueRentHouseAct.this, result);
                if (!TextUtils.isEmpty(verfyState)) {
                    UserInfo userInfo = AppCache.getLoginInfo(IssueRentHouseAct.this);
                    // After a successful new request the cached login info gets "1" in its
                    // qznumber field and is saved back.
                    userInfo.setQznumber("1");
                    AppCache.saveLoginInfo(IssueRentHouseAct.this, userInfo);
                    getExtras().putString(AppConfig.EnterType, IssueRentHouseAct.enterFlag);
                    // The reply is parsed as an integer id for ScannerAct; a non-numeric reply
                    // throws NumberFormatException here.
                    getExtras().putInt(AppConfig.MAGDEBRUGID, Integer.parseInt(result));
                    startActivity(ScannerAct.class);
                    finish();
                }
            }
        };
        updateRentMsgEngin = new UpdateRentMsgEngin() {

            @Override
            protected void onHandleComplete(String result) {
                dismissLoading();
                String verfyState = verfyState(IssueRentHouseAct.this, result);
                if (!TextUtils.isEmpty(verfyState)) {
                    // Any reply containing "1" is taken as success; the message's own id is passed
                    // on, because the reply holds no new id.
                    if (result.contains("1")) {
                        getExtras().putString(AppConfig.EnterType, IssueRentHouseAct.enterFlag);
                        getExtras().putInt(AppConfig.MAGDEBRUGID, rentMessage.getId());
                        startActivity(ScannerAct.class);
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_issue:
                // Attaches the cached login info to the message before every send.
                rentMessage.setUserInfo(AppCache.getLoginInfo(this));
                try {
                    // The rent ceiling is parsed first, so empty or non-numeric text jumps to the
                    // catch below before any other check.
                    rentMessage.setHousePriceMax(Integer.parseInt(mSt_rentingMoney.getEditString()));
                    rentMessage.setKeyWords(mSt_rentingChat.getEditString());
                    // Each failed check shows a toast and breaks out of the switch, so nothing is
                    // sent and no loading shows.
                    if (TextUtils.isEmpty(rentMessage.getInTime())) {
                        showToast("入住时间不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(rentMessage.getKeyWords())) {
                        showToast("关键字不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(rentMessage.getHousePriceMax() + "")) {
                        showToast("租金不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(rentMessage.getHouseTypeId() + "")) {
                        showToast("房屋类型不能为空");
                        break;
                    }
                    // An area id of 0 means none was picked; in edit mode the ids come from the
                    // message and pass.
                    if (mapProvinceId == 0) {
                        showToast("所在地区不能为空");
                        break;
                    }
                    // The area ids are written to the message only now, so a pick made after the
                    // last submit still counts.
                    rentMessage.setMapProvinceId(mapProvinceId);
                    rentMessage.setMapCityId(mapCityId);
                    rentMessage.setMapDistrictId(mapDistrictId);
                    if (isEdit == false) {
                        addRent.execute(rentMessage);
                    } else {
                        updateRentMsgEngin.execute(rentMessage);
                    }
                    // The loading indicator is dismissed by whichever engine callback answers.
                    showLoading();
                } catch (NumberFormatException e) {
                    showToast("租金上限只能是整数");
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClickCanlander() {
        new RentTimeDialog(this, new BaseDialog.OnFinishedListener() {

            @Override
            public void onFinish(String content) {
                // Stores the picked date with two spaces before the midnight time; the row shows
                // it through FormateUtil.formatTime.
                rentMessage.setInTime(content + "  00:00:00");
                mSt_rentingTime.setEditText(FormateUtil.formatTime(content + "  00:00:00"));
            }
        }).show();

    }

    /**
     * Description：编辑模式下用已有信息填充输入项
     * <p>void
     */
    private void getData() {
        // A message without a move-in time is treated as new; the input rows keep their hints.
        if (rentMessage.getInTime() == null) {
            isEdit = false;
        } else {
            isEdit = true;
            int price = rentMessage.getHousePriceMax();
            int type = rentMessage.getHouseTypeId();
            String time = rentMessage.getInTime();
            String chat = rentMessage.getKeyWords();
            mSt_rentingTime.setEditText(FormateUtil.formatTime(time));
            mSt_rentingMoney.setEditText(price + "");
            // House type ids start at 1 while the layout labels start at 0, so id 1 shows
            // layout[0].
            mSt_rentingType.setEditText(RentLayoutDialog.layout[type - 1]);
            mSt_rentingChat.setEditText(chat);
            // The area is kept unless another one is picked.
            mapProvinceId = rentMessage.getMapProvinceId();
            mapCityId = rentMessage.getMapCityId();
            mapDistrictId = rentMessage.getMapDistrictId();
        }
    }

    @Override
    public void onClickAllListener(SettingMsgView view) {
        switch (view.getId()) {
            case R.id.st_rentingCity:
                CitySelectorDialog citySelectorDialog = new CitySelectorDialog(this);
                citySelectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The area is read back whenever the dialog closes, and the address text
                        // is overwritten with temp.getAddress().
                        CitySelectorDialog temp = (CitySelectorDialog) dialog;
                        mSt_rentingCity.setEditText(temp.getAddress());
                        mapProvinceId = temp.getProvinceId();
                        mapCityId = temp.getCityId();
                        mapDistrictId = temp.getDistrictId();
                    }
                });
                // Preselect only when an address is already shown: the ids picked last.
                if (!StringUtil.isEmpty(mSt_rentingCity.getEditString())) {
                    citySelectorDialog.selectProvince = mapProvinceId;
                    citySelectorDialog.selectCity = mapCityId;
                    citySelectorDialog.selectDistrict = mapDistrictId;
                }
                citySelectorDialog.show();
                break;
            case R.id.st_rentingType:
                RentLayoutDialog layoutDialog = new RentLayoutDialog(IssueRentHouseAct.this, new BaseDialog.OnFinishedListener() {

                    @Override
                    public void onFinish(String content) {
                        // The dialog returns a 0-based index; it picks the label directly and is
                        // stored plus one, so index 0 becomes type id 1.
                        mSt_rentingType.setEditText(RentLayoutDialog.layout[Integer.parseInt(content)]);
                        rentMessage.setHouseTypeId(Integer.parseInt(content) + 1);
                    }
                });
                layoutDialog.show();
                break;
        }
    }
}
