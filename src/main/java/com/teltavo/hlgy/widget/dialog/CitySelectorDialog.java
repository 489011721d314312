/*
 * A three-level picker for province, city and district that reuses the birthday layout's three
 * wheels. The constructor loads all provinces. setCityView loads the chosen province's cities and
 * calls setDistrictView, which loads that city's districts and writes the joined names into the
 * title. selectProvince, selectCity and selectDistrict hold positions in the loaded arrays. A
 * caller may preset them with ids before the dialog is shown; a non-zero preset is mapped to a
 * position by the matching find method. After OK, the caller reads getAddress or the id getters.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.db.dao.CityDao;
import com.teltavo.hlgy.db.dao.DistrictDao;
import com.teltavo.hlgy.db.dao.ProvinceDao;
import com.teltavo.hlgy.db.model.City;
import com.teltavo.hlgy.db.model.District;
import com.teltavo.hlgy.db.model.Province;
import com.teltavo.hlgy.widget.wheel.OnWheelScrollListener;
import com.teltavo.hlgy.widget.wheel.WheelView;
import com.teltavo.hlgy.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.List;

public class CitySelectorDialog extends BaseDialog implements OnWheelScrollListener {


    private WheelView wheelViewProvince, wheelViewCity, wheelViewDistrict;

    private ArrayWheelAdapter<Province> provinceAdapter;

    private ArrayWheelAdapter<City> cityAdapter;

    private ArrayWheelAdapter<District> districtAdapter;

    private List<Province> provinces;

    private Province[] provinceArray;

    private City[] cityArray;

    private District[] districtArray;

    private TextView title;

    private String hometown = "";

    /**
     * Before the dialog is shown, a non-zero value is read as a province id; after setup it is a
     * position in provinceArray.
     */
    public int selectProvince = 0;

    public int selectCity = 0;

    public int selectDistrict = 0;

    public CitySelectorDialog(Context context) {
        super(context);
        this.context = context;

        // Loaded in the constructor so the list is ready when onCreate builds the wheels.
        provinces = ProvinceDao.getInstance(context).findAllProvinces();
    }

    @Override
    protected void setCustomView() {
        // The year, month and day wheel ids stand for the province, city and district wheels.
        setContentView(R.layout.dialog_checkbrith);
        initViews();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.select_title);
        wheelViewProvince = (WheelView) findViewById(R.id.wheelView_year);

        provinceArray = new Province[provinces.size()];
        provinces.toArray(provinceArray);

        provinceAdapter = new ArrayWheelAdapter<Province>(context, provinceArray);

        wheelViewProvince.setViewAdapter(provinceAdapter);
        wheelViewProvince.addScrollingListener(CitySelectorDialog.this);

        wheelViewCity = (WheelView) findViewById(R.id.wheelView_month);
        wheelViewDistrict = (WheelView) findViewById(R.id.wheelView_day);

        if (provinceArray.length > 0) {
            // Zero is used directly as position 0; only a non-zero preset is looked up as an id.
            if (selectProvince != 0) {
                findProvinceIndex();
            }
            wheelViewProvince.setCurrentItem(selectProvince);
            setCityView(selectProvince);
        }

        // OK only closes the dialog; the choice stays in the select fields for the caller to read.
        findViewById(R.id.select_birthday_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Left empty: only a finished scroll changes the selection.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wheelView_year:
                // A province change reloads the cities, and that in turn reloads the districts.
                // Order matters because each level reads the array filled by the level above.
                // The levels below start again at their first entry.
                selectCity = 0;
                selectDistrict = 0;
                setCityView(wheel.getCurrentItem());
                break;
            case R.id.wheelView_month:
                selectDistrict = 0;
                setDistrictView(wheel.getCurrentItem());
                break;
            // Districts are the last level, so only the index and the title change.
            case R.id.wheelView_day:
                selectDistrict = wheel.getCurrentItem();
                title.setText(getAddress());
                break;
            default:
                break;
        }
    }

    private void setCityView(int index) {
        // Reads provinces, not provinceArray, which holds the same entries in the same order.
        if (provinceArray.length > index && index >= 0) {
            Province province = provinces.get(index);
            selectProvince = index;
            List<City> citys = CityDao.getInstance(context).findAllcitysInProvince(province.getId());

            if (citys != null) {
                cityArray = new City[citys.size()];
                citys.toArray(cityArray);

                cityAdapter = new ArrayWheelAdapter<City>(context, cityArray);
                wheelViewCity.setViewAdapter(cityAdapter);
                wheelViewCity.addScrollingListener(CitySelectorDialog.this);

                if (cityArray.length > 0) {
                    // The province scroll resets selectCity to 0, so an id lookup only happens for
                    // a preset id given before the dialog was first shown.
                    if (selectCity != 0) {
                        findCityIndex();
                    }
                    wheelViewCity.setCurrentItem(selectCity);
                    setDistrictView(selectCity);
                }
            }
        }
    }

    private void setDistrictView(int index) {
        // cityArray must already be filled by setCityView, because this reads the city at the
        // wheel's position.
        if (cityArray.length > index && index >= 0) {
            City city = cityArray[index];
            selectCity = index;
            List<District> districts = DistrictDao.getInstance(context).findAllDistrictsInCity(city.getId());

            if (districts != null) {
                districtArray = new District[districts.size()];
                districts.toArray(districtArray);

                districtAdapter = new ArrayWheelAdapter<District>(context, districtArray);
                wheelViewDistrict.setViewAdapter(districtAdapter);
                wheelViewDistrict.addScrollingListener(CitySelectorDialog.this);

                if (districtArray.length > 0) {
                    // The same id-to-position rule as for provinces, applied to the district
                    // preset.
                    if (selectDistrict != 0) {
                        findDistrictIndex();
                    }
                    wheelViewDistrict.setCurrentItem(selectDistrict);
                    title.setText(getAddress());
                }
            }
        }
    }

    /**
     * Joins the three names with spaces; all three arrays must be loaded, which setDistrictView
     * ensures before it first calls this.
     */
    public String getAddress() {
        hometown = provinceArray[selectProvince].getName() + " " + cityArray[selectCity].getName() + " "
                + districtArray[selectDistrict].getName();

        return hometown;
    }

    public int getProvinceId() {
        return provinceArray[selectProvince].getId();
    }

    public int getCityId() {
        return cityArray[selectCity].getId();
    }

    public int getDistrictId() {
        return districtArray[selectDistrict].getId();
    }

    /**
     * Scans without breaking, so if two entries share the id, the last one wins.
     */
    private void findProvinceIndex() {
        for (int i = 0; i < provinceArray.length; i++) {
            if (provinceArray[i].getId() == selectProvince) {
                selectProvince = i;
            }
        }
    }

    private void findCityIndex() {
        for (int i = 0; i < cityArray.length; i++) {
            if (cityArray[i].getId() == selectCity) {
                selectCity = i;
            }
        }
    }

    private void findDistrictIndex() {
        for (int i = 0; i < districtArray.length; i++) {
            if (districtArray[i].getId() == selectDistrict) {
                selectDistrict = i;
            }
        }
    }
}
