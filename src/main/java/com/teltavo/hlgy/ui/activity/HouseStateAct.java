/*
 * Lets the user set a house's rental state and, per room, whether each room is still vacant, then
 * sends the choice to the server. initData reads the house id, current state, vacant-room list and
 * room count from the Intent, shows one row per room and highlights the current state. Tapping a
 * state card updates the state field and clears the move-in time; choosing ready-to-rent also
 * opens a date dialog that fills it. The submit button collects the vacant rooms and runs
 * UpdateStateEngine, whose callback either opens ScannerAct or returns the house id to the caller
 * before finishing.
 */
package com.teltavo.hlgy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.UpdateStateEngine;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.widget.dialog.BaseDialog;
import com.teltavo.hlgy.widget.dialog.BrithDayDialog;

/**
 * 设置房源出租状态页面
 */
public class HouseStateAct extends BaseActivity implements View.OnClickListener {
    /**
     * The three top-level state cards; each holds a "check" mark that clearView and setCheck
     * toggle to show the selection.
     */
    public View notRentView;
    public View readyRentView;
    public View alreadyRentView;
    /**
     * Created in initData, so onClick's submit relies on initData having run first.
     */
    private UpdateStateEngine updateState;
    /**
     * Earliest move-in time; non-empty only after a date is picked while ready-to-rent is
     * selected, since every state tap resets it.
     */
    private String inTime = "";
    private int houseId = 0;
    /**
     * Current top-level choice, seeded from the Intent and changed only by the card clicks; sent
     * as is on submit.
     */
    private int state = NOT_RENT;
    /**
     * Room indices received from the caller; a row whose index digit appears anywhere in this
     * string starts as vacant.
     */
    private String fenNums = "";
    private int roomNum = 0;
    /**
     * The same three values select both the top-level card and each room's radio button.
     */
    public static final int NOT_RENT = 0;
    public static final int READY_RENT = 1;
    public static final int ALREADY_RENT = 2;

    /**
     * One row per room, fixed at four; rooms beyond the fourth are neither shown nor reported.
     */
    private View[] fenRoomViews = new View[4];

    @Override
    public void setContentView() {
        setContentView(R.layout.act_house_state);
    }

    @Override
    public void initViews(View view) {
        initTitle(R.id.title_house_state, getString(R.string.title_house_state), View.VISIBLE, View.GONE, View.GONE);
        notRentView = findViewById(R.id.not_rent);
        readyRentView = findViewById(R.id.ready_rent);
        alreadyRentView = findViewById(R.id.already_rent);
        fenRoomViews[0] = findViewById(R.id.room1);
        fenRoomViews[1] = findViewById(R.id.room2);
        fenRoomViews[2] = findViewById(R.id.room3);
        fenRoomViews[3] = findViewById(R.id.room4);
        setTypeName(fenRoomViews[0], "主卧");
        setTypeName(fenRoomViews[1], "次卧1");
        setTypeName(fenRoomViews[2], "次卧2");
        setTypeName(fenRoomViews[3], "次卧3");
    }

    /**
     * Each room row includes the same layout, so the label is found by the shared roomType id
     * inside the given row.
     */
    private void setTypeName(View parentView, String typeName) {
        TextView roomType = (TextView) parentView.findViewById(R.id.roomType);
        roomType.setText(typeName);
    }

    @Override
    public void initListeners() {
        notRentView.setOnClickListener(HouseStateAct.this);
        readyRentView.setOnClickListener(HouseStateAct.this);
        alreadyRentView.setOnClickListener(HouseStateAct.this);
        // Submit button; handled in onClick together with the three state cards.
        findViewById(R.id.btn_issue).setOnClickListener(this);
    }

    /**
     * Looks up the radio button inside the given row, since every row reuses the same ids; a state
     * outside the three constants leaves the row unchanged.
     */
    private void setFenRoomState(View parentView, int state) {
        switch (state) {
            case NOT_RENT:
                ((RadioButton) parentView.findViewById(R.id.not_rent)).setChecked(true);
                break;
            case READY_RENT:
                ((RadioButton) parentView.findViewById(R.id.ready_rent)).setChecked(true);
                break;
            case ALREADY_RENT:
                ((RadioButton) parentView.findViewById(R.id.already_rent)).setChecked(true);
                break;
        }
    }

    /** Comma-separated indices of the rooms marked as not rented. */
    private String getFenRooms() {
        String notRent = "";
        // Both bounds are needed: rows exist only for four rooms, and only the first roomNum rows
        // are visible.
        for (int i = 0; i < fenRoomViews.length && i < roomNum; i++) {
            RadioGroup radioGroup = ((RadioGroup) fenRoomViews[i].findViewById(R.id.roomState));
            if (radioGroup.getCheckedRadioButtonId() == R.id.not_rent) {
                notRent += "," + i;
            }
        }
        // Nothing was collected, so the empty string is returned instead of stripping a comma.
        if (roomNum <= 0 || notRent.isEmpty()) {
            return notRent;
        }
        // Drops the leading comma: rooms 0 and 2 vacant build ",0,2", which becomes "0,2".
        notRent = notRent.substring(1, notRent.length());
        return notRent;
    }

