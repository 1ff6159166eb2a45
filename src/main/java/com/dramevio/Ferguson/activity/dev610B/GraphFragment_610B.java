/*
 * Links the host activity's chart view, a row of time labels and a horizontal scroll view into one
 * screen. onActivityCreated finds the views, fills the temperature labels from the selected
 * database entry, and builds one label per time slot. It also registers layout listeners that
 * measure the widths later used for scrolling and for sizing the chart. Scrolling selects the
 * chart's shown column, and a tap on the right or left half of the scroll area steps forward or
 * back. Chart events are passed on to an optional StateUpdateListener.
 */
package com.dramevio.Ferguson.activity.dev610B;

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

/**
 * @ClassName: GraphFragment_610B
 * @Description: 当点击时间时页面画图的Fragment
 * 时间（左边的时间）显示View跟名字为(fl_mhs)的MyHorizontalScrollView同步滑动
 * 
 */
public class GraphFragment_610B extends Fragment {

	private static final String TAG="SetFragment:MyViewPage";
	/**时间间隔*/
	private int timeSection=15;

	private LinearLayout ll_time;//里边放TextView
	private MyViewPage_610B myviewpage_draw;//上面的图
	private ImageView image;//上面的指示图bar
	private MyHorizontalScrollView_610B fl_mhs;
	private LinearLayout ll_content;
	private Context  mContext;
	/**
	 * First measured width of the chart, used by the chart's layout listener to decide when to
	 * push a final width.
	 */
	private int count;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MyView_610B.image is static and shared, so it is cleared only while it still holds this
		// fragment's image, leaving a reference set by another instance alone.
		if (MyView_610B.image == image) {
			MyView_610B.image = null;
		}
	}
	private int mChildheight;//时间textView的高度
	/**
	 * Only labels built afterwards follow this value, because addTiemText and the chart's
	 * setTimeSection both read it once in onActivityCreated.
	 */
	public void setTimeSection(int timeSection) {
		this.timeSection = timeSection;
	}

	public int getTimeSection() {
		return timeSection;
	}
	private int mHsv_width;//横滚的view的宽度
	private int mChildWidth;//childWidth(时间textView的宽度)
	/**
	 * Scroll step for a tap, in pixels; it stays 0 until the first layout pass sets it.
	 */
	private int mDistance;
	private boolean mIs24;
	private TextView tv_templ;
	private TextView tv_temph;
	private TextView tv_tempc;
	private int mLeftContentWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setfragment_610b, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext=getActivity();
		// Read once, so a later change of the 12/24-hour setting shows only after the labels are
		// rebuilt.
		mIs24 = TimeFormatUtils.is24();
		ll_content = (LinearLayout) getActivity().findViewById(R.id.ll_content);
		ll_time = (LinearLayout) getActivity().findViewById(R.id.ll_time);
		myviewpage_draw = (MyViewPage_610B) getActivity().findViewById(R.id.myviewpage_draw);
		image = (ImageView) getActivity().findViewById(R.id.image);
		fl_mhs = (MyHorizontalScrollView_610B) getActivity().findViewById(R.id.fl_mhs);
		
		// Publishes this fragment's indicator image through MyView_610B's static field; onDestroy
		// undoes it.
		MyView_610B.image = image;
		myviewpage_draw.setDataUpdateListener(new TimeChangeListener());
		
		
		tv_temph = (TextView) getActivity().findViewById(R.id.tv_temph);
		tv_templ = (TextView) getActivity().findViewById(R.id.tv_templ);
		tv_tempc = (TextView) getActivity().findViewById(R.id.tv_tempc);

		DeviceEntry entry = Utils.getSelectDatabaseEntry("temp_high","temp_low");

		tv_temph.setText("-"+entry.getTemp_high()+"° ");
		tv_templ.setText("-"+entry.getTemp_low()+"° ");

		// The sum is divided as a double before rounding, so the midpoint rounds: 75 and 68 give
		// 72. Non-numeric values throw NumberFormatException.
		int tc = (int) Math.round((Integer.parseInt(entry.getTemp_high()) + Integer.parseInt(entry.getTemp_low())) / 2.0);
		tv_tempc.setText("-"+tc+"° ");
		
		final LinearLayout content1 = (LinearLayout) getActivity().findViewById(R.id.content1);
		final RelativeLayout content2 = (RelativeLayout) getActivity().findViewById(R.id.content2);
		// This listener is never removed, so the widths are recomputed on every layout pass; it
		// reads child 0 of ll_time, which addTiemText creates before the first pass.
		ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				//屏幕宽度减去左侧content1的宽度
				mHsv_width = Utils.getScreenWidth()-content1.getWidth();
				mChildWidth = ll_time.getChildAt(0).getWidth();
				mChildheight =  ll_time.getChildAt(0).getHeight();
				// i is how many labels fit in the scroll area, and the step is about two label
				// widths: width 600 and label 50 give i=12 and mDistance=600/6=100.
				int i=(int)(mHsv_width/mChildWidth);
				mDistance = mHsv_width/(i/2);
				LogUtil.i(TAG,"content1:"+content1.getWidth()+"content2:"+content2.getWidth());
				LogUtil.i(TAG,"孩子宽度:"+mChildWidth);
			}
		});
		addTiemText();
		myviewpage_draw.setTimeSection(timeSection);
		
		//到达哪个时间 指示当前时间
		fl_mhs.setOnScrollListener(new MyHorizontalScrollView_610B.OnScrollListener1() {
			//scrollX是滑动的X轴距离
			@Override
			public void onScroll(int scrollX) {
				// Only positions inside the chart count, so scrolling back to 0 shows the first
				// column.
				if (scrollX>=0 && scrollX<myviewpage_draw.getWidth()) {
					// The position is rounded to the nearest column: size 40 and scrollX 70 give 1
					// with remainder 30, which is at least 20, so column 2.
					int temp = scrollX/myviewpage_draw.getSize();
					//余数大于等于间隔的一半
					if (scrollX%myviewpage_draw.getSize() >= myviewpage_draw.getSize()/2) {
						temp++;
					}
					
					// setShowNum is called only on a change, so small scrolls inside one column
					// cause no update.
					if (temp!=myviewpage_draw.getShowNum()) {
						myviewpage_draw.setShowNum(temp);
					}
				}
				
			}
		});
		//图标宽度自适应
		myviewpage_draw.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				int width = myviewpage_draw.getMeasuredWidth();
				// The first layout only records the width. A later layout with an equal or larger
				// width pushes it to the chart, redraws it and removes the listener. A smaller
				// width leaves both the listener and count unchanged.
				if (count==0) {
					count = width;
					LogUtil.i(TAG,"myviewpage_draw====111===="+width);
				}else if (count<=width) {
					count = width;
					myviewpage_draw.setWidth(count);
					myviewpage_draw.invalidate();
					myviewpage_draw.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					LogUtil.i(TAG,"myviewpage_draw====222===="+width);
				}
			}
		});
		initTouchListener();
		
	}
	//获得用户点击的事件
	private void initTouchListener() {
		// onTouch returns false, so the scroll view still handles its own scrolling and flinging.
		fl_mhs.setOnTouchListener(new View.OnTouchListener() {
			
			private float mDownX;
			private float mDownY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float moveX = event.getX();
					float moveY = event.getY();
					LogUtil.i(TAG,"setFrage::moveX:"+moveX
								+"*** moveY:"+moveY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					float x = event.getX();
					//点击事件
					LogUtil.i(TAG,"setFrage::downX:"+mDownX+"===downY:"+mDownY);
					LogUtil.i(TAG,"setFrage::mHsv_width/2+0.5f:"+(mHsv_width/2+0.5f));
					LogUtil.i(TAG,"setFrage::真假:"+(mDownX>(mHsv_width/2+0.5f)));
					LogUtil.i(TAG,"setFrage::fl_mhs.getScrollX()===="+fl_mhs.getScrollX());
					
					// A horizontal move under 10 px counts as a tap. The half is chosen by the
					// down position against mHsv_width/2+0.5: width 600 gives 300.5.
					if (mDownX>(mHsv_width/2+0.5f) 
							&& Math.abs(x - mDownX)<10) {
						int scrpllX = fl_mhs.getScrollX()+mDistance;
						// The target is snapped down to a label boundary: scroll 130 plus 100 is
						// 230, and with labels 50 wide it becomes 200.
						scrpllX = scrpllX - scrpllX%mChildWidth;
						fl_mhs.smoothScrollTo(scrpllX,0);
					}else if(mDownX < (mHsv_width/2+0.5f) 
							&& Math.abs(x - mDownX)<10){
						int scrpllX = fl_mhs.getScrollX()-mDistance;
						scrpllX = scrpllX - scrpllX%mChildWidth;
						fl_mhs.smoothScrollTo(scrpllX,0);
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	
	}
	/**
	 * @Title: setData
	 * @Description: 当前页面有点击事件了
	 * @param day
	 */
	public void setData(int day) {
		// Passes the tapped day straight to the chart.
		myviewpage_draw.setShowDay(day);
	}
	/**
	 * @Title: DataChage
	 * @Description: 当下拉刷新当前上个月
	 * @param mCurDay
	 */
	public void DataChage(int mCurDay) {
		myviewpage_draw.DataChage(mCurDay);
	}

	private void addTiemText() {
		
		// Clears old labels first so that a rebuild does not add them twice.
		ll_time.removeAllViews();
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// There are 1440/timeSection slots, so 15 gives 96. Integer division drops any remainder,
		// so 7 gives 205 slots.
		int num = 60*24/timeSection;//一天的时间总数除以间隔
		int tempInt = 0;
		for (int i = 0; i < num; i++) {
			TextView textView = new TextView(getActivity());
			// The slot index stored here is read back in onClick and passed to setHead.
			textView.setTag(Integer.valueOf(i));
			textView.setLines(2);
			// tempInt counts minutes since midnight: with 15-minute slots, i=5 gives 75, which is
			// hour 1, minute 15.
			int hour = tempInt/60;
			int minute = tempInt%60;
			if (mIs24) {
				textView.setText(TimeFormatUtils.formatTimeTo24(hour, minute));
			}else {
				textView.setText(TimeFormatUtils.formatTimeNewLineTo12(hour, minute));
			}
			
			textView.setGravity(Gravity.RIGHT);
			textView.setLineSpacing(0f, 0.7f); //换行的行间距
			textView.setTextSize(Utils.getInteger(R.integer.fggraph919_time_textSize)); //调整添加字符大小
			textView.setMinHeight(30);	//左侧时间的最小高度
			textView.setPadding(0, 5, 20, 5);//调节列表的padding
			
			ll_time.addView(textView, i, params);
			
			/* 点击滑动 */
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					myviewpage_draw.setHead(tag);
				}
			});
			tempInt += timeSection;
		}
	}
	
	/**
	 * Optional receiver; every forwarding method checks it for null first.
	 */
	private StateUpdateListener listener;
	public void setStateUpdateListener(StateUpdateListener listener) {
		this.listener = listener;
	}
	/**
	 * Passes chart events on to the listener unchanged, except popAppear, which adds the measured
	 * label width and height.
	 */
	private class TimeChangeListener implements MyViewPage_610B.DataUpdateListener{

		@Override
		public void dataUpdateEvent(int upDown, int dayOrNight) {
			if (listener != null) {
				listener.pageUpdateEvent(upDown,dayOrNight);
			}
		}

		@Override
		public void popAppear(float itemHeightDP14, float popHeightDP28, float startXDP, float endXDP) {
			if (listener!=null) {
				listener.popAppear(mChildWidth,mChildheight,itemHeightDP14,popHeightDP28,startXDP,endXDP);
			}
		}

		@Override
		public void popDisappear() {
			if (listener!=null) {
				listener.popDisappear();
			}
		}

		@Override
		public void viewGone() {
			if (listener != null) {
				listener.viewGone();
			}
		}

		@Override
		public void SlideViewEvent(View v, int _num, int position, int motionevent) {
			if (listener != null) {
				listener.SlideViewEvent(v,_num,position,motionevent);
			}
		}

		@Override
		public void SetViewHeadEvent(View v, boolean isMoving) {
			if (listener != null) {
				listener.SetViewHeadEvent(v,isMoving);
			}
			
		}
	}
	public interface StateUpdateListener{
		void SetViewHeadEvent(View v, boolean isMoving);
		void SlideViewEvent(View v, int _num, int position, int motionevent);
		void viewGone();
		void pageUpdateEvent(int upDown, int day_night);
		void popAppear(int childWidth, int childHeight,float itemHeightDP14, float popHeightDP28,float startXDP, float endXDP);
		void popDisappear();
	}

	public void setLotion(int hour,int min) {
		int index = TimeFormatUtils.getTimeSection(hour, min, timeSection);
		// Scrolls to the slot index returned by TimeFormatUtils.getTimeSection, multiplied by the
		// first label's width, so all labels are taken to be equally wide.
		fl_mhs.smoothScrollTo(ll_time.getChildAt(0).getWidth()*index, 0);
	}

	/** 设置图表的header数
	 * @param temp : header数(int）*/
	public void setTimeFrameNumber(int temp) {
		LogUtil.i(TAG, "setTimeFrameNumber");
		// Passes the header count straight to the chart.
		myviewpage_draw.setHeadNumber(temp);
	}
	
	
	
}
