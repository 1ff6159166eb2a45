/*
 * Lets the user pick the device's operating mode (three choices sent as 2, 1 and 0) and fan
 * setting (0 or 1). On create it reads the stored DeviceEntry and highlights the current mode and
 * fan. A tap shows a wait message and sends the choice through NetRequest without touching the
 * screen. The matching result callback saves the value returned by the server into the DeviceEntry
 * and highlights from that value. As a result, the screen shows what the server confirmed, not
 * what was tapped.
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

import org.json.JSONObject;

public class Mode610_SetActivity extends BaseActivity implements View.OnClickListener {

    public TextView mode_set_one, mode_set_two, mode_set_guanji, mode_set_auto, mode_set_on;
    public ImageView mode_set_imgone, mode_set_imgtwo, mode_set_imgthree, mode_set_imgauto, mode_set_imgon;
    private DeviceEntry mDatabaseEntry;
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_mode610_set);

        initView();
        mDatabaseEntry = Utils.getDatabaseEntry();
        // Mode and fan are stored as strings; a non-numeric value makes parseInt throw here.
        getColdColor(Integer.parseInt(mDatabaseEntry.getMode()));
        getFanColor(Integer.parseInt(mDatabaseEntry.getFan()));
    }

    private void initView() {
        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(R.string.Mode_Setting);
        mode_set_imgone = (ImageView)findViewById(R.id. mode_set_imgone);
        mode_set_imgtwo = (ImageView)findViewById(R.id. mode_set_imgtwo);
        mode_set_imgthree = (ImageView)findViewById(R.id. mode_set_imgthree);
        mode_set_imgauto = (ImageView)findViewById(R.id. mode_set_imgauto);
        mode_set_imgon = (ImageView)findViewById(R.id. mode_set_imgon);
        mode_set_one = (TextView)findViewById(R.id. mode_set_one);
        mode_set_two = (TextView)findViewById(R.id. mode_set_two);
        mode_set_guanji = (TextView)findViewById(R.id. mode_set_guanji);
        mode_set_auto = (TextView) findViewById(R.id.mode_set_auto);
        mode_set_on = (TextView) findViewById(R.id.mode_set_on);
        mode_set_one.setOnClickListener(this);
        mode_set_two.setOnClickListener(this);
        mode_set_guanji.setOnClickListener(this);
        mode_set_auto.setOnClickListener(this);
        mIvHeadLeft.setOnClickListener(this);
        mode_set_on.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            // Button-to-value mapping: mode_set_one sends 2, mode_set_two sends 1, mode_set_guanji
            // sends 0, matching the cases in getColdColor.
            case R.id.mode_set_one:
                getColdMode(2);
                break;
            case R.id.mode_set_two:
                getColdMode(1);
                break;
            case R.id.mode_set_guanji:
                getColdMode(0);
                break;
            case R.id.mode_set_auto:
                getFanMode(0);
                break;
            case R.id.mode_set_on:
                getFanMode(1);
                break;
        }
    }

    /**
     * The fan value is sent as a decimal string; highlighting changes only when FanResult
     * succeeds.
     */
    private void getFanMode(int fan) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).fan(SystemBean.getInstance().getDevice_id(), fan + "", this, new FanResult());
    }

    /**
     * Both fan buttons are first reset to the unselected look, then the matching one is marked.
     * Any value other than 0 or 1 leaves neither selected.
     */
    private void getFanColor(int fan) {
        mode_set_imgauto.setVisibility(View.INVISIBLE);
        mode_set_imgon.setVisibility(View.INVISIBLE);
        mode_set_auto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_on), null, null);
        mode_set_on.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_on), null, null);
        switch (fan) {
            case 0:
                mode_set_imgauto.setVisibility(View.VISIBLE);
                mode_set_auto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_auto), null, null);
                break;
            case 1:
                mode_set_imgon.setVisibility(View.VISIBLE);
                mode_set_on.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_auto), null, null);
                break;
        }
    }

    private void getColdMode(int cold) {
        Utils.showWaitMess(this);
        NetRequest.getInstance(this).mode(SystemBean.getInstance().getDevice_id(), cold + "", this, new ModeResult());
    }

    /**
     * The same reset-then-mark step for the three mode buttons; values outside 0 to 2 leave none
     * highlighted.
     */
    private void getColdColor(int cold) {
        mode_set_imgone.setVisibility(View.INVISIBLE);
        mode_set_imgtwo.setVisibility(View.INVISIBLE);
        mode_set_imgthree.setVisibility(View.INVISIBLE);
        mode_set_one.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_one1), null, null);
        mode_set_two.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_two1), null, null);
        mode_set_guanji.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_guanji1), null, null);
        switch (cold) {
            case 0:
                mode_set_imgthree.setVisibility(View.VISIBLE);
                mode_set_guanji.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_guanji2), null, null);
                break;
            case 1:
                mode_set_imgtwo.setVisibility(View.VISIBLE);
                mode_set_two.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_two2), null, null);
                break;
            case 2:
                mode_set_imgone.setVisibility(View.VISIBLE);
                mode_set_one.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mode_set_one2), null, null);
                break;
        }
    }

    private class FanResult extends BaseResult {

        public FanResult() {
            super(Mode610_SetActivity.this);
        }

        @Override
        public void succeed(JSONObject result) {
            // The base class handles the response first, then the server's "fan" value is copied
            // into the stored entry.
            super.succeed(result);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                // A missing "fan" key throws before anything is saved. A non-numeric value is
                // saved first and then fails in parseInt below, so the highlight is not updated.
                databaseEntry.setFan(result.getString("fan"));
                databaseEntry.save();
                // The cached entry is reloaded so it matches what was just saved.
                mDatabaseEntry = Utils.getDatabaseEntry();
                getFanColor(Integer.parseInt(result.getString("fan")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ModeResult extends BaseResult {

        public ModeResult() {
            super(Mode610_SetActivity.this);
        }

        @Override
        public void succeed(JSONObject result) {
            super.succeed(result);
            try {
                DeviceEntry databaseEntry = Utils.getDatabaseEntry();
                // The "mode" value from the response is saved and then highlighted, with the same
                // failure cases as FanResult.
                databaseEntry.setMode(result.getString("mode"));
                databaseEntry.save();
                mDatabaseEntry = Utils.getDatabaseEntry();
                getColdColor(Integer.parseInt(result.getString("mode")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
