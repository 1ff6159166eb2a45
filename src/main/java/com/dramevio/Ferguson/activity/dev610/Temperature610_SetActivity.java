/*
 * Lets the user pick the temperature scale, Celsius or Fahrenheit, for the selected device. On
 * creation the stored unit is read and a marker image is shown next to the matching option.
 * Tapping an option sends the chosen unit through NetRequest. TempUnitResult then writes the unit
 * returned in the response into the local DeviceEntry and refreshes the markers. The header's left
 * image closes the screen.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.http.request.NetRequest;
import com.dramevio.Ferguson.http.result.BaseResult;
import com.dramevio.Ferguson.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Temperature610_SetActivity extends BaseActivity implements View.OnClickListener {
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadLeft;
    private ImageView mIvHeadRight;

    ImageView temperature_set_imgcelsius;
    ImageView temperature_set_imgfahrenheit;

    TextView temperature_set_celsius;
    TextView temperature_set_fahrenheit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_610set);
        initView();
        // initView must run first, because getTemperatureLog uses the marker images that initView
        // looks up.
        getTemperatureLog(Utils.getSelectDatabaseEntry("temp_unit").getTemp_unit());

    }
    /**
     * Both markers are hidden first, so at most one is shown, and a unit other than "C" or "F"
     * leaves both hidden. temp_unit must be non-null, since equals is called on it.
     */
    private void getTemperatureLog(String temp_unit) {
        temperature_set_imgcelsius.setVisibility(View.INVISIBLE);
        temperature_set_imgfahrenheit.setVisibility(View.INVISIBLE);
        if(temp_unit.equals("C")){
            temperature_set_imgcelsius.setVisibility(View.VISIBLE);
        }else if(temp_unit.equals("F")) {
            temperature_set_imgfahrenheit.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Nothing on screen changes here; the markers update only when the request succeeds, in
     * TempUnitResult.
     */
    private void getTemperatureMode(String temp_unit) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).temp_unit(SystemBean.getInstance().getDevice_id(), temp_unit, this,
                new TempUnitResult());
    }

    private void initView(){
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(R.string.Temperature_scale);
        temperature_set_imgcelsius = (ImageView) findViewById(R.id.temperature_set_imgcelsius);
        temperature_set_imgfahrenheit = (ImageView) findViewById(R.id.temperature_set_imgfahrenheit);
        temperature_set_celsius = (TextView) findViewById(R.id.temperature_set_celsius);
        temperature_set_fahrenheit = (TextView) findViewById(R.id.temperature_set_fahrenheit);
        temperature_set_celsius.setOnClickListener(this);
        temperature_set_fahrenheit.setOnClickListener(this);
        mIvHeadLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temperature_set_celsius:
                getTemperatureMode("C");
                break;
            case R.id.temperature_set_fahrenheit:
                getTemperatureMode("F");
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }
    /**
     * Callback for the unit request, bound to this activity through the BaseResult constructor.
     */
    private class TempUnitResult extends BaseResult {

        public TempUnitResult() {
            super(Temperature610_SetActivity.this);
        }

        @Override
        public void succeed(JSONObject response) {
            super.succeed(response);
            try {
                DeviceEntry entry = Utils.getDatabaseEntry();
                // The saved unit comes from the response's "unit" field rather than from the
                // option tapped. A missing "unit" key throws JSONException before setTemp_unit
                // runs, so nothing is saved and the exception is only printed.
                entry.setTemp_unit(response.getString("unit"));
                entry.save();
                // Re-reads the unit through the same lookup onCreate uses, so the markers reflect
                // what was just saved.
                getTemperatureLog(Utils.getSelectDatabaseEntry("temp_unit").getTemp_unit());



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
