/*
 * Fragment showing one day's schedule graph (MyViewPage) in a horizontal scroll view above a row
 * of time labels, one per timeSection minutes. Scrolling is rounded to the nearest slot and passed
 * to the graph as the shown slot. A short tap on the right or left half of the scroll view moves
 * it by a fixed step that snaps to label width. Tapping a label sets a head at that slot. Graph
 * events are forwarded to the StateUpdateListener, and the fragment's ImageView is shared through
 * the static MyView.image while it lives.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.bean.bean_database.DeviceEntry;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;
import com.dramevio.Ferguson.util.Utils;

public class GraphFragment extends Fragment {
    /**
     * Last measured graph width, used by the second layout listener to decide when the width has
     * settled.
     */
    private int count;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still holds this fragment's image, so an image registered
        // by another instance is left in place.
        if (MyView.image == image) {
            MyView.image = null;
        }
    }

    private static final String TAG = "SetFragment:MyViewPage";

    /**
     * 记录子View的宽度
     */
    private int mChildWidth;
    /**
     * Scroll step for taps, set after layout as the scroll width divided by half the number of
     * visible labels. For example, a width of 600 and labels 100 wide give 6 visible and a step of
     * 200.
     */
    private int mDistance;
    /**
     * 记录的mHsv宽度
     */
    private int mHsv_width;
    /**
     * 是否为24小时制
     */
    private boolean mIs24;
    /**
     * 温度和时间（左侧部分）的宽度
     */
    private int mLeftContentWidth;
    /**
     * Minutes per slot; with 30 there are 48 slots. setTimeSection only takes effect if called
     * before onActivityCreated, where the labels are built and the value is passed to the graph.
     */
    private int timeSection = 30;

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public int getTimeSection() {
        return timeSection;
    }

    private ImageView image;
    private MyViewPage myviewpage_draw;
    private TextView tv_temph;
    private TextView tv_templ;
    private TextView tv_tempc;
    private LinearLayout ll_content;
    private LinearLayout ll_time;
    private StateUpdateListener listener;

    private Context mContext;
    private MyHorizontalScrollView fl_mhs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mIs24 = TimeFormatUtils.is24();
        ll_content = (LinearLayout) getActivity().findViewById(R.id.ll_content);
        ll_time = (LinearLayout) getActivity().findViewById(R.id.ll_time);
        myviewpage_draw = (MyViewPage) getActivity().findViewById(R.id.myviewpage_draw);
        image = (ImageView) getActivity().findViewById(R.id.image);
        fl_mhs = (MyHorizontalScrollView) getActivity().findViewById(R.id.fl_mhs);
        // Shared through a static field; onDestroy clears it again.
        MyView.image = image;
        myviewpage_draw.setDataUpdateListener(new TimeChangeListener());
        tv_temph = (TextView) getActivity().findViewById(R.id.tv_temph);
        tv_templ = (TextView) getActivity().findViewById(R.id.tv_templ);
        tv_tempc = (TextView) getActivity().findViewById(R.id.tv_tempc);
        DeviceEntry entry = Utils.getSelectDatabaseEntry("temp_high", "temp_low");
        tv_temph.setText(" " + entry.getTemp_high() + "\u00b0");
        tv_templ.setText(" " + entry.getTemp_low() + "\u00b0");
        int high = Integer.parseInt(entry.getTemp_high());
        int low = Integer.parseInt(entry.getTemp_low());
        // Dividing by 2f keeps the fraction for Math.round, e.g. 21 and
        // 24 give 23.
        int temp = Math.round((high + low) / 2f);
        tv_tempc.setText(" " + temp + "\u00b0");

        final LinearLayout content1 = (LinearLayout) getActivity().findViewById(R.id.content1);
        final RelativeLayout content2 = (RelativeLayout) getActivity().findViewById(R.id.content2);
        //ll_content的Listener,放在ll_content层布局的绘制完毕回调中。
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Widths are only known after layout, so these values are computed here; the
                // listener is never removed, so they are refreshed on every layout pass.
                mHsv_width = Utils.getScreenWidth() - content1.getWidth();
                mChildWidth = ll_time.getChildAt(0).getWidth();
                int visibleCount = mHsv_width / mChildWidth;
                mDistance = mHsv_width / (visibleCount / 2);
                LogUtil.i(TAG, "content1:" + content1.getWidth() + "content2:" + content2.getWidth());
            }
        });
        addTiemText();
        myviewpage_draw.setTimeSection(timeSection);
        fl_mhs.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener1() {
            @Override
            public void onScroll(int scrollX) {
                if (scrollX >= 0 && scrollX < myviewpage_draw.getWidth()) {
                    // Rounds to the nearest slot. With a slot size of 40, scrollX 95 gives 2
                    // because the remainder 15 is under 20, while 105 gives 3 because the
                    // remainder is 25.
                    int ckm = scrollX / myviewpage_draw.getSize();
                    if (scrollX % myviewpage_draw.getSize()
                            >= myviewpage_draw.getSize() / 2)
                        ckm++;
                    // setShowNum is called only when the slot changes, not on every scroll pixel.
                    if (ckm != myviewpage_draw.getShowNum()) {
                        myviewpage_draw.setShowNum(ckm);
                    }
                }
            }
        });
        myviewpage_draw.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = myviewpage_draw.getMeasuredWidth();
                // The first pass only records the width. A later pass with a width that is not
                // smaller hands it to the graph, redraws and removes this listener, while a
                // shrinking width keeps it waiting.
                if (count == 0) {
                    count = width;
                    LogUtil.i(TAG, "myviewpage_draw====333====" + width);
                } else {
                    if (count > width) {

                    } else {
                        count = width;
                        myviewpage_draw.setWidth(count);
                        myviewpage_draw.invalidate();
                        myviewpage_draw.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LogUtil.i(TAG, "myviewpage_draw====444====" + width);
                    }
                }
                LogUtil.i(TAG, "myviewpage_draw========" + width);
            }
        });
        initTouchListener();
    }

    /**
     * 设置滑动事件判断
     */
    private void initTouchListener() {
        fl_mhs.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;
            private float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        LogUtil.i(TAG, "setFrage::moveX:" + moveX + "*** moveY:" + moveY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float upX = event.getX();
                        int scrollX;
                        LogUtil.i(TAG, "setFrage::downX:" + mDownX + "===downY:" + mDownY);
                        LogUtil.i(TAG, "setFrage::mHsv_width/2+0.5f:" + (mHsv_width / 2 + 0.5f));
                        LogUtil.i(TAG, "setFrage::真假:" + (mDownX > mHsv_width / 2 + 0.5f));
                        LogUtil.i(TAG, "setFrage::fl_mhs.getScrollX()====" + fl_mhs.getScrollX());
                        LogUtil.i(TAG, "mDistance:" + mHsv_width / (mHsv_width / mChildWidth / 2));
                        LogUtil.i(TAG, "孩子宽度:" + mChildWidth);
                        // 点击右半边切换到下一个时间点，点击左半边切换到上一个时间点
                        if (mDownX > mHsv_width / 2 + 0.5f && Math.abs(upX - mDownX) < 10) {
                            scrollX = fl_mhs.getScrollX() + mDistance;
                            scrollX = scrollX - scrollX % mChildWidth;
                            fl_mhs.smoothScrollTo(scrollX, 0);
                        } else if (mDownX < mHsv_width / 2 + 0.5f && Math.abs(upX - mDownX) < 10) {
                            scrollX = fl_mhs.getScrollX() - mDistance;
                            scrollX = scrollX - scrollX % mChildWidth;
                            fl_mhs.smoothScrollTo(scrollX, 0);
                        }
                    default:
                        break;
                }
                // Returning false lets the scroll view still handle every touch itself, so
                // dragging scrolls normally.
                return false;
            }
        });
    }

    public void setData(int pageId) {
        myviewpage_draw.setShowDay(pageId);
    }

    public void DataChage(int pageId) {
        myviewpage_draw.DataChage(pageId);
    }

    private void addTiemText() {
        ll_time.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int time = 1440 / timeSection;
        // count accumulates the minutes of each slot, so with 30-minute slots i = 3 gives 90
        // minutes, shown as 1:30.
        for (int i = 0, count = 0; i < time; i++, count += timeSection) {
            TextView tv = new TextView(getActivity());
            // The tag holds the slot index, which the click handler passes to setHead.
            tv.setTag(i);
            tv.setLines(2);
            int hour = count / 60;
            int minute = count % 60;
            tv.setText(mIs24 ? TimeFormatUtils.formatTimeTo24(hour, minute) : TimeFormatUtils.formatTimeNewLineTo12(hour, minute));
            tv.setTextSize(15);
            tv.setMinHeight(30);
            tv.setPadding(20, 5, 20, 5);
            ll_time.addView(tv, i, layoutParams);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    myviewpage_draw.setHead(tag);
                }
            });
        }

    }

    public void setStateUpdateListener(StateUpdateListener stateUpdateListener) {
        listener = stateUpdateListener;
    }

    public void setLotion(int h, int m) {
        int index = TimeFormatUtils.getTimeSection(h, m, timeSection);
        // Scrolls so the slot for h:m sits at the left edge, assuming every label is as wide as
        // the first one; before layout that width is 0.
        int x = ll_time.getChildAt(0).getWidth() * index;
        fl_mhs.smoothScrollTo(x, 0);
    }

    public void setTimeFrameNumber(int number) {
        myviewpage_draw.setHeadNumber(number);
    }

    /**
     * Forwards the graph's events to the fragment's listener; while no listener is set they are
     * dropped.
     */
    private class TimeChangeListener implements MyViewPage.DataUpdateListener {

        @Override
        public void dataUpdateEvent(int i, int timeframecount) {
            if (listener != null) {
                listener.pageUpdateEvent(i, timeframecount);
            }
        }

        @Override
        public void SlideViewEvent(View slide, int start, int end, int i) {
            if (listener != null) {
                listener.SlideViewEvent(slide, start, end, i);
            }

        }

        @Override
        public void SetViewHeadEvent(View slide, boolean isLeft) {
            if (listener != null) {
                listener.SetViewHeadEvent(slide, isLeft);
            }

        }
    }

    public interface StateUpdateListener {
        /**
         * 页面更新事件
         *
         * @param number       当前页面
         * @param timeFrameCnt 时间滑块数量
         */
        void pageUpdateEvent(int number, int timeFrameCnt);

        /**
         * 在总视图滑动事件
         *
         * @param slide 滑动滑块
         * @param start 起始时间
         * @param end   结束时间
         * @param temp  温度
         */
        void SlideViewEvent(View slide, int start, int end, int temp);

        /**
         * 设置滑块头事件
         *
         * @param slide  滑块
         * @param isLeft 是否为滑块头
         */
        void SetViewHeadEvent(View slide, boolean isLeft);
    }
}
