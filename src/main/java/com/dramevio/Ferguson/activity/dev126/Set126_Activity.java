/*
 * Hosts a four-page ViewPager of fragments next to four tab views, each tab being a RelativeLayout
 * with an ImageView inside. A tab tap calls setCurrentItem, the pager then reports onPageSelected,
 * and scale grows the chosen tab to 1.2x while shrinking the others back to 1.0x. The selected
 * flag of each tab's ImageView is the state they all share: scaleBig and scaleSmall read it to
 * skip tabs already at the target size, and their animation callbacks read it again before
 * swapping the background. scaleDefault sets up the first tab, because the pager never reports its
 * starting page.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.base.BaseActivity;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener and page listener, so tab taps and swipes both end in the
 * same onPageSelected and scale path.
 */
public class Set126_Activity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "Set126_DeviceActivity";
    private ImageView mIvHeadLeft;
    private AutoResizeTextView mTvHeadDesc;
    private ImageView mIvHeadRight;
    private ViewPager mViewpager126Content;
    private RelativeLayout mRl126SecurityBack;
    private ImageView mIv126Security;
    private RelativeLayout mRl126DeviceBack;
    private ImageView mIv126Device;
    private RelativeLayout mRl126AlarmBack;
    private ImageView mIv126Alarm;
    private RelativeLayout mRl126ThermostatBack;
    private ImageView mIv126Thermostat;
    /**
     * Built once in initData, and its order fixes the page indices 0 to 3. onClick and scale use
     * those indices as plain numbers.
     */
    private List<Fragment> mFragmentList;
    private MyPagerAdapter mPagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set126_device);

        // initView has to run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }


    private void initView() {

        mIvHeadLeft = (ImageView) findViewById(R.id.iv_head_left);
        mTvHeadDesc = (AutoResizeTextView) findViewById(R.id.tv_head_desc);
        mIvHeadRight = (ImageView) findViewById(R.id.iv_head_right);
        mTvHeadDesc.setText(Utils.getString(R.string.smart_security_system));

        mViewpager126Content = (ViewPager) findViewById(R.id.viewpager_126_content);
        mRl126SecurityBack = (RelativeLayout) findViewById(R.id.rl_126_security_back);
        mIv126Security = (ImageView) findViewById(R.id.iv_126_security);
        mRl126DeviceBack = (RelativeLayout) findViewById(R.id.rl_126_device_back);
        mIv126Device = (ImageView) findViewById(R.id.iv_126_device);
        mRl126AlarmBack = (RelativeLayout) findViewById(R.id.rl_126_alarm_back);
        mIv126Alarm = (ImageView) findViewById(R.id.iv_126_alarm);
        mRl126ThermostatBack = (RelativeLayout) findViewById(R.id.rl_126_thermostat_back);
        mIv126Thermostat = (ImageView) findViewById(R.id.iv_126_thermostat);
    }


    private void initData() {

        // The first tab is flagged and enlarged by hand here. Because its flag is already set, a
        // later scale(0) leaves it alone.
        scaleDefault(mRl126SecurityBack, mIv126Security);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new Set126_SecurityFragment());
        mFragmentList.add(new Set126_DeviceFragment());
        mFragmentList.add(new Set126_AlarmFragment());
        mFragmentList.add(new Set126_ThermostatFragment());

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // With a limit of 2, up to two pages on each side of the current one stay created. From
        // page 0 that keeps pages 1 and 2, and page 3 is built only when the pager moves closer to
        // it.
        mViewpager126Content.setOffscreenPageLimit(2);
        mViewpager126Content.setAdapter(mPagerAdapter);
    }


    private void initListener() {

        mIvHeadLeft.setOnClickListener(this);
        mRl126SecurityBack.setOnClickListener(this);
        mRl126DeviceBack.setOnClickListener(this);
        mRl126AlarmBack.setOnClickListener(this);
        mRl126ThermostatBack.setOnClickListener(this);
        // The pager calls onPageSelected both for swipes and for the setCurrentItem calls made in
        // onClick.
        mViewpager126Content.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Each page index maps straight to scale with the same number, and an index outside 0 to 3
        // does nothing here.
        switch (position) {
            case 0:
                scale(0);
                break;
            case 1:
                scale(1);
                break;
            case 2:
                scale(2);
                break;
            case 3:
                scale(3);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {

        // Tab taps only move the pager. The tab sizes change afterwards through onPageSelected, so
        // taps and swipes share one path.
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_126_security_back:
                mViewpager126Content.setCurrentItem(0);
                break;
            case R.id.rl_126_device_back:
                mViewpager126Content.setCurrentItem(1);
                break;
            case R.id.rl_126_alarm_back:
                mViewpager126Content.setCurrentItem(2);
                break;
            case R.id.rl_126_thermostat_back:
                mViewpager126Content.setCurrentItem(3);
                break;
        }
    }

    /**
     * Each case grows exactly one tab and shrinks the other three. Example: going from page 0 to
     * page 2 shrinks the security tab and grows the alarm tab, while the device and thermostat
     * tabs already have a cleared flag, so their scaleSmall calls do nothing.
     */
    private void scale(int position) {

        switch (position) {
            case 0:
                scaleBig(mRl126SecurityBack, mIv126Security);
                scaleSmall(mRl126DeviceBack, mIv126Device);
                scaleSmall(mRl126AlarmBack, mIv126Alarm);
                scaleSmall(mRl126ThermostatBack, mIv126Thermostat);
                break;
            case 1:
                scaleSmall(mRl126SecurityBack, mIv126Security);
                scaleBig(mRl126DeviceBack, mIv126Device);
                scaleSmall(mRl126AlarmBack, mIv126Alarm);
                scaleSmall(mRl126ThermostatBack, mIv126Thermostat);
                break;
            case 2:
                scaleSmall(mRl126SecurityBack, mIv126Security);
                scaleSmall(mRl126DeviceBack, mIv126Device);
                scaleBig(mRl126AlarmBack, mIv126Alarm);
                scaleSmall(mRl126ThermostatBack, mIv126Thermostat);
                break;
            case 3:
                scaleSmall(mRl126SecurityBack, mIv126Security);
                scaleSmall(mRl126DeviceBack, mIv126Device);
                scaleSmall(mRl126AlarmBack, mIv126Alarm);
                scaleBig(mRl126ThermostatBack, mIv126Thermostat);
                break;
            default:
                break;
        }
    }

    /**
     * A duration of 0 with fillAfter applies the 1.2x scale on the first frame. The selected flag
     * is set at once here, as in scaleBig.
     */
    private void scaleDefault(final View view, ImageView iv) {

        // Pivot values of 0.5 relative to the view itself keep the scaling centred on the tab.
        Animation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        view.setBackgroundResource(R.drawable.set126_back_selected);

        iv.setSelected(true);
    }

    private void scaleBig(final View view, final ImageView iv) {

        // A tab that is already flagged is left as it is, so selecting the current page again does
        // not restart the grow animation.
        if (!iv.isSelected()) {

            // The flag is flipped before the animation starts. A scaleSmall call that arrives
            // during the 100 ms therefore sees the new state and can reverse it.
            iv.setSelected(true);
            Animation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setInterpolator(new AccelerateInterpolator());
            // fillAfter keeps the 1.2x end state on screen after the animation; without it the tab
            // would snap back to its normal size.
            animation.setFillAfter(true);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // The selected flag is set when the animation starts. The background changes
                    // only when the 100 ms animation ends, unless the tab was shrunk meanwhile.
                    if (iv.isSelected()) {
                        view.setBackgroundResource(R.drawable.set126_back_selected);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void scaleSmall(final View view, final ImageView iv) {

        // Only a flagged tab is shrunk. Tabs that are already unselected skip the animation and
        // keep no background.
        if (iv.isSelected()) {

            iv.setSelected(false);
            // This is the reverse of scaleBig, from 1.2x to 1.0x, with the same centre pivot,
            // duration and fillAfter.
            Animation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setFillAfter(true);
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // This step is skipped when scaleBig has flagged the tab again before the
                    // shrink ended, so the selected background it sets is not wiped. Resource 0
                    // removes the background.
                    if (!iv.isSelected()) {
                        view.setBackgroundResource(0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    // fragment 的适配器

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initData rather than new ones. The pager asks for an
            // item only when its fragment manager has none stored for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count is four, matching the page indices used in onClick and scale.
            return mFragmentList.size();
        }
    }


}