    @Override
    public void initData() {
        // Missing extras fall back to house id 0, the not-rented state and zero rooms, which hides
        // every room row.
        houseId = getIntent().getIntExtra(AppConfig.HOUSEID, 0);
        state = getIntent().getIntExtra(AppConfig.houseState, NOT_RENT);
        fenNums = getIntent().getStringExtra(AppConfig.fenNums);
        roomNum = getIntent().getIntExtra(AppConfig.roomNum, 0);
        for (int i = 0; i < fenRoomViews.length; i++) {
            if (i < roomNum) {
                fenRoomViews[i].setVisibility(View.VISIBLE);
                // A substring test on the digit: with fenNums "0,2" and roomNum 3, rows 0 and 2
                // start vacant and row 1 starts as rented.
                if (fenNums.contains(i + "")) {
                    setFenRoomState(fenRoomViews[i], NOT_RENT);
                } else {
                    setFenRoomState(fenRoomViews[i], ALREADY_RENT);
                }
            } else {
                fenRoomViews[i].setVisibility(View.GONE);
            }
        }
        // Resets all three cards before marking the one that matches the incoming state.
        clearView();
        switch (state) {
            case NOT_RENT:
                setCheck(notRentView);
                break;
            case READY_RENT:
                setCheck(readyRentView);
                break;
            case ALREADY_RENT:
                setCheck(alreadyRentView);
                break;
        }
        updateState = new UpdateStateEngine() {

            @Override
            protected void onHandleComplete(String result) {
                Logger.e("修改出租状态返回结果：" + result);
                // Only the exact string "1" counts as success; any other reply keeps the page open
                // with a failure toast.
                if ("1".equals(result)) {
                    showToast("状态修改成功");
                    // Opened with an entry-type extra, the page continues to ScannerAct with the
                    // house id; otherwise it returns the id to the caller as RESULT_OK.
                    if (getIntent().getStringExtra(AppConfig.EnterType) != null) {
                        getExtras().putInt(AppConfig.HOUSEID, houseId);
                        startActivity(ScannerAct.class);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(AppConfig.HOUSEID, houseId);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                } else {
                    showToast("状态修改失败");
                }
            }
        };
    }

    /**
     * Unmarks all three cards by restoring a white background and hiding each check mark.
     */
    public void clearView() {
        notRentView.setBackgroundColor(Color.WHITE);
        notRentView.findViewById(R.id.check).setVisibility(View.GONE);
        readyRentView.setBackgroundColor(Color.WHITE);
        readyRentView.findViewById(R.id.check).setVisibility(View.GONE);
        alreadyRentView.setBackgroundColor(Color.WHITE);
        alreadyRentView.findViewById(R.id.check).setVisibility(View.GONE);
    }

    /**
     * Marks one card with the bordered background and its check mark; call clearView first so only
     * one stays marked.
     */
    public void setCheck(View v) {
        v.setBackgroundResource(R.drawable.house_state_border);
        v.findViewById(R.id.check).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_issue:
                // A ready-to-rent submit needs a move-in date, which the date dialog sets; other
                // states are sent with an empty time.
                if (state == READY_RENT && StringUtil.isEmpty(inTime)) {
                    showToast("请选择最早入住时间");
                } else {
                    String fenRooms = getFenRooms();
                    // Sends house id, state, move-in time and the comma-separated vacant room
                    // indices, for example "0,2".
                    updateState.execute(houseId, state, inTime, fenRooms);
                }
                break;
            case R.id.not_rent:
                clearView();
                // Clearing the time on every change keeps a date picked under ready-to-rent from
                // being sent with another state.
                inTime = "";
                state = NOT_RENT;
                setCheck(notRentView);
                break;
            case R.id.ready_rent:
                clearView();
                inTime = "";
                state = READY_RENT;
                setCheck(readyRentView);
                // Picking a date appends a midnight time, so "content" from the dialog becomes
                // "content 00:00:00"; closing the dialog without a date leaves the time empty and
                // blocks submit.
                BrithDayDialog dialog = new BrithDayDialog(this, null, new BaseDialog.OnFinishedListener() {
                    @Override
                    public void onFinish(String content) {
                        inTime = content + " 00:00:00";
                    }
                });
                dialog.show();
                break;
            case R.id.already_rent:
                clearView();
                inTime = "";
                state = ALREADY_RENT;
                setCheck(alreadyRentView);
                break;
        }
    }
}
