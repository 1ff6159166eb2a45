/*
 * Looks up views by resource id under a layout root, stores each one into the matching field of a
 * FanSet_Activity, and gives eleven of those views a click listener that forwards to the
 * activity's onClick. The constructor does every lookup in one pass and throws on the first id
 * that is missing or has the wrong view type, so the layout and the field types must stay in step.
 * The clickable views are also kept in this object's own fields, so unbind can detach their
 * listeners after it clears the activity's fields. unbind may run only once per instance.
 */
package com.dramevio.Ferguson.activity.deviceBase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.dramevio.Ferguson.R;

public class FanSet_Activity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private FanSet_Activity target;

  /**
   * Each of these eleven fields holds the same view as one clickable activity field. It is kept
   * here only so unbind can remove the click listener after the activity's own field has been
   * cleared.
   */
  private View headLeftViewRef;
  private View headRightViewRef;
  private View fansetAutoViewRef;
  private View fansetOnViewRef;
  private View fansetCirViewRef;
  private View fansetOnforViewRef;
  private View fansetOfforViewRef;
  private View fansetRunViewRef;
  private View fansetBetweenViewRef;
  private View startTimeViewRef;
  private View endTimeViewRef;

  public FanSet_Activity_ViewBinding(FanSet_Activity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view; otherwise the required lookups fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  public FanSet_Activity_ViewBinding(final FanSet_Activity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message for a missing id.
    // findRequiredView throws rather than returning null, so every later line can assume a
    // non-null view.
    view = Utils.findRequiredView(source, R.id.iv_head_left, "field 'mIvHeadLeft' and method 'onClick'");
    // castView checks the found view against ImageView and throws, with the given description, if
    // the layout declares a different type.
    target.mIvHeadLeft = Utils.castView(view, R.id.iv_head_left, "field 'mIvHeadLeft'", ImageView.class);
    headLeftViewRef = view;
    // The debouncing listener passes a click on to doClick but drops further clicks that arrive
    // before the first one has been handled, so a quick double tap reaches onClick once. All
    // eleven listeners forward to the same onClick, which has to tell the views apart by their
    // ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views bound with findRequiredViewAsType only fill a field and get no listener, so no
    // reference to them is kept for unbind.
    target.mTvHeadDesc = Utils.findRequiredViewAsType(source, R.id.tv_head_desc, "field 'mTvHeadDesc'", AutoResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head_right, "field 'mIvHeadRight' and method 'onClick'");
    target.mIvHeadRight = Utils.castView(view, R.id.iv_head_right, "field 'mIvHeadRight'", ImageView.class);
    headRightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRlHeadContent = Utils.findRequiredViewAsType(source, R.id.rl_head_content, "field 'mRlHeadContent'", RelativeLayout.class);
    target.mIvFansetAuto = Utils.findRequiredViewAsType(source, R.id.iv_fanset_auto, "field 'mIvFansetAuto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fanset_auto, "field 'mLlFansetAuto' and method 'onClick'");
    target.mLlFansetAuto = Utils.castView(view, R.id.ll_fanset_auto, "field 'mLlFansetAuto'", LinearLayout.class);
    fansetAutoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvFansetOn = Utils.findRequiredViewAsType(source, R.id.iv_fanset_on, "field 'mIvFansetOn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fanset_on, "field 'mLlFansetOn' and method 'onClick'");
    target.mLlFansetOn = Utils.castView(view, R.id.ll_fanset_on, "field 'mLlFansetOn'", LinearLayout.class);
    fansetOnViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvFansetCir = Utils.findRequiredViewAsType(source, R.id.iv_fanset_cir, "field 'mIvFansetCir'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_fanset_cir, "field 'mLlFansetCir' and method 'onClick'");
    target.mLlFansetCir = Utils.castView(view, R.id.ll_fanset_cir, "field 'mLlFansetCir'", LinearLayout.class);
    fansetCirViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlFansetTopContent = Utils.findRequiredViewAsType(source, R.id.ll_fanset_top_content, "field 'mLlFansetTopContent'", LinearLayout.class);
    target.mSetupLine2 = Utils.findRequiredViewAsType(source, R.id.setup_line2, "field 'mSetupLine2'", ImageView.class);
    target.mTvFansetOnfor = Utils.findRequiredViewAsType(source, R.id.tv_fanset_onfor, "field 'mTvFansetOnfor'", TextView.class);
    // The on-for, off-for, start-time and end-time rows are checked as RelativeLayout, while the
    // auto, on, cir, run and between rows are LinearLayout. Changing a row's type in the layout
    // needs the matching class here and in the activity field.
    view = Utils.findRequiredView(source, R.id.rl_fanset_onfor, "field 'mRlFansetOnfor' and method 'onClick'");
    target.mRlFansetOnfor = Utils.castView(view, R.id.rl_fanset_onfor, "field 'mRlFansetOnfor'", RelativeLayout.class);
    fansetOnforViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlContent1 = Utils.findRequiredViewAsType(source, R.id.ll_content1, "field 'mLlContent1'", LinearLayout.class);
    target.mTvFansetOfffor = Utils.findRequiredViewAsType(source, R.id.tv_fanset_offfor, "field 'mTvFansetOfffor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fanset_offfor, "field 'mRlFansetOfffor' and method 'onClick'");
    target.mRlFansetOfffor = Utils.castView(view, R.id.rl_fanset_offfor, "field 'mRlFansetOfffor'", RelativeLayout.class);
    fansetOfforViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'mIvTime'", ImageView.class);
    target.mIvFansetRun = Utils.findRequiredViewAsType(source, R.id.iv_fanset_run, "field 'mIvFansetRun'", ImageView.class);
    target.mTvFansetRun = Utils.findRequiredViewAsType(source, R.id.tv_fanset_run, "field 'mTvFansetRun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fanset_run, "field 'mLlFansetRun' and method 'onClick'");
    target.mLlFansetRun = Utils.castView(view, R.id.ll_fanset_run, "field 'mLlFansetRun'", LinearLayout.class);
    fansetRunViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvFansetBetween = Utils.findRequiredViewAsType(source, R.id.iv_fanset_between, "field 'mIvFansetBetween'", ImageView.class);
    target.mTvFansetBetween = Utils.findRequiredViewAsType(source, R.id.tv_fanset_between, "field 'mTvFansetBetween'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fanset_between, "field 'mLlFansetBetween' and method 'onClick'");
    target.mLlFansetBetween = Utils.castView(view, R.id.ll_fanset_between, "field 'mLlFansetBetween'", LinearLayout.class);
    fansetBetweenViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSetupLine1 = Utils.findRequiredViewAsType(source, R.id.setup_line1, "field 'mSetupLine1'", ImageView.class);
    target.mTvFansetStartTime = Utils.findRequiredViewAsType(source, R.id.tv_fanset_start_time, "field 'mTvFansetStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fanset_start_time, "field 'mRlFansetStartTime' and method 'onClick'");
    target.mRlFansetStartTime = Utils.castView(view, R.id.rl_fanset_start_time, "field 'mRlFansetStartTime'", RelativeLayout.class);
    startTimeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvFansetEndTime = Utils.findRequiredViewAsType(source, R.id.tv_fanset_end_time, "field 'mTvFansetEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fanset_end_time, "field 'mRlFansetEndTime' and method 'onClick'");
    target.mRlFansetEndTime = Utils.castView(view, R.id.rl_fanset_end_time, "field 'mRlFansetEndTime'", RelativeLayout.class);
    endTimeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLlBetween = Utils.findRequiredViewAsType(source, R.id.ll_between, "field 'mLlBetween'", LinearLayout.class);
    target.mLlFansetMidContent = Utils.findRequiredViewAsType(source, R.id.ll_fanset_mid_content, "field 'mLlFansetMidContent'", LinearLayout.class);
    // This field is checked as a RelativeLayout, unlike the top and mid content rows, so the
    // activity field's declared type must accept a RelativeLayout.
    target.mLlFansetBotContent = Utils.findRequiredViewAsType(source, R.id.ll_fanset_bot_content, "field 'mLlFansetBotContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before nulling the field, so the clears below still reach the
    // activity.
    FanSet_Activity target = this.target;
    // A second call finds the target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to the view tree, so after unbind
    // these fields are null and any use of them throws NullPointerException.
    target.mIvHeadLeft = null;
    target.mTvHeadDesc = null;
    target.mIvHeadRight = null;
    target.mRlHeadContent = null;
    target.mIvFansetAuto = null;
    target.mLlFansetAuto = null;
    target.mIvFansetOn = null;
    target.mLlFansetOn = null;
    target.mIvFansetCir = null;
    target.mLlFansetCir = null;
    target.mLlFansetTopContent = null;
    target.mSetupLine2 = null;
    target.mTvFansetOnfor = null;
    target.mRlFansetOnfor = null;
    target.mLlContent1 = null;
    target.mTvFansetOfffor = null;
    target.mRlFansetOfffor = null;
    target.mIvTime = null;
    target.mIvFansetRun = null;
    target.mTvFansetRun = null;
    target.mLlFansetRun = null;
    target.mIvFansetBetween = null;
    target.mTvFansetBetween = null;
    target.mLlFansetBetween = null;
    target.mSetupLine1 = null;
    target.mTvFansetStartTime = null;
    target.mRlFansetStartTime = null;
    target.mTvFansetEndTime = null;
    target.mRlFansetEndTime = null;
    target.mLlBetween = null;
    target.mLlFansetMidContent = null;
    target.mLlFansetBotContent = null;

    // Removing each listener breaks the link from the view back to the activity, because the
    // anonymous listener captures target. The reference field here is then cleared as well.
    headLeftViewRef.setOnClickListener(null);
    headLeftViewRef = null;
    headRightViewRef.setOnClickListener(null);
    headRightViewRef = null;
    fansetAutoViewRef.setOnClickListener(null);
    fansetAutoViewRef = null;
    fansetOnViewRef.setOnClickListener(null);
    fansetOnViewRef = null;
    fansetCirViewRef.setOnClickListener(null);
    fansetCirViewRef = null;
    fansetOnforViewRef.setOnClickListener(null);
    fansetOnforViewRef = null;
    fansetOfforViewRef.setOnClickListener(null);
    fansetOfforViewRef = null;
    fansetRunViewRef.setOnClickListener(null);
    fansetRunViewRef = null;
    fansetBetweenViewRef.setOnClickListener(null);
    fansetBetweenViewRef = null;
    startTimeViewRef.setOnClickListener(null);
    startTimeViewRef = null;
    endTimeViewRef.setOnClickListener(null);
    endTimeViewRef = null;
  }
}
