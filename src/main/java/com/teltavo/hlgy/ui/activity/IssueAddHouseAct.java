/*
 * Collects the details of a rental listing and either publishes it as new or updates an existing
 * one, depending on whether the launching intent carries a "house" extra. Plain rows are typed in,
 * while the address, layout, furniture, renovation and payment rows open dialogs whose dismiss
 * callbacks write the choice back into the row and into fields such as the region ids and roomNum.
 * The two rental-mode checkboxes keep methodFlag in step and decide which rent rows show. On
 * submit, checkInput gates the request, createHouseObject copies the form into house, an engine
 * sends it, and resultOperation handles the reply.
 */
package com.teltavo.hlgy.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.HousePicAdapter;
import com.teltavo.hlgy.adapter.HousePicShowAdapter;
import com.teltavo.hlgy.net.AddHouseEngine;
import com.teltavo.hlgy.net.UpdateHouseEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.ui.activity.uploadimage.AlbumActivity;
import com.teltavo.hlgy.ui.activity.uploadimage.GalleryActivity;
import com.teltavo.hlgy.ui.activity.uploadimage.helper.BitmapUtil;
import com.teltavo.hlgy.ui.activity.uploadimage.helper.ImageItem;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.widget.NoScrollGridView;
import com.teltavo.hlgy.widget.SettingMsgView;
import com.teltavo.hlgy.widget.dialog.BaseDialog;
import com.teltavo.hlgy.widget.dialog.CitySelectorDialog;
import com.teltavo.hlgy.widget.dialog.FurnitureDialog;
import com.teltavo.hlgy.widget.dialog.HouseLayoutDialog;
import com.teltavo.hlgy.widget.dialog.PayMethodDialog;
import com.teltavo.hlgy.widget.dialog.RenovationDialog;
import com.teltavo.hlgy.widget.dialog.SureBackDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows built from SettingMsgView report taps through onClickAllListener, while the submit button
 * and the title back view arrive through onClick; both dispatch on the view id.
 */
public class IssueAddHouseAct extends BaseActivity implements SettingMsgView.OnClickAllListener, View.OnClickListener {
    // 房源的出租方式，0 为未选 1 为全租 2 为分租 3 为全分
    private int methodFlag = 1;
    private SettingMsgView stAddress;
    private SettingMsgView stStreet;
    private EditText stFloor;
    private SettingMsgView stType;
    private EditText stAllFloor;
    private CheckBox hasLift;
    private SettingMsgView stArea;
    private SettingMsgView stFurniture;
    private SettingMsgView stRentMoney;
    private SettingMsgView stPayMethod;
    private SettingMsgView stRenovation;
    private SettingMsgView stPic;
    private Button btnIssueHouse;
    private CheckBox wholeRent;
    private CheckBox partRent;
    private NoScrollGridView gridView;
    private HousePicAdapter adapter;
    /**
     * Message codes the handler switches on: success sends the add or update request, and failed
     * deletes the files listed in imgPaths.
     */
    private final int success = 101;
    private final int failed = 102;
    /**
     * Region ids written by the city dialog's dismiss callback or loaded from an existing listing;
     * createHouseObject sends them as they are, so they stay 0 until one of those sets them.
     */
    private int mapProvinceId, mapCityId, mapDistrictId;
    /**
     * Numeric result of RenovationDialog, kept here because the renovation row itself only holds
     * the matching display text.
     */
    private int renovationId;
    private NoScrollGridView picShowGridView;
    private HousePicShowAdapter picShowAdapter;
    private LinearLayout subletMoney;
    // 相册选图与图片预览的请求码
    private static final int RESULT_LOAD_IMAGE = 1001;
    private static final int RESULT_SCAN_IMAGE = 1002;
    /**
     * Room count as a string, from the layout dialog or the loaded listing. Empty means no layout
     * has been chosen, and every reader then skips the per-room rent logic; otherwise it is parsed
     * with Integer.parseInt, so it must be a plain number.
     */
    private String roomNum = "";
    private String hallNum = "";
    /**
     * Paths of files that clearCachePic deletes when the handler receives the failed code.
     */
    private List<String> imgPaths = new ArrayList<>();
    /**
     * True while creating a new listing; initData sets it false when a listing arrives. It selects
     * the submit engine, the source of the city preselection and whether the cached listing count
     * grows.
     */
    private boolean isAdd = true;
    /**
     * Per-room rent rows: index 0 is the main room and indexes 1 to 3 the minor rooms, so at most
     * four rooms can be priced separately. setSubletRentMoney shows only the first roomNum of
     * them.
     */
    private SettingMsgView[] subletRentMoney = new SettingMsgView[4];
    /**
     * Listing being built; initData replaces it with the intent extra or a fresh object, and
     * createHouseObject overwrites its fields before every send.
     */
    private HlgyHouse house = new HlgyHouse();

