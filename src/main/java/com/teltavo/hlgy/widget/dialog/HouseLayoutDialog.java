/*
 * A picker for the number of rooms and halls: two wheels share one adapter over "1" to "4". A
 * finished scroll stores the wheel's index in selectRoom or selectHall, and getResult, getRoom and
 * getHall map those indices back to values after OK closes the dialog.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.widget.wheel.OnWheelScrollListener;
import com.teltavo.hlgy.widget.wheel.WheelView;
import com.teltavo.hlgy.widget.wheel.adapter.ArrayWheelAdapter;

public class HouseLayoutDialog extends BaseDialog implements OnWheelScrollListener {


    private WheelView wheelHall, wheelRoom;

    /**
     * Index i shows the value i + 1, so index 0 means "1".
     */
    private String[] methods = new String[] { "1", "2", "3", "4" };

    /**
     * Public so a caller can preset the index before showing the dialog; initViews moves the wheel
     * there.
     */
    public int selectRoom = 0;

    public int selectHall = 0;

    public HouseLayoutDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void setCustomView() {
        setContentView(R.layout.dialog_house_layout);
        initViews();
    }

    private void initViews() {
        wheelRoom = (WheelView) findViewById(R.id.wheelView_room);
        wheelHall = (WheelView) findViewById(R.id.wheelView_hall);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, methods);

        wheelHall.setViewAdapter(adapter);
        wheelHall.addScrollingListener(this);
        wheelHall.setBackgroundColor(Color.WHITE);
        wheelHall.setCurrentItem(selectHall);
        wheelRoom.setViewAdapter(adapter);
        wheelRoom.addScrollingListener(HouseLayoutDialog.this);
        wheelRoom.setBackgroundColor(Color.WHITE);
        wheelRoom.setCurrentItem(selectRoom);
        
        // OK only closes the dialog; the caller reads the result through the getters.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wheelView_room:
                selectRoom = wheel.getCurrentItem();
                break;
            case R.id.wheelView_hall:
                selectHall = wheel.getCurrentItem();
                break;
            default:
                break;
        }
    }

    public String getResult() {
        // With selectRoom 2 and selectHall 1, this gives "3室2厅".
        return methods[selectRoom] + "室" + methods[selectHall] + "厅";
    }
    
    public String getRoom(){
        return methods[selectRoom];
    }
    
    public String getHall(){
        return methods[selectHall];
    }
    
}
