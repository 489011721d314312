/*
 * Scanning screen that looks up either houses or tenants and animates the number found. The entry
 * type picks the mode and the request runs in initData. Its callback stores the parsed list in the
 * static AppConfig.houses or AppConfig.tenants, then posts the count to handler as the message
 * code. The handler drives RiseNumberTextView up to that count; when the animation ends,
 * onEndFinish stops the scanner effect and enables the detail button unless no match was found.
 * The button then opens HouseListAct or TenantListAct and closes this screen.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.ScanHouseHostEngin;
import com.teltavo.hlgy.net.ScanTenantEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.HlgyTenant;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.widget.ScannerView;
import com.teltavo.hlgy.widget.risenumber.RiseNumberTextView;

/**
 * @Description 扫描
 */
public class ScannerAct extends BaseActivity implements RiseNumberTextView.EndListener, View.OnClickListener {

    private RiseNumberTextView matching_count;

    private boolean            isScanHouse = false;
    private int                magdebrugId;

    private Button btnLookDetail;
    private TextView Scanning;
    private ScannerView scannerView;

    @Override
    public void setContentView() {
        setContentView(R.layout.act_scanner);
    }

    @Override
    public void initViews(View view) {
        Intent intent = getIntent();
        String enterType = intent.getStringExtra(AppConfig.EnterType);
        magdebrugId = intent.getIntExtra(AppConfig.MAGDEBRUGID, -1);
        String title = "";
        // Only the entry flag from IssueRentHouseAct selects house mode; any other or missing type
        // scans tenants.
        if (IssueRentHouseAct.enterFlag.equals(enterType)) {
            isScanHouse = true;
        }
        if (isScanHouse) {
            title = getString(R.string.title_scan_house);
            TextView tv_ScanType=(TextView) findViewById(R.id.scanType);
            tv_ScanType.setText(R.string.house);
        } else {
            title = getString(R.string.title_scan_tenant);
            TextView tv_ScanType=(TextView) findViewById(R.id.scanType);
            tv_ScanType.setText(R.string.tenant);
        }
        initTitle(R.id.title_scan_house, title, View.VISIBLE, View.GONE, View.GONE);
        Scanning=(TextView)findViewById(R.id.scanning);
        scannerView=(ScannerView)findViewById(R.id.scanner_view);
        // Clearing the will-not-draw flag lets the view's own onDraw run, so the scanning effect
        // is painted.
        scannerView.setWillNotDraw(false);
        scannerView.setSearching(true);

        btnLookDetail=(Button)findViewById(R.id.loook_detail);
        // The detail button stays disabled until the count animation ends.
        btnLookDetail.setEnabled(false);
        btnLookDetail.setBackgroundResource(R.drawable.shape_loginbutton);

        matching_count = (RiseNumberTextView) findViewById(R.id.matching_count);
    }

    @Override
    public void initListeners() {

        btnLookDetail.setOnClickListener(this);

        matching_count.setOnEndListener(this);
    }

    @Override
    public void initData() {
        if (isScanHouse) {
            ScanHouseHostEngin scanHouse = new ScanHouseHostEngin() {

                @Override
                protected void onHandleComplete(String result) {
                    Logger.e("扫描房东结果：" + result);
                    AppConfig.houses = GsonUtil.stringToArray(result, HlgyHouse[].class);
                    // A null or empty parsed list clears canTurn and posts 0, so the counter stays
                    // at zero and the button remains disabled.
                    if (AppConfig.houses != null && AppConfig.houses.size() > 0) {
                        handler.sendEmptyMessage(AppConfig.houses.size());
                    }else{
                    	canTurn=false;
                    	handler.sendEmptyMessage(0);
                    }
                }
            };
            // Houses are looked up by the MAGDEBRUGID extra and tenants below by HOUSEID; a
            // missing extra is sent as "0".
            scanHouse.execute(getIntent().getIntExtra(AppConfig.MAGDEBRUGID, 0)+"");
        } else {
            ScanTenantEngine scanTenant = new ScanTenantEngine() {

                @Override
                protected void onHandleComplete(String result) {
                    Logger.e("扫描房客结果：" + result);
                    // A null reply is handled the same as an empty list.
                    if (result != null) {
                        AppConfig.tenants = GsonUtil.stringToArray(result, HlgyTenant[].class);
                        if (AppConfig.tenants != null && AppConfig.tenants.size() > 0) {
                            handler.sendEmptyMessage(AppConfig.tenants.size());
                        }else{
                        	canTurn=false;
                        	handler.sendEmptyMessage(0);
                        }
                    } else {
                        canTurn=false;
                        handler.sendEmptyMessage(0);
                    }
                }
            };
            scanTenant.execute(getIntent().getIntExtra(AppConfig.HOUSEID, 0)+"");
        }
    }


    @Override
    public void onEndFinish() {
        // canTurn is cleared only by an empty result, so any match found enables the button and
        // swaps its background.
        if(canTurn){
        	btnLookDetail.setEnabled(true);
        	btnLookDetail.setBackgroundResource(R.drawable.btn_login);
        }else{
        	btnLookDetail.setEnabled(false);
        }
        Scanning.setText(R.string.scanOver);
        scannerView.setSearching(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loook_detail:
                // Clicks are ignored while the counter is still rising.
                if (!matching_count.isRunning()) {
                    if (isScanHouse) {
                        startActivity(HouseListAct.class);
                        finish();
                    } else {
                        startActivity(TenantListAct.class);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    public boolean canTurn=true; 
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what is the match count, so three houses make the number rise to 3 over five
            // seconds before the end listener is called.
            matching_count.withNumber(msg.what);
            matching_count.setDuration(5000L);
            matching_count.start();
        }

    };

}