    @Override
    public void setContentView() {
        setContentView(R.layout.act_add_house);
    }

    @Override
    public void initViews(View view) {
        // The selection list is static and outlives this screen, so it is emptied here so the form
        // starts with no photos picked.
        BitmapUtil.tempSelectBitmap.clear();
        initTitle(R.id.title_add_house, getRes(R.string.title_add_house), View.VISIBLE, View.GONE, View.GONE);
        stAddress = (SettingMsgView) findViewById(R.id.st_address);
        stStreet = (SettingMsgView) findViewById(R.id.st_street);
        stFloor = (EditText) findViewById(R.id.st_floor);
        // Both floor fields use the phone keypad, and their text is later parsed with
        // Integer.parseInt in checkInput and createHouseObject.
        stFloor.setInputType(InputType.TYPE_CLASS_PHONE);
        stAllFloor = (EditText) findViewById(R.id.st_all_floor);
        stAllFloor.setInputType(InputType.TYPE_CLASS_PHONE);
        stType = (SettingMsgView) findViewById(R.id.st_type);
        stArea = (SettingMsgView) findViewById(R.id.st_area);
        stFurniture = (SettingMsgView) findViewById(R.id.st_furniture);
        stRentMoney = (SettingMsgView) findViewById(R.id.st_rent_money);
        stPayMethod = (SettingMsgView) findViewById(R.id.st_pay_method);
        stRenovation = (SettingMsgView) findViewById(R.id.st_renovation);
        stPic = (SettingMsgView) findViewById(R.id.st_pic);
        hasLift = (CheckBox) findViewById(R.id.bt_has_lift);
        stAddress.setEditHint(R.string.hint_address);
        stAddress.canNotEdit();
        stStreet.setEditHint(R.string.hint_street);
        stStreet.hidenRight();
        stType.setEditHint(R.string.hint_type);
        stType.canNotEdit();
        stArea.setEditHint(R.string.hint_area);
        stArea.ed_item.setInputType(InputType.TYPE_CLASS_PHONE);
        stArea.rightShowText(R.string.unit_area);
        stFurniture.setEditHint(R.string.hint_furniture);
        stFurniture.canNotEdit();
        stRentMoney.setEditHint(R.string.hint_rent_money);
        stRentMoney.rightShowText(R.string.unit_rent_monry);
        stRentMoney.ed_item.setInputType(InputType.TYPE_CLASS_PHONE);
        stPayMethod.setEditHint(R.string.hint_pay_method);
        stPayMethod.canNotEdit();
        stPic.setEditHint(R.string.hint_upload_pic);
        stPic.canNotEdit();
        stRenovation.setEditHint(R.string.hint_renovation);
        stRenovation.canNotEdit();
        btnIssueHouse = (Button) findViewById(R.id.btn_addHouse_issue);
        wholeRent = (CheckBox) findViewById(R.id.bt_whole_rent);
        partRent = (CheckBox) findViewById(R.id.bt_sublet_rent);
        gridView = (NoScrollGridView) findViewById(R.id.pic_list);
        // A transparent selector removes the default highlight drawn over a tapped grid cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new HousePicAdapter(this);
        gridView.setAdapter(adapter);
        picShowGridView = (NoScrollGridView) findViewById(R.id.pic_show_list);
        subletMoney = (LinearLayout) findViewById(R.id.subletMoney);
        subletRentMoney[0] = (SettingMsgView) findViewById(R.id.st_host);
        subletRentMoney[1] = (SettingMsgView) findViewById(R.id.st_minor1);
        subletRentMoney[2] = (SettingMsgView) findViewById(R.id.st_minor2);
        subletRentMoney[3] = (SettingMsgView) findViewById(R.id.st_minor3);
        // Minor-room hints carry their index: row 1 shows the minor-room hint followed by 1, row 3
        // the same hint followed by 3.
        for (int i = 0; i < subletRentMoney.length; i++) {
            if (i == 0) {
                subletRentMoney[i].setEditHint(R.string.hint_host_rent_money);
            } else {
                subletRentMoney[i].setEditHint(getResources().getString(R.string.hint_minor_rent_money) + i);
            }
            subletRentMoney[i].rightShowText(R.string.unit_rent_monry);
            subletRentMoney[i].ed_item.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    @Override
    public void initListeners() {
        btnIssueHouse.setOnClickListener(this);
        stAddress.setOnClickAllListener(this);
        stStreet.setOnClickAllListener(this);
        stFurniture.setOnClickAllListener(this);
        stPayMethod.setOnClickAllListener(this);
        stType.setOnClickAllListener(this);
        stRenovation.setOnClickAllListener(this);
        stPic.setOnClickAllListener(this);
        stPic.setOnClickAllListener(this);
        titleBack.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // An index below the image count is a tap on an existing photo and opens the
                // preview at that position, passed as a string; any index at or past the count
                // opens the album to pick more. Both come back through onActivityResult.
                if (index < adapter.getImages().size()) {
                    Intent intent = new Intent(IssueAddHouseAct.this,
                            GalleryActivity.class);
                    intent.putExtra("position", "" + index);
                    startActivityForResult(intent, RESULT_SCAN_IMAGE);

                } else {
                    Intent intent = new Intent(IssueAddHouseAct.this,
                            AlbumActivity.class);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                }
            }
        });

