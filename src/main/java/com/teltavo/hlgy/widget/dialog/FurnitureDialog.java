/*
 * Shows three groups of toggle buttons, for furniture, jiadian and other items, each filled from a
 * string-array resource. Each group has a boolean array of the same length, indexed by the
 * position stored in each CheckBox's tag, and the change listeners keep it up to date. result can
 * be preset before the dialog is shown, so matching labels start checked. On OK the checked labels
 * are joined with commas, in group order, into result, which getResult returns.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.widget.XCFlowLayout;

public class FurnitureDialog extends BaseDialog {

    private String[] furniture;
    private boolean[] furnitureFlag;

    private String[] jiadian;
    private boolean[] jiadianFlag;

    private String[] other;
    private boolean[] otherFlag;

    /**
     * Hides the inherited context field; init sets this one, and the rest of the class reads it.
     */
    private Context context;
    
    /**
     * If OK is pressed with nothing checked, the previous value is kept.
     */
    public String result = "";

    public FurnitureDialog(Context context) {
        super(context);
        init(context);
    }

    public FurnitureDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public FurnitureDialog(Context context, String str) {
        super(context, str);
        init(context);
    }

    /**
     * All three constructors call this, so the label and flag arrays exist before onCreate builds
     * the views.
     */
    private void init(Context context) {
        this.context = context;
        furniture = context.getResources().getStringArray(R.array.furniture);
        furnitureFlag = new boolean[furniture.length];

        jiadian = context.getResources().getStringArray(R.array.jiadian);
        jiadianFlag = new boolean[jiadian.length];

        other = context.getResources().getStringArray(R.array.other);
        otherFlag = new boolean[other.length];
    }

    @Override
    protected void setCustomView() {
        setContentView(R.layout.dialog_furniture);
        initViews();
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each checked label is followed by a comma; for example, checked A and B give
                // "A,B,", and the last comma is cut below to leave "A,B".
                StringBuffer temp = new StringBuffer();
                for (int i = 0; i < furniture.length; i++) {
                    if (furnitureFlag[i]) {
                        temp.append(furniture[i] + ",");
                    }
                }

                for (int i = 0; i < jiadian.length; i++) {
                    if (jiadianFlag[i]) {
                        temp.append(jiadian[i] + ",");
                    }
                }

                for (int i = 0; i < other.length; i++) {
                    if (otherFlag[i]) {
                        temp.append(other[i] + ",");
                    }
                }
                
                if(temp.length() >= 1){
                    result = temp.substring(0, temp.length() - 1);
                    Log.e("sss", result);
                }
                
                dismiss();
            }
        });
    }

    private void initViews() {
        XCFlowLayout mFlowLayout = (XCFlowLayout) findViewById(R.id.furniture_flowlayout);
        XCFlowLayout mJiaDianFlowLayout = (XCFlowLayout) findViewById(R.id.jiadian_flowlayout);
        XCFlowLayout mOtherFlowLayout = (XCFlowLayout) findViewById(R.id.other_flowlayout);

        // Every button gets the same size, so each row holds about four buttons.
        int width = measureWidth();
        int height = measureHeight();

        // One params object is shared by every CheckBox in all three layouts.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.leftMargin = convertUnit(10);
        lp.topMargin = convertUnit(10);
        lp.bottomMargin = convertUnit(5);
        for (int i = 0; i < furniture.length; i++) {
            CheckBox view = new CheckBox(context);
            view.setText(furniture[i]);
            // setChecked runs before the listener is attached, so the flag is set here by hand.
            if(!StringUtil.isEmpty(result) && contains(furniture[i])){
                view.setChecked(true);
                furnitureFlag[i] = true;
            }
            // The tag lets each listener find its own flag without capturing the loop variable.
            view.setTag(i);
            setCommonStyle(view);
            mFlowLayout.addView(view, lp);

            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (Integer) buttonView.getTag();
                    furnitureFlag[index] = isChecked;
                }
            });
        }

        for (int i = 0; i < jiadian.length; i++) {
            CheckBox view = new CheckBox(context);
            view.setText(jiadian[i]);
            if(!StringUtil.isEmpty(result) && contains(jiadian[i])){
                view.setChecked(true);
                jiadianFlag[i] = true;
            }
            view.setTag(i);
            setCommonStyle(view);
            mJiaDianFlowLayout.addView(view, lp);

            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (Integer) buttonView.getTag();
                    jiadianFlag[index] = isChecked;
                }
            });
        }

        for (int i = 0; i < other.length; i++) {
            CheckBox view = new CheckBox(context);
            view.setText(other[i]);
            if(!StringUtil.isEmpty(result) && contains(other[i])){
                view.setChecked(true);
                otherFlag[i] = true;
            }
            view.setTag(i);
            setCommonStyle(view);
            mOtherFlowLayout.addView(view, lp);
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (Integer) buttonView.getTag();
                    otherFlag[index] = isChecked;
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void setCommonStyle(CheckBox view) {
        view.setGravity(Gravity.CENTER); // CheckBox的文字居中
        view.setTextColor(context.getResources().getColor(R.color.white));
        // The transparent button drawable hides the check box, so the background drawable alone
        // shows the checked state.
        view.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setBackgroundResource(R.drawable.btn_gender);
        view.setTextSize(13);
        view.setPadding(5, 0, 5, 5);
    }

    @SuppressWarnings("deprecation")
    private int measureWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Truncates to int before dividing; for a width of 1080 px at density 3, this gives (1080
        // - 180) / 4 = 225.
        int width = (int) (outMetrics.widthPixels - 60 * outMetrics.density) / 4;
        Log.e("sss", width + "-->" + outMetrics.widthPixels);
        return width;
    }

    @SuppressWarnings("deprecation")
    private int measureHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 35 dp in pixels; at density 2 this is 70.
        int height = (int) (35 * outMetrics.density);
        return height;
    }

    @SuppressWarnings("deprecation")
    private int convertUnit(int count) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Converts dp to pixels, truncating; 10 at density 2.75 gives 27.
        int convert = (int) (count * outMetrics.density);
        return convert;
    }
    
    /**
     * 得到值
     */
    public String getResult() {
        return result;
    }
    
    /**
     * Compares whole comma-separated entries, so "AB" in result does not match the label "A".
     */
    private boolean contains(String input){
        boolean temp = false;
        String[] entries = result.split(",");
        for(String res : entries){
            if(res.equals(input)){
                temp = true;
                break;
            }
        }
        return temp;
    }
}
