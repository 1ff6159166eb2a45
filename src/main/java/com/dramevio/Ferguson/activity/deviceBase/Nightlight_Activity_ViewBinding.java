/*
 * Binds the views of a Nightlight_Activity layout into the activity's fields and sends clicks on
 * eight of them to the activity's single onClick. unbind undoes both steps. The constructor looks
 * up each id under the given root view. ButterKnife's required lookups fail if a view is missing
 * or has the wrong type, so the layout and the field types must match. Views that get a listener
 * are also kept in this object's own fields, so unbind can detach their listeners after the
 * activity's fields are nulled. unbind may run only once.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;

public class Nightlight_Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null also marks the
   * binding as cleared.
   */
  private Nightlight_Activity target;

  /**
   * Kept only so unbind can remove the click listener from the head-left view. The other View
   * fields below do the same job for their own views.
   */
  private View headLeftView;

  private View lightDimLayoutView;

  private View lightLowLayoutView;

  private View lightMedLayoutView;

  private View lightHighLayoutView;

  private View cbLightView;

  private View lightOnTimeView;

  private View lightOffTimeView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public Nightlight_Activity_ViewBinding(Nightlight_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Nightlight_Activity_ViewBinding(final Nightlight_Activity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and it appears in the error
    // raised when the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_head_left, "field 'mIvHeadLeft' and method 'onClick'");
    target.mIvHeadLeft = Utils.castView(view, R.id.iv_head_left, "field 'mIvHeadLeft'", ImageView.class);
    headLeftView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onClick, which has to tell the source views apart by
        // their ids.
        target.onClick(v);
      }
    });
    // Views that have no click handler are found and cast in one step and are not kept here,
    // because unbind only needs to null the activity's field for them.
    target.mTvHeadDesc = Utils.findRequiredViewAsType(source, R.id.tv_head_desc, "field 'mTvHeadDesc'", AutoResizeTextView.class);
    target.mIvHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_head_right, "field 'mIvHeadRight'", ImageView.class);
    target.mRlHeadContent = Utils.findRequiredViewAsType(source, R.id.rl_head_content, "field 'mRlHeadContent'", RelativeLayout.class);
    // The switch is bound without any listener here, so any reaction to its state is set up
    // outside this class.
    target.mBtnLightOnoff = Utils.findRequiredViewAsType(source, R.id.btn_light_onoff, "field 'mBtnLightOnoff'", SwitchButton.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    target.mIvLightDim = Utils.findRequiredViewAsType(source, R.id.iv_light_dim, "field 'mIvLightDim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_light_dim, "field 'mLlLightDim' and method 'onClick'");
    target.mLlLightDim = Utils.castView(view, R.id.ll_light_dim, "field 'mLlLightDim'", LinearLayout.class);
    lightDimLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLightLow = Utils.findRequiredViewAsType(source, R.id.iv_light_low, "field 'mIvLightLow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_light_low, "field 'mLlLightLow' and method 'onClick'");
    target.mLlLightLow = Utils.castView(view, R.id.ll_light_low, "field 'mLlLightLow'", LinearLayout.class);
    lightLowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLightMed = Utils.findRequiredViewAsType(source, R.id.iv_light_med, "field 'mIvLightMed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_light_med, "field 'mLlLightMed' and method 'onClick'");
    target.mLlLightMed = Utils.castView(view, R.id.ll_light_med, "field 'mLlLightMed'", LinearLayout.class);
    lightMedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLightHigh = Utils.findRequiredViewAsType(source, R.id.iv_light_high, "field 'mIvLightHigh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_light_high, "field 'mLlLightHigh' and method 'onClick'");
    target.mLlLightHigh = Utils.castView(view, R.id.ll_light_high, "field 'mLlLightHigh'", LinearLayout.class);
    lightHighLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_light, "field 'mCbLight' and method 'onClick'");
    // The cb_light id is cast to ImageView, so the layout must declare an ImageView or a subclass
    // of it under that id.
    target.mCbLight = Utils.castView(view, R.id.cb_light, "field 'mCbLight'", ImageView.class);
    cbLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_light_on_time, "field 'mBtnLightOnTime' and method 'onClick'");
    target.mBtnLightOnTime = Utils.castView(view, R.id.btn_light_on_time, "field 'mBtnLightOnTime'", Button.class);
    lightOnTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_light_off_time, "field 'mBtnLightOffTime' and method 'onClick'");
    target.mBtnLightOffTime = Utils.castView(view, R.id.btn_light_off_time, "field 'mBtnLightOffTime'", Button.class);
    lightOffTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local so it can be nulled before the cleanup. A second call finds null
    // and throws instead of clearing twice.
    Nightlight_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view tree. Any use of these
    // fields after unbind will see null.
    target.mIvHeadLeft = null;
    target.mTvHeadDesc = null;
    target.mIvHeadRight = null;
    target.mRlHeadContent = null;
    target.mBtnLightOnoff = null;
    target.mIvLight = null;
    target.mIvLightDim = null;
    target.mLlLightDim = null;
    target.mIvLightLow = null;
    target.mLlLightLow = null;
    target.mIvLightMed = null;
    target.mLlLightMed = null;
    target.mIvLightHigh = null;
    target.mLlLightHigh = null;
    target.mCbLight = null;
    target.mBtnLightOnTime = null;
    target.mBtnLightOffTime = null;

    // Detaching each listener drops the anonymous listener's reference to the activity, which the
    // view would otherwise keep holding.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    lightDimLayoutView.setOnClickListener(null);
    lightDimLayoutView = null;
    lightLowLayoutView.setOnClickListener(null);
    lightLowLayoutView = null;
    lightMedLayoutView.setOnClickListener(null);
    lightMedLayoutView = null;
    lightHighLayoutView.setOnClickListener(null);
    lightHighLayoutView = null;
    cbLightView.setOnClickListener(null);
    cbLightView = null;
    lightOnTimeView.setOnClickListener(null);
    lightOnTimeView = null;
    lightOffTimeView.setOnClickListener(null);
    lightOffTimeView = null;
  }
}