        // methodFlag is recomputed from both boxes on every change: whole only gives 1, part only
        // 2, both 3, neither 0. The single rent row is visible exactly while whole rent is
        // checked.
        wholeRent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (partRent.isChecked()) {
                        methodFlag = 3;

                    } else {

                        methodFlag = 1;
                    }
                    stRentMoney.setVisibility(View.VISIBLE);
                } else {
                    if (partRent.isChecked()) {
                        methodFlag = 2;
                    } else {
                        methodFlag = 0;
                    }
                    stRentMoney.setVisibility(View.GONE);
                }
                setCheckBoxEnable();
            }
        });
        partRent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (wholeRent.isChecked()) {
                        methodFlag = 3;
                    } else {
                        methodFlag = 2;
                    }
                    // The per-room block appears only once a layout has set roomNum; until then it
                    // stays hidden, and the layout dialog's dismiss callback shows it later if
                    // part rent is still checked.
                    if (!StringUtil.isEmpty(roomNum))
                        subletMoney.setVisibility(View.VISIBLE);
                } else {
                    if (wholeRent.isChecked()) {

                        methodFlag = 1;
                    } else {

                        methodFlag = 0;
                    }
                    subletMoney.setVisibility(View.GONE);
                }
                setCheckBoxEnable();
            }
        });
    }

    /**
     * Disables the box that is the only one checked, so it cannot be unticked and at least one
     * rental mode stays selected. With only part rent checked (flag 2), part rent is disabled and
     * whole rent stays enabled; with both (flag 3) or neither (flag 0), both stay enabled.
     */
    private void setCheckBoxEnable() {
        if (methodFlag == 1) {
            wholeRent.setEnabled(false);
            partRent.setEnabled(true);
        } else if (methodFlag == 2) {
            partRent.setEnabled(false);
            wholeRent.setEnabled(true);
        } else {
            wholeRent.setEnabled(true);
            partRent.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        // A listing passed under "house" switches the screen to edit mode and fills the form; with
        // none, a fresh object is used and isAdd stays true. setCheckBoxEnable runs afterwards in
        // both cases so the boxes match methodFlag.
        house = (HlgyHouse) getIntent().getSerializableExtra("house");
        if (house != null) {
            isAdd = false;
            setDefault();
        } else {
            house = new HlgyHouse();
        }
        setCheckBoxEnable();
    }

    public void setDefault() {
        // roomNum is set before the checkboxes change, because the part-rent listener fired by
        // setChecked only shows the per-room block when roomNum is non-empty.
        roomNum = house.getRoomNum();
        hallNum = house.getHallNum();
        // 分租房几租另几的钱数设置
        setSubletRentMoney();
        // setChecked fires the checkbox listeners, which recompute methodFlag and the row
        // visibility; a rental mode other than 1, 2 or 3 leaves both boxes untouched.
        switch (house.getRentalMode()) {
            case 1:// 全租
                wholeRent.setChecked(true);
                partRent.setChecked(false);
                break;
            case 2:// 分租
                wholeRent.setChecked(false);
                partRent.setChecked(true);
                break;
            case 3:// 全分
                wholeRent.setChecked(true);
                partRent.setChecked(true);
                break;
        }
        mapProvinceId = house.getMapProvinceId();
        mapCityId = house.getMapCityId();
        mapDistrictId = house.getMapDistrictId();
        stAddress.setEditText(house.getPCD(this));
        stStreet.setEditText(house.getHouseAddress());
        stFloor.setText(house.getHouseSmall() + "");
        stAllFloor.setText(house.getHouseBig() + "");
        // Only the stored value "0" is acted on; any other value leaves the lift box in its
        // current state.
        if ("0".equals(house.getHasLift())) {
            hasLift.setChecked(false);
        }
        stType.setEditText(house.getHouseLayoutString());
        stArea.setEditText(house.getHouseSize());
        stFurniture.setEditText(house.getHouseInfo());
        renovationId = house.getHouseRenovation();
        stRenovation.setEditText(getString(RenovationDialog.getResultStringId(house.getHouseRenovation())));
        stRentMoney.setEditText(house.getHousePrice() + "");
        stPayMethod.setEditText(house.getDepositFs());
        // Photos already stored with the listing go into a separate grid through
        // HousePicShowAdapter, and the photo row's hint changes; newly picked images go to the
        // other grid.
        if (house.getHouseImgs() != null && house.getHouseImgs().size() > 0) {
            picShowAdapter = new HousePicShowAdapter(this, house.getHouseImgs());
            picShowGridView.setVisibility(View.VISIBLE);
            picShowGridView.setAdapter(picShowAdapter);
            stPic.setEditHint(R.string.hint_re_upload);
        }
        // 分租房的租金设置
        if (!StringUtil.isEmpty(roomNum)) {
            if (partRent.isChecked()) {
                // The switch has no breaks, so it fills from the highest room down: roomNum "3"
                // sets rows 2, 1 and 0 from price2, price1 and the main price. Counts outside 1 to
                // 4 fill nothing.
                switch (Integer.parseInt(roomNum)) {
                    case 4:
                        subletRentMoney[3].setEditText(house.getPrice3() + "");

                    case 3:
                        subletRentMoney[2].setEditText(house.getPrice2() + "");
                    case 2:
                        subletRentMoney[1].setEditText(house.getPrice1() + "");
                    case 1:
                        subletRentMoney[0].setEditText(house.getThemainPrice() + "");
                }
            }
        }

        // The whole-rent row's visibility is set once more from the final state of the whole-rent
        // box.
        if (wholeRent.isChecked()) {
            stRentMoney.setVisibility(View.VISIBLE);
        } else {
            stRentMoney.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickAllListener(SettingMsgView view) {
        switch (view.getId()) {
            case R.id.st_address:
                CitySelectorDialog citySelectorDialog = new CitySelectorDialog(this);
                // The callback copies the dialog's address and ids however the dialog was closed.
                citySelectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CitySelectorDialog temp = (CitySelectorDialog) dialog;
                        stAddress.setEditText(temp.getAddress());
                        mapProvinceId = temp.getProvinceId();
                        mapCityId = temp.getCityId();
                        mapDistrictId = temp.getDistrictId();
                    }
                });
                // Preselection happens only once an address is shown: an edited listing starts
                // from its stored ids, a new one from the ids picked earlier on this screen.
                if (!StringUtil.isEmpty(stAddress.getEditString())) {
                    if (!isAdd) {
                        citySelectorDialog.selectProvince = house.getMapProvinceId();
                        citySelectorDialog.selectCity = house.getMapCityId();
                        citySelectorDialog.selectDistrict = house.getMapDistrictId();
                    } else {
                        citySelectorDialog.selectProvince = mapProvinceId;
                        citySelectorDialog.selectCity = mapCityId;
                        citySelectorDialog.selectDistrict = mapDistrictId;
                    }
                }
                citySelectorDialog.show();
                break;
            case R.id.st_type:
                HouseLayoutDialog houseLayoutDialog = new HouseLayoutDialog(this);
                houseLayoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        HouseLayoutDialog temp = (HouseLayoutDialog) dialog;
                        stType.setEditText(temp.getResult());
                        // Picking a layout updates roomNum, resizes the per-room rows and shows
                        // them straight away if part rent is already checked.
                        roomNum = temp.getRoom();
                        hallNum = temp.getHall();
                        setSubletRentMoney();
                        if (partRent.isChecked())
                            subletMoney.setVisibility(View.VISIBLE);
                    }
                });
                String houselayout = stType.getEditString();
                if (!StringUtil.isEmpty(houselayout)) {
                    // Turns the layout text into two digits: for text such as "2室1厅" both words
                    // are removed, leaving 21, so selectRoom is 21 / 10 - 1 = 1 and selectHall is
                    // 21 % 10 - 1 = 0, both zero-based. This arithmetic relies on both counts
                    // being single digits.
                    int houseNum = Integer.parseInt(houselayout.replace("室", "").replace("厅", ""));
                    houseLayoutDialog.selectRoom = houseNum / 10 - 1;
                    houseLayoutDialog.selectHall = houseNum % 10 - 1;
                }
                houseLayoutDialog.show();
                break;
            case R.id.st_furniture:
                FurnitureDialog furnitureDialog = new FurnitureDialog(this);
                furnitureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        FurnitureDialog temp = (FurnitureDialog) dialog;
                        stFurniture.setEditText(temp.getResult());
                    }
                });
                // The row's current text is handed to the dialog as its starting result.
                String furni = stFurniture.getEditString();
                if (!StringUtil.isEmpty(furni)) {
                    furnitureDialog.result = furni;
                }
                furnitureDialog.show();
                break;
            case R.id.st_renovation:
                RenovationDialog renovationDialog = new RenovationDialog(this);
                renovationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        RenovationDialog temp = (RenovationDialog) dialog;
                        renovationId = temp.getResult();
                        stRenovation.setEditText(getString(temp.getResultStringId()));
                    }
                });
                // setSelected receives the shown text, not renovationId.
                String renovations = stRenovation.getEditString();
                if (!StringUtil.isEmpty(renovations)) {
                    renovationDialog.setSelected(renovations);
                }
                renovationDialog.show();
                break;
            case R.id.st_pay_method:
                PayMethodDialog payMethodDialog = new PayMethodDialog(this);
                payMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PayMethodDialog temp = (PayMethodDialog) dialog;
                        stPayMethod.setEditText(temp.getResult());
                    }
                });
                String depositFs = stPayMethod.getEditString();
                if (!StringUtil.isEmpty(depositFs)) {
                    // Splits the payment text into deposit and pay parts: "押1付3" first loses 押,
                    // then 付 becomes a comma, giving "1,3", so split[0] is "1" and split[1] is
                    // "3".
                    String[] split = depositFs.replace("押", "").replace("付", ",").split(",");
                    payMethodDialog.selectDeposit = payMethodDialog.getDepositIndex(split[0]);
                    payMethodDialog.selectPay = payMethodDialog.getPayIndex(split[1]);
                }
                payMethodDialog.show();
                break;
            // Hides the photo row, shows the picker grid and goes straight to the album.
            case R.id.st_pic:
                stPic.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(this, AlbumActivity.class);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike, and a result other than RESULT_OK leaves the grid
        // as it was.
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
            case RESULT_SCAN_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Clearing first keeps images from doubling, since the loop below re-adds
                    // every selected image, including those already shown.
                    adapter.clearImages();
                    // The adapter is rebuilt from the shared static selection list each time the
                    // album or the preview returns OK. initViews clears that list so an earlier
                    // screen's picks don't carry over.
                    for (int i = 0; i < BitmapUtil.tempSelectBitmap.size(); i++) {
                        ImageItem imageItem = BitmapUtil.tempSelectBitmap.get(i);
                        adapter.addImage(imageItem.getImagePath(), imageItem.getBitmap());
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Runs on the main thread and acts on the success and failed codes; loading is dismissed after
     * any message, including codes it does not otherwise handle.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case success:
                    if (isAdd)
                        addHouse();
                    else
                        updateHouse();
                    break;
                case failed:
                    clearCachePic();
                    break;
            }
            dismissLoading();
        }
    };

    /**
     * createHouseObject runs first so the engine sends the current form, and the reply string goes
     * to resultOperation.
     */
    protected void updateHouse() {
        createHouseObject();
        UpdateHouseEngine updateHouseEngine = new UpdateHouseEngine() {
            @Override
            protected void onHandleComplete(String result) {
                Logger.e("更新结果" + result);
                resultOperation(result);
            }
        };
        updateHouseEngine.execute(house);
    }

    /**
     * Same flow as updateHouse but with AddHouseEngine; here a successful reply is read as the new
     * listing's id.
     */
    private void addHouse() {
        createHouseObject();
        AddHouseEngine addHouseEngine = new AddHouseEngine() {
            @Override
            protected void onHandleComplete(String result) {
                Logger.e("发布结果" + result);
                resultOperation(result);
            }
        };
        addHouseEngine.execute(house);
    }

    /**
     * Deletes every path in imgPaths whose file still exists; a null or empty list does nothing.
     */
    private void clearCachePic() {
        if (imgPaths != null && imgPaths.size() != 0) {
            for (int i = 0; i < imgPaths.size(); i++) {

                File file = new File(imgPaths.get(i));
                if (file.exists()) {
                    file.delete();
                }

            }
        }
    }

    /**
     * The fallthrough walks from the room count down to row 0, so every visible per-room row must
     * be filled: with roomNum "2", rows 1 and 0 are checked. Once a row is empty, complete stays
     * false for the remaining cases.
     */
    private boolean checkInput() {
        boolean complete = true;
        if (!StringUtil.isEmpty(roomNum) && partRent.isChecked()) {
            switch (Integer.parseInt(roomNum)) {
                case 4:
                    if (complete) {
                        if (!StringUtil.isEmpty(subletRentMoney[3].getEditString()))
                            complete = true;
                        else
                            complete = false;
                    }
                case 3:
                    if (complete) {
                        if (!StringUtil.isEmpty(subletRentMoney[2].getEditString()))
                            complete = true;
                        else
                            complete = false;
                    }
                case 2:
                    if (complete) {
                        if (!StringUtil.isEmpty(subletRentMoney[1].getEditString()))
                            complete = true;
                        else
                            complete = false;
                    }
                case 1:
                    if (complete) {
                        if (!StringUtil.isEmpty(subletRentMoney[0].getEditString()))
                            complete = true;
                        else
                            complete = false;
                    }
            }
        }
        // Address, street, layout, both floors, area and payment method are required; furniture,
        // renovation, photos and the whole-rent price are not checked here.
        if (!complete || StringUtil.isEmpty(stAddress.getEditString())
                || StringUtil.isEmpty(stStreet.getEditString()) || StringUtil.isEmpty(stType.getEditString())
                || StringUtil.isEmpty(stFloor.getText().toString()) || StringUtil.isEmpty(stAllFloor.getText().toString())
                || StringUtil.isEmpty(stArea.getEditString())
                || StringUtil.isEmpty(stPayMethod.getEditString())) {
            showToast("请输入完整信息");
            return false;
        }
        // Equal floors pass; only a total below the current floor is rejected, for example total 5
        // with current 6.
        if (Integer.parseInt(stAllFloor.getText().toString()) < Integer.parseInt(stFloor.getText().toString())) {
            showToast("当前楼层必须小于总楼层");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addHouse_issue:
                if (!checkInput())
                    return;
                // The loading indicator shown here is hidden in resultOperation once the engine
                // replies.
                showLoading();
                if (isAdd) {
                    addHouse();
                } else {
                    updateHouse();
                }
                break;
            case R.id.im_title_back:
                goBack();
                break;
        }
    }

    /**
     * Copies the form into house. Empty numeric fields become 0 (area becomes "0"), while
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private void createHouseObject() {
        // A cached login must exist, since its id is written as the listing's owner.
        UserInfo userInfo = AppCache.getLoginInfo(this);
        house.setUserIdT(userInfo.getId());
        house.setRentalMode(methodFlag);
        house.setMapProvinceId(mapProvinceId);
        house.setMapCityId(mapCityId);
        house.setMapDistrictId(mapDistrictId);
        house.setHouseAddress(stStreet.getEditString());
        house.setHouseType(stType.getEditString());
        String currentFloor = stFloor.getText().toString();
        house.setHouseSmall(StringUtil.isEmpty(currentFloor) ? 0 : Integer.parseInt(currentFloor));
        String allFloor = stAllFloor.getText().toString();
        house.setHouseBig(StringUtil.isEmpty(allFloor) ? 0 : Integer.parseInt(allFloor));
        house.setHasLift(hasLift.isChecked() ? "1" : "0");
        String houseSize = stArea.getEditString();
        house.setHouseSize(StringUtil.isEmpty(houseSize) ? "0" : houseSize);
        house.setHouseRenovation(renovationId);
        String rentMoney = stRentMoney.getEditString();
        house.setHousePrice(StringUtil.isEmpty(rentMoney) ? 0 : Integer.parseInt(rentMoney));
        house.setHouseInfo(stFurniture.getEditString());
        house.setDepositFs(stPayMethod.getEditString());
        house.setHousePaths(adapter.getImages());
        house.setRoomNum(roomNum);
        house.setHallNum(hallNum);
        // Per-room prices are written only in part-rent mode with a layout chosen, falling through
        // from the room count down. fenNums becomes "0,1,2,3" for any count from 1 to 4 and stays
        // empty for other counts.
        if (!StringUtil.isEmpty(roomNum) && partRent.isChecked()) {
            String fenNums = "";
            switch (Integer.parseInt(roomNum)) {
                case 4:
                    house.setPrice3(Integer.parseInt(subletRentMoney[3].getEditString()));
                case 3:
                    house.setPrice2(Integer.parseInt(subletRentMoney[2].getEditString()));
                case 2:
                    house.setPrice1(Integer.parseInt(subletRentMoney[1].getEditString()));
                case 1:
                    house.setThemainPrice(Integer.parseInt(subletRentMoney[0].getEditString()));
                    fenNums = "0,1,2,3";
            }
            house.setFenNums(fenNums);
        }
    }

    /**
     * Any non-null reply other than "0" counts as success.
     */
    private void resultOperation(String result) {
        dismissLoading();
        if (result != null && !"0".equals(result)) {
            showToast("成功");
            UserInfo info = AppCache.getLoginInfo(this);
            // On an add, the cached published-listing count is increased by one and saved back, so
            // later screens that read the login cache see the new total.
            int count = Integer.parseInt(info.getFbnumber());
            // With a cached count of "5", an add stores "6" and an update stores "5" again; the
            // cached value must be numeric for parseInt.
            info.setFbnumber((isAdd ? ++count : count) + "");
            AppCache.saveLoginInfo(this, info);
            // An add takes the new id from the reply itself, so that reply must be numeric; an
            // update reuses the listing's own id.
            if (isAdd)
                getExtras().putInt(AppConfig.HOUSEID, Integer.parseInt(result));
            else
                getExtras().putInt(AppConfig.HOUSEID, house.getHouseId());
            // The id and entry type are put into getExtras before HouseStateAct starts, and finish
            // then closes this form.
            getExtras().putString(AppConfig.EnterType, "addHouse");
            startActivity(HouseStateAct.class);
            finish();
        } else {
            showToast("失败");
        }
    }

    /**
     * Hides all four per-room rows, then shows the first roomNum of them, so roomNum "2" shows
     * rows 0 and 1. An empty roomNum leaves the rows as they are.
     */
    private void setSubletRentMoney() {
        if (!StringUtil.isEmpty(roomNum)) {
            int rooms = Integer.parseInt(roomNum);
            Logger.e("开始设置分租租金－》" + rooms);
            for (SettingMsgView view : subletRentMoney) {
                view.setVisibility(View.GONE);
            }
            for (int i = 0; i < rooms; i++) {
                subletRentMoney[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The screen closes only when the confirm dialog reports finish; dismissing the dialog keeps
     * the form open.
     */
    private void goBack() {
        SureBackDialog backDialog = new SureBackDialog(this, new BaseDialog.OnFinishedListener() {
            @Override
            public void onFinish(String content) {
                IssueAddHouseAct.this.finish();
            }
        });
        backDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses go through the same confirm dialog and are consumed; every other key
        // returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            goBack();

            return true;
        }
        return false;
    }
}
