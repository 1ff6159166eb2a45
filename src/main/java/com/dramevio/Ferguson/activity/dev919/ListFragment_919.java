/*
 * Shows the time slots of one day from the DeviceTimeConfig_919 singleton in a ListView, each row
 * with a two-digit number, a time range, a temperature or Off, and a hidden action panel with
 * enter, delete and disable buttons. The adapter reads the singleton on every call, keyed by
 * showDay, so a day change or an edit appears after notifyDataSetChanged. Row taps go to
 * OnItmeClickListener, while panel buttons change the day's slots and report to ItmeClickListener.
 * FlipOperatingView opens or closes one row's panel and remembers the open row in the holder
 * field. Scrolling, a day change and each button set isGONE so rows collapse when they are bound
 * again.
 */
package com.dramevio.Ferguson.activity.dev919;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;

import java.util.List;

public class ListFragment_919 extends Fragment {

	private static final String TAG = "ListFragment_610B";
	private ListView lv_list;
	private ItmeClickListener listener;
	private OnItmeClickListener onlistener;
	/**
	 * Fetched once in onActivityCreated for the day shown then; the adapter does not read it and
	 * fetches the day from the singleton itself.
	 */
	private DayTimeConfig_919 mDayTimeConfig_919;
	/**
	 * Written only by getCirString and passed into each MyViewClick when a row is bound.
	 */
	private int mCurrentCir;
	private Gson mGson;
	private ListAdapter listAdapter;
	/**
	 * 当前显示的条目position
	 */
	private int CurrentPosition = -1;
	private int count = 0;
	private boolean mIs24;
	/**
	 * When true, getView collapses each row's action panel and resets its icon as the row is
	 * bound.
	 */
	private boolean isGONE = true;
	/**
	 * Key passed to getWeek by the adapter and helpers; starts at day 1 until setShowDay changes
	 * it.
	 */
	private int showDay = 1;
	/**
	 * Holder of the row whose panel FlipOperatingView last opened, or null when no panel is open.
	 */
	private ViewHolder holder = null;
	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Read from the singleton on each call, so a delete shows in the count after
			// notifyDataSetChanged.
			return DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimesConut();
		}

		@Override
		public Object getItem(int position) {
			return DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimes().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listfragmetitem_919, null);
				holder = new ViewHolder();
				holder.tv_number = ((TextView) convertView.findViewById(R.id.tv_number));
				holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
				holder.tv_temp = ((TextView) convertView.findViewById(R.id.tv_temp));
				holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
				holder.ll_linearlayout = (LinearLayout) convertView.findViewById(R.id.ll_linearlayout);
				holder.tv_enter = (TextView) convertView.findViewById(R.id.tv_enter);
				holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				holder.tv_disable = (TextView) convertView.findViewById(R.id.tv_disable);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A recycled convertView keeps its old panel visibility, so the panel is collapsed
			// here on rebind.
			if (isGONE) {
				holder.ll_linearlayout.setVisibility(ViewGroup.GONE);
				holder.imageview.setImageResource(R.drawable.periodset);
			}
			String number;
			// Numbers are one-based and padded to two digits, e.g. position 0 gives "01" and
			// position 9 gives "10".
			int i = position +1;
			if ( i< 10 ){
				number = "0"+i;
			}else {
				number = i+"";
			}
			
			holder.tv_number.setText(number);
			holder.tv_time.setText(getTimeString(position));
			TimeConfigSeeModel_919 timeConfigSeeModel_919 = DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimes().get(position);
			// A disabled slot shows Off in place of a temperature, and its button label offers
			// enabling again.
			if (timeConfigSeeModel_919.isDisable()){
				holder.tv_temp.setText(R.string.Off);
				holder.tv_disable.setText(R.string.enabled);
				
			}else {
				holder.tv_temp.setText(getTempString(position));
				holder.tv_disable.setText(R.string.disable);
			}

			// A new listener is made on every bind, so a reused row view's buttons act on the
			// position and holder it now shows.
			MyViewClick click = new MyViewClick(position, holder, mCurrentCir);
			holder.tv_enter.setOnClickListener(click);
			holder.tv_delete.setOnClickListener(click);
			holder.tv_disable.setOnClickListener(click);
			return convertView;
		}
		public class MyViewClick implements View.OnClickListener {
			private int position;
			private int cir;
			private ViewHolder mholder;

			public MyViewClick(int position, ViewHolder holder, int cir) {
				this.position = position;
				this.mholder = holder;
				this.cir = cir;
			}

			@Override
			public void onClick(View v) {
				// The day is fetched again at click time, so the click acts on whichever day
				// showDay names now.
				DayTimeConfig_919 week = DeviceTimeConfig_919.getInstance().getWeek(showDay);
				TimeConfigSeeModel_919 model = week.getTimes().get(position);
				switch (v.getId()) {
				case R.id.tv_enter:
					
					isGONE = true;
					
					if (listener != null) {
						
						listener.ItmeEnterClickEvent(position,model.getHour(),model.getMinute());
						closeView(mholder,cir);

					}
					break;
				case R.id.tv_delete:
					isGONE = true;
					// model was read before Delete, so the hour and minute passed to the listener
					// are those of the removed slot.
					week.Delete(position);
					if (listener != null) {
						listener.ItmeDeleteClickEvent(position, v,model.getHour(),model.getMinute());
					}
					closeView(mholder,cir); 
					notifyDataSetChanged();
					
					break;

				case R.id.tv_disable:
					isGONE = true;
					TextView tvDisable = (TextView) v;
					// The toggle direction comes from comparing the button's label with the
					// localized disable string; getView sets that label from isDisable, so the two
					// stay in step.
					if (tvDisable.getText().equals(getString(R.string.disable))) {
						week.Disable(position, true);
						tvDisable.setText(R.string.enabled);
					}else{
						week.Disable(position, false);
						tvDisable.setText(R.string.disable);
					}
					if (listener != null) {
						listener.ItmeDisableClickEvent(position,model.getHour(),model.getMinute());
					}
					// Rebinding redraws the temperature column, which shows Off or the temperature
					// from the new disabled state.
					notifyDataSetChanged();
					break;
				default:
					break;
				}

			}

		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mGson = new Gson();
		View view = inflater.inflate(R.layout.listfragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mIs24 = TimeFormatUtils.is24();
		mDayTimeConfig_919 = DeviceTimeConfig_919.getInstance().getWeek(showDay);
		// The list is looked up through the activity's view tree; the fragment's inflated layout
		// is attached by this point.
		lv_list = (ListView) getActivity().findViewById(R.id.lv_list);
		listAdapter = new ListAdapter();
		lv_list.setAdapter(listAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {

				if (onlistener != null) {
					// The model is read and CurrentPosition recorded only when an
					// OnItmeClickListener is set.
					TimeConfigSeeModel_919 timeConfigSeeModel_919 = DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimes().get(position);
					onlistener.ItmeClickEvent(position, v, timeConfigSeeModel_919.getHour(), timeConfigSeeModel_919.getMinute(), timeConfigSeeModel_919.getCir());
					LogUtil.i(TAG, "position&&&&&&&&&&&&&&"+position);
					CurrentPosition = position;
				}

			}
		});
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
				// Any state other than 0 (idle), i.e. a touch scroll or a fling, collapses all
				// panels on rebind.
				if (scrollState != 0) {
					isGONE = true;
					listAdapter.notifyDataSetChanged();

				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {				
			}
		});
	}

	/**
	 * Must be called after onActivityCreated, since listAdapter is created there and is null
	 * before.
	 */
	public void setShowDay(int number) {
		isGONE = true;
		showDay = number;
		listAdapter.notifyDataSetChanged();
		LogUtil.i(TAG, "showDay::"+showDay);

	}

	/**
	 * Cached in each row view's tag by getView; tv_cir is not assigned there.
	 */
	public class ViewHolder {
		public TextView tv_number;
		public TextView tv_time;
		public TextView tv_temp;
		public ImageView imageview;
		public LinearLayout ll_linearlayout;
		public TextView tv_enter;
		public TextView tv_disable;
		public TextView tv_delete;
		public TextView tv_cir;
	}

	/**
	 * Callbacks for the three panel buttons; each gets the slot's position and its start hour and
	 * minute.
	 */
	public static interface ItmeClickListener {

		public void ItmeEnterClickEvent(int position,int hour,int minute);

		public void ItmeDeleteClickEvent(int position, View v,int hour,int minute);

		public void ItmeDisableClickEvent(int position,int hour,int minute);
	}

	public static interface OnItmeClickListener{
		public void ItmeClickEvent(int position,View v,int hour,int minute,int cir);
	}
	
	/**
	 * 得到温度字符串
	 * 
	 * @param position
	 *            条目位置
	 * @return 温度字符串，越界时为空串
	 */
	private String getTempString(int position) {
		// 如果集合越界，则返回空串
		List<TimeConfigSeeModel_919> times = DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimes();
		// Positions past the end give an empty string; negative positions are not checked here.
		if (position >= times.size()) {
			return "";
		}
		// 拼接温度+°
		StringBuilder sb = new StringBuilder();
		TimeConfigSeeModel_919 timeConfigSeeModel_919 = times.get(position);
		// E.g. a slot whose getTemp returns 22 gives "22°".
		sb.append(timeConfigSeeModel_919.getTemp());
		sb.append("°");
		return sb.toString();

	}

	/**
	 * 得到时间字符串
	 * 
	 * @param position
	 *            条目位置
	 * @return 时间段字符串，越界时为空串
	 */
	private String getTimeString(int position) {

		// 如果集合越界，则返回空串
		List<TimeConfigSeeModel_919> times = DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimes();

		if (position >= times.size()) {
			return "";
		}
		// 拼接时分

		TimeConfigSeeModel_919 timeConfigSeeModel_919 = times.get(position);
		// The start time comes from hour and minute, the end time from hour2 and minute2.
		int h1 = timeConfigSeeModel_919.getHour();
		int h2 = timeConfigSeeModel_919.getHour2();
		int m1 = timeConfigSeeModel_919.getMinute();
		int m2 = timeConfigSeeModel_919.getMinute2();
		
		LogUtil.i(TAG, "position:"+position+"====h1=="+h1+"==h2=="+h2+"==m1=="+m1+"==m2=="+m2);

		// mIs24 is read once in onActivityCreated; both branches join start and end with a hyphen.
		if (mIs24) {
			String time1 = TimeFormatUtils.formatTimeTo24(h1, m1);
			String time2 = TimeFormatUtils.formatTimeTo24(h2, m2);
			return time1+"-"+time2;
		} else {
			String time1 = TimeFormatUtils.formatTimeTo12(h1, m1);
			String time2 = TimeFormatUtils.formatTimeTo12(h2, m2);
			return time1+"-"+time2;
		}
	}

	/**
	 * 得到去湿方式字符串
	 * 
	 * @param position
	 *            条目位置
	 * @return 去湿方式字符串，越界时为空串
	 */
	private String getCirString(int position) {

		// 如果集合越界，则返回空
		List<TimeConfigSeeModel_919> times = DeviceTimeConfig_919.getInstance().getWeek(showDay).getTimes();

		if (position >= times.size()) {
			return "";
		}
		// cir values 0 to 3 map to Auto, On, CIR and Off and are saved in mCurrentCir; any other
		// value returns "" and leaves mCurrentCir as it was.
		String str = "";
		TimeConfigSeeModel_919 timeConfigSeeModel_919 = times.get(position);
		// 得到去湿方式 0auto，1on，2cir，3 OFF;
		int cir = timeConfigSeeModel_919.getCir();

		// 根据去湿模式不同,显示不同的内容
		switch (cir) {
		case 0:
			mCurrentCir = 0;
			str = "Auto";
			break;

		case 1:
			mCurrentCir = 1;
			str = "On";
			break;
		case 2:
			mCurrentCir = 2;
			str = "CIR";
			break;
		case 3:
			mCurrentCir = 3;
			str = "Off";
			break;
		default:
			break;
		}

		return str;

	}
	
	
	/**
	 * 
	 * 隐藏ViewHolder对应的view结构
	 * @param holder 需要隐藏的ViewHolder
	 * @param cir 模式
	 */
	private void closeView(ViewHolder holder,int cir){
		// Both branches do the same: hide the panel and restore the collapsed icon.
		switch (cir) {
		case 3:   //3:表示关机模式
			holder.ll_linearlayout.setVisibility(View.GONE);
			holder.imageview.setImageResource(R.drawable.periodset);
			break;

		default:
			holder.ll_linearlayout.setVisibility(View.GONE);
			holder.imageview.setImageResource(R.drawable.periodset);
			break;
		}
	}
	
	
	/**
	 * 
	 * 显示ViewHolder对应的view结构
	 * @param holder 需要显示的ViewHolder
	 * @param cir 模式
	 * @param position ListView的位置，跟据位置判断ListView滚动的位置
	 */
	private void OpenView(ViewHolder holder,int position,int cir){
		switch (cir) {
		case 3:
			holder.ll_linearlayout.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.periodsetsethide);
			break;

		default:
			holder.ll_linearlayout.setVisibility(View.VISIBLE);
	
			holder.imageview.setImageResource(R.drawable.periodsetsethide);

			break;
		}
		
		// Opening the last row selects it so the list scrolls to it and the expanded panel can be
		// seen; opening the first row selects position 0.
		if (position == listAdapter.getCount() - 1) {
			lv_list.setSelection(position);;
		}else if(position == 0){
			lv_list.setSelection(0);
		}
	
	}
	
	
	
	/**
	 * 
	 * 显示和隐藏条目的操作视图
	 * @param v 条目的view
	 * @param position  ListView的位置
	 * @param cir 模式
	 */
	public void FlipOperatingView(View v,int position,int cir){
		// v must be a row view built by getView, since its tag is read as the ViewHolder.
		final ViewHolder holder = (ViewHolder) v.getTag();
		// Keeps at most one panel open: if row 2 is open and row 5 is flipped, row 2 is closed
		// first and row 5 then opens.
		if (this.holder != null && this.holder != holder) {
			closeView(this.holder,cir);
			this.holder = null;
		}
		// GONE means the panel is closed, so this call opens it; any other visibility closes it.
		int visibility = holder.ll_linearlayout.getVisibility();
		if (visibility == View.GONE) {
			OpenView(holder,position,cir);
			this.holder = holder;
		}else{
			closeView(holder,cir);
			this.holder = null;
		}
	}

	/**
	 * @param listener
	 *            设置项操作接口
	 */
	public void setItmeClickListener(ItmeClickListener listener) {
		this.listener = listener;
	}

	/**
	 * @param listener
	 *            设置项点击接口
	 */
	public void setOnItmeClickListener(OnItmeClickListener listener) {
		this.onlistener = listener;
	}

}
