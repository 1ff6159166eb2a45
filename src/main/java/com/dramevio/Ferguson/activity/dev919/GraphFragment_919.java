/*
 * Builds a scrollable day timeline: a row of time labels, one per section of timeSection minutes,
 * scrolls together with a drawing view (MyViewPage_919) inside a custom horizontal scroll view.
 * Scroll offsets are turned into a slot index for the drawing view, and short taps on the left or
 * right half page the row back or forward, snapped to label width. Events from the drawing view
 * are passed on to a StateUpdateListener set by the host. Label size and paging distance are known
 * only after the first layout pass. The shown ImageView is shared through the static
 * MyView_919.image field until the fragment is destroyed.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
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

public class GraphFragment_919 extends Fragment {
    private static final String TAG = "SetFragment:MyViewPage";
    public MyHorizontalScrollView_919 fl_mhs;
    private LinearLayout ll_time;
    public MyViewPage_919 myviewpage_draw;
    /**
     * Minutes per label; must be positive. The default 15 gives 1440 / 15 = 96 labels. It should
     * be set before onActivityCreated, because the labels and the drawing view read it only there.
     */
    private int timeSection = 15;
    private StateUpdateListener listener;
    private Context mContext;
    private LinearLayout ll_content;
    private TextView tv_temph, tv_templ, tv_tempc;
    private ImageView image;
    /**
     * Scroll viewport width, label width and height, and tap paging distance, all filled in by the
     * ll_content layout listener and zero before the first layout.
     */
    private int mHsv_width;
    private int mChildWidth;
    private int mChildheight;
    private int mDistance;
    private boolean mIs24;
    private int mLeftContentWidth;

    /**
     * [设置 每个时间分段的分钟数]
     */
    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    /**
     * [获取 每个时间分段的分钟数]
     */
    public int getTimeSection() {
        return timeSection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View setFragment = inflater.inflate(R.layout.setfragment_919, container, false);
        return setFragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mIs24 = TimeFormatUtils.is24();
        // Views are found through the activity's view tree, so these ids must exist there by the
        // time the activity is created.
        ll_content = (LinearLayout) getActivity().findViewById(R.id.ll_content);
        ll_time = (LinearLayout) getActivity().findViewById(R.id.ll_time);
        myviewpage_draw = (MyViewPage_919) getActivity().findViewById(R.id.myviewpage_draw);
        image = (ImageView) getActivity().findViewById(R.id.image);
        fl_mhs = (MyHorizontalScrollView_919) getActivity().findViewById(R.id.fl_mhs);
        // Shares this image with MyView_919 through a static field; onDestroy clears it.
        MyView_919.image = image;
        myviewpage_draw.setDataUpdateListener(new TimeChangeListener());

        tv_temph = (TextView) getActivity().findViewById(R.id.tv_temph);
        tv_templ = (TextView) getActivity().findViewById(R.id.tv_templ);
        tv_tempc = (TextView) getActivity().findViewById(R.id.tv_tempc);
        // Temperatures are stored as strings and shown with a leading dash.
        DeviceEntry selectDatabaseEntry = Utils.getSelectDatabaseEntry("temp_high", "temp_low");
        tv_temph.setText("-" + selectDatabaseEntry.getTemp_high() + "° ");
        tv_templ.setText("-" + selectDatabaseEntry.getTemp_low() + "° ");
        // The sum is halved as a float so Math.round rounds to nearest, so 20 and 25 give 23. Both
        // stored values must parse as integers, or parseInt throws.
        int centigrade_average = Math.round((Integer.parseInt(selectDatabaseEntry.getTemp_high()) + Integer.parseInt(selectDatabaseEntry.getTemp_low())) / 2f);
        tv_tempc.setText("-" + centigrade_average + "° ");
        final LinearLayout content1 = (LinearLayout) getActivity().findViewById(R.id.content1);
        final RelativeLayout content2 = (RelativeLayout) getActivity().findViewById(R.id.content2);
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: screen 1080 and content1 200 give a viewport of 880; labels 110 wide
                // give n = 8, so mDistance = 880 / 4 = 220, which is two labels per tap.
                mHsv_width = Utils.getScreenWidth() - content1.getWidth();
                mChildWidth = ll_time.getChildAt(0).getWidth();
                mChildheight = ll_time.getChildAt(0).getHeight();
                int n = mHsv_width / mChildWidth;//一屏幕内的孩子数量
                mDistance = (mHsv_width) / (n / 2);
                LogUtil.i(TAG, "content1:" + content1.getWidth() + "content2:" + content2.getWidth());
            }
        });
        addTiemText();
        myviewpage_draw.setTimeSection(timeSection);
        fl_mhs.setOnScrollListener(new MyHorizontalScrollView_919.OnScrollListener1() {
            @Override
            public void onScroll(int x) {
                // Offsets past the right end are ignored, and the shown slot stays unchanged.
                if (x < 0 || x >= myviewpage_draw.getWidth()) {
                    return;
                }
                // Rounds the offset to the nearest slot: with size 100, x = 250 gives 2 with
                // remainder 50, which is at least half, so slot 3.
                int n = x / myviewpage_draw.getSize();
                if (x % myviewpage_draw.getSize() >= myviewpage_draw.getSize() / 2) {
                    n += 1;
                }
                // setShowNum runs only when the slot actually changes, not on every scroll pixel.
                if (n != myviewpage_draw.getShowNum()) {
                    myviewpage_draw.setShowNum(n);
                }
            }
        });

        // The first layout only records the measured width. A later pass whose width is the same
        // or larger pushes that width to the view, redraws it and removes the listener. A smaller
        // width keeps the listener waiting.
        myviewpage_draw.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int contentWidth1 = myviewpage_draw.getMeasuredWidth();
                        if (count == 0) {//第一次布局
                            count = contentWidth1;
                            LogUtil.i(TAG, "myviewpage_draw====111====" + contentWidth1);
                        } else if (count <= contentWidth1) {
                            count = contentWidth1;
                            myviewpage_draw.setWidth(count);
                            myviewpage_draw.invalidate();
                            myviewpage_draw.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            LogUtil.i(TAG, "myviewpage_draw====222====" + contentWidth1);
                        }


                    }
                });

        initTouchListener();
    }


    /**
     * Width seen by the drawing view's layout listener; zero means no layout pass has been seen
     * yet.
     */
    private int count;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared image only if it still points to this fragment's view, so another
        // instance's image is left in place.
        if (MyView_919.image == image) {
            MyView_919.image = null;
        }
    }

    private void initTouchListener() {
        fl_mhs.setOnTouchListener(new View.OnTouchListener() {

            private float mDownX;
            private float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false, so the scroll view still handles every event itself and
                // this listener only watches.
                boolean is = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        LogUtil.i(TAG, "Setview点击down1：" + event.getX());
                        LogUtil.i(TAG, "Setview点击down2：" + event.getRawX());
                        is = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.i(TAG, "setFrage::moveX:" + event.getX() + "*** moveY:" + event.getY());

                        is = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        smooth(event);
                        is = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        smooth(event);
                        is = false;
                        break;

                }
                return is;

            }

            // Compares the up or cancel position with the stored down position. Movement under 10
            // px counts as a tap: the right half pages forward by mDistance and the left half
            // pages back. Drags are left to the scroll view.
            private void smooth(MotionEvent event) {
                float moveX = event.getX();
                LogUtil.i(TAG, "setFrage::downX:" + mDownX + "===downY:" + mDownY);

                LogUtil.i(TAG, "setFrage::mHsv_width/2+0.5f:" + (mHsv_width / 2 + 0.5f));
                LogUtil.i(TAG, "setFrage::真假:" + (mDownX > mHsv_width / 2 + 0.5f));
                LogUtil.i(TAG, "setFrage::fl_mhs.getScrollX()====" + fl_mhs.getScrollX());

                LogUtil.i(TAG, "mDistance:" + (mHsv_width) / (mHsv_width / mChildWidth / 2));
                LogUtil.i(TAG, "孩子宽度:" + mChildWidth);

                // 点击右半边向后翻，点击左半边向前翻，并对齐到孩子宽度
                if (mDownX > mHsv_width / 2 + 0.5f && Math.abs(moveX - mDownX) < 10) {
                    // Snaps down to a label boundary: scrollX 300 + 220 = 520, and 520 % 110 = 80,
                    // so the target is 440.
                    int tempX = fl_mhs.getScrollX() + mDistance;
                    int tempX1 = tempX - tempX % mChildWidth;
                    fl_mhs.smoothScrollTo(tempX1, 0);
                } else if (mDownX < mHsv_width / 2 + 0.5f && Math.abs(moveX - mDownX) < 10) {
                    // Java's remainder keeps the sign, so scrollX 100 - 220 = -120 snaps to -120 -
                    // (-10) = -110.
                    int tempX = fl_mhs.getScrollX() - mDistance;
                    int tempX2 = tempX - tempX % mChildWidth;
                    fl_mhs.smoothScrollTo(tempX2, 0);
                }
            }
        });
    }

    /**
     * Forwards the chosen day to the drawing view.
     */
    public void setData(int time) {
        myviewpage_draw.setShowDay(time);
    }

    public void DataChage(int day) {
        myviewpage_draw.DataChage(day);
    }

    /**
     * [初始化时间的文字]
     */
    private void addTiemText() {
        // Clears existing labels so a rebuild does not duplicate them.
        ll_time.removeAllViews();
        // 实例化存放TextView的LinearLayout里的布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽
                ViewGroup.LayoutParams.MATCH_PARENT); // 高
        // Integer division: a section that does not divide 1440 leaves the last partial slot
        // without a label. For example, 7 gives 205 labels, the last at 1428 minutes.
        int timeCount = 1440 / timeSection;
        // 循环显示时间
        int num = 0;
        for (int i = 0; i < timeCount; i++) {
            // 实例化一个TextView
            TextView textView = new TextView(this.getActivity());
            // The tag is the slot index; the click handler below passes it to setHead.
            textView.setTag(i);
            textView.setLines(2);
            // num counts minutes from midnight: slot 5 at 15 minutes is 75, which gives 1:15.
            int h = num / 60;
            int m = num % 60;
            // Formats each label in the 24-hour or 12-hour style, chosen once in
            // onActivityCreated.
            textView.setText(mIs24 ? TimeFormatUtils.formatTimeTo24(h, m) : TimeFormatUtils.formatTimeNewLineTo12(h, m));
            textView.setGravity(Gravity.RIGHT);
            //设置行间距
            textView.setLineSpacing(0, 0.7f);
            textView.setTextSize(Utils.getInteger(R.integer.fggraph919_time_textSize));
            // 最小高度
            textView.setMinHeight(30);
            textView.setPadding(0, 5, 20, 5);
            // 将textView参数添加进去
            ll_time.addView(textView, i, params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    myviewpage_draw.setHead(tag);
                }
            });
            num += timeSection;
        }
    }

    /**
     * Forwards each drawing-view callback to the host listener, and does nothing when none is set.
     * popAppear also adds the label width and height measured at layout. dataUpdateEvent is passed
     * on as pageUpdateEvent.
     */
    private class TimeChangeListener implements MyViewPage_919.DataUpdateListener {

        @Override
        public void popAppear(float x, float y, float x1, float y1) {
            if (listener != null) {
                listener.popAppear(mChildWidth, mChildheight, x, y, x1, y1);
            }
        }

        @Override
        public void popDisappear() {
            if (listener != null) {
                listener.popDisappear();
            }
        }

        @Override
        public void viewGone() {
            if (listener != null) {
                listener.viewGone();
            }
        }

        /**
         * [表示数据已更新]
         */
        @Override
        public void dataUpdateEvent(int time, int sleeptime) {
            if (listener != null) {
                listener.pageUpdateEvent(time, sleeptime);
            }
        }

        @Override
        public void SlideViewEvent(View view, double durats, int type, int color) {
            if (listener != null) {
                listener.SlideViewEvent(view, durats, type, color);
            }
        }

        @Override
        public void SetViewHeadEvent(View view, boolean ishead) {
            if (listener != null) {
                listener.SetViewHeadEvent(view, ishead);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null silences
     * forwarding.
     */
    public void setStateUpdateListener(StateUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * [状态更新时的监听]
     */
    public interface StateUpdateListener {
        public void pageUpdateEvent(int time, int sleeptime);

        public void popAppear(int width, int height, float x, float y, float pop, float slide);

        public void popDisappear();

        public void viewGone();

        public void SlideViewEvent(View view, double durats, int type, int color);

        public void SetViewHeadEvent(View view, boolean ishead);

    }

    /**
     * Scrolls so the section holding h:m starts at the left edge. The offset is the first label's
     * width times the index from TimeFormatUtils.getTimeSection: index 8 with 110-wide labels
     * scrolls to 880.
     */
    public void setLotion(int h, int m) {
        int i = TimeFormatUtils.getTimeSection(h, m, timeSection);
        LogUtil.i(TAG, "宽度；" + ll_time.getChildAt(0).getWidth() + "===i:" + i);
        LogUtil.i(TAG, "宽度；" + "getScrollX:" + fl_mhs.getScrollX());

        fl_mhs.smoothScrollTo(ll_time.getChildAt(0).getWidth() * i, 0);
    }

    /**
     * Passes the number straight to the drawing view's setHeadNumber.
     */
    public void setTimeFrameNumber(int num) {
        LogUtil.i(TAG, "setTimeFrameNumber");
        myviewpage_draw.setHeadNumber(num);
    }

}
