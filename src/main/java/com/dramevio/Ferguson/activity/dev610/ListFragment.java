/*
 * Shows the time periods stored for one weekday in the DeviceTimeConfig singleton as a ListView.
 * Each row has a number, a time range, a temperature and a hidden action panel with enter, delete
 * and disable/enable buttons. The adapter reads the singleton on every call and keeps no copy, so
 * setShowDay or any change to the config appears after notifyDataSetChanged. A row tap goes to
 * OnItmeClickListener. Panel buttons first change the day's config and then call
 * ItmeClickListener. FlipOperatingView opens and closes panels, and the fields holder and
 * openPosition track the one open panel, which getView uses when rows are recycled.
 */
package com.dramevio.Ferguson.activity.dev610;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.TimeFormatUtils;

import java.util.List;

public class ListFragment extends Fragment{
	private static final String TAG = "ListFragment";
	private ListAdapter listAdapter ;
	private ListView lv_list;
	private ItmeClickListener listener;
	private OnItmeClickListener onlistener;
	/**
	 * Read once in onActivityCreated; picks the 24-hour or 12-hour formatter in getTimeString.
	 */
	private boolean mIs24;

	//显示星期中的第几天
	private int showDay=1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.listfragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mIs24 = TimeFormatUtils.is24();
		// The list is found through the activity, so the layout inflated in onCreateView must
		// already be attached to the activity's view tree at this point.
		lv_list = (ListView) getActivity().findViewById(R.id.lv_list);
		listAdapter = new ListAdapter();
		lv_list.setAdapter(listAdapter);
		lv_list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onlistener != null) {
					// The position indexes the current day's times list, and the callback receives
					// that period's start hour and minute.
					TimeConfigSeeModel model = DeviceTimeConfig.getInstance().getWeek(showDay).getTimes().get(position);
					onlistener.ItmeClickEvent(position, view, model.getHour(),
							model.getMinute());
				}
			}
		});
	}
	/**
	 * listAdapter is only created in onActivityCreated, so calling this before then dereferences
	 * null.
	 */
	public void setShowDay(int showDay){
		this.showDay=showDay;
		listAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The row whose action panel is open, or null when none is open; it is used with openPosition
	 * when rows are recycled.
	 */
	private ListAdapter.ViewHolder holder=null;
	/**
	 * The list position whose action panel is open in holder.
	 */
	private int openPosition=-1;
	private class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			// Live count of the selected day's periods; nothing is cached between calls.
			return DeviceTimeConfig.getInstance().getWeek(showDay).getTimesConut();
		}

		@Override
		public Object getItem(int position) {
			
			return DeviceTimeConfig.getInstance().getWeek(showDay).getTimes().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listfragmetitem_610, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_temp = (TextView) convertView.findViewById(R.id.tv_temp);
				viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
				viewHolder.ll_linearlayout = (LinearLayout) convertView.findViewById(R.id.ll_linearlayout);
				viewHolder.tv_enter = (TextView) convertView.findViewById(R.id.tv_enter);
				viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				viewHolder.tv_disable = (TextView) convertView.findViewById(R.id.tv_disable);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled row keeps its panel open only if it is the open holder and is again
				// bound to openPosition. For example, if the panel at 2 is open and that row is
				// reused for position 9, it is closed and holder is cleared.
				if (viewHolder != holder || position != openPosition) {
					closeView(viewHolder);
					if (viewHolder == holder) {
						holder = null;
					}
				}
			}
			int temp=1+position;
			// Two-digit, one-based label: position 0 gives "01", position 11 gives "12".
			String number=(temp>=10?temp+"":"0"+temp);
			viewHolder.tv_number.setText(number);
			
			String timeStr= getTimeString(position);
			viewHolder.tv_time.setText(timeStr);

			// A disabled period shows Off instead of a temperature, and its button reads
			// "enabled". The onClick handler later compares against this button text.
			if(DeviceTimeConfig.getInstance().getWeek(showDay).getTimes().get(position).isDisable()){
				LogUtil.i(TAG,"merge919====1111");
				viewHolder.tv_temp.setText(R.string.Off);
				viewHolder.tv_disable.setText(R.string.enabled);
			}
			else {
				LogUtil.i(TAG,"merge919====2222");
				viewHolder.tv_temp.setText(getTempString(position));
				viewHolder.tv_disable.setText(R.string.disable);
			}
			// A new listener is made on every bind so it captures this row's current position and
			// holder.
			MyViewClick click =new MyViewClick(position,viewHolder);
			viewHolder.tv_enter.setOnClickListener(click);
			viewHolder.tv_delete.setOnClickListener(click);
			viewHolder.tv_disable.setOnClickListener(click);

			return convertView;
		}
		//获取当前item的时间-----有开始时间和结束时间
		private String getTimeString(int position) {
			//获取当前天上的时间
			List<TimeConfigSeeModel> times=DeviceTimeConfig.getInstance().getWeek(showDay).getTimes();
			// Out-of-range positions give an empty string instead of throwing.
			if (position>=times.size()){
				return "";
			}
			else {
				TimeConfigSeeModel model=times.get(position);
				int hour=model.getHour();
				int hour2=model.getHour2();
				int minute=model.getMinute();
				int min2=model.getMinute2();
				if (mIs24) {
					String time1=TimeFormatUtils.formatTimeTo24(hour, minute);
					String time2=TimeFormatUtils.formatTimeTo24(hour2, min2);
					// Start and end times are joined by a hyphen.
					return time1+"-"+time2;
				}
				String time1=TimeFormatUtils.formatTimeTo12(hour, minute);
				String time2=TimeFormatUtils.formatTimeTo12(hour2, min2);
				return time1+"-"+time2;
			}

		}
		//获取当前item的温度---简约模式
		private String getTempString(int position){
			List<TimeConfigSeeModel> times=DeviceTimeConfig.getInstance().getWeek(showDay).getTimes();
			if (position>=times.size()){
				return "";
			}
			else {
				TimeConfigSeeModel model=times.get(position);
				int temp=model.getTemp();
				// Values below 10 get a leading zero and a degree sign: 7 gives "07°", 23 gives
				// "23°".
				return (temp<10?"0"+temp:""+temp)+"\u00B0";
			}
		}


		public class ViewHolder{
			public	TextView tv_number;
			public	TextView tv_time;
			public	TextView tv_temp;
			public	ImageView imageview;
			public	LinearLayout ll_linearlayout;
			public	TextView tv_enter;
			public	TextView tv_delete;
			public TextView tv_disable;
		}


		//点击事件中的监听器
		public class MyViewClick implements View.OnClickListener {
			private int position;
			private	ViewHolder mholder;

			public MyViewClick(int position,ViewHolder holder){
				this.position=position;
				this.mholder=holder;
			}
			@Override
			public void onClick(View v) {
				//获取当前天的设置
				DayTimeConfig week=DeviceTimeConfig.getInstance().getWeek(showDay);
				// The model is taken before any Delete, so the delete callback still gets the
				// removed period's hour and minute.
				final  TimeConfigSeeModel model =week.getTimes().get(position);
				switch (v.getId()) {
					case R.id.tv_enter:
						if (listener != null) {
							listener.ItmeEnterClickEvent(position,
									model.getHour(),
									model.getMinute());
							closeView(mholder);
						}
						break;
					case R.id.tv_disable:
							TextView view=(TextView) v;
							// The state is decided from the button label, not the model. A label
							// of "disable" means the period is enabled now, so it is disabled and
							// relabelled.
							if (view.getText().equals(getString(R.string.disable))) {
								week.Disable(position, true);
								view.setText(R.string.enabled);
							} else {
								week.Disable(position, false);
								view.setText(R.string.disable);
							}
							if(listener!=null){
								listener.ItmeDisableClickEvent(position,
										model.getHour(),
										model.getMinute());
							}
							// The rebind refreshes the temperature column, which shows Off or the
							// temperature depending on the new state.
							notifyDataSetChanged();
						break;
					case R.id.tv_delete:

							// The config entry is removed before the listener is told, then the
							// panel is closed and the list rebound with one row fewer.
							week.Delete(position);

							if (listener != null) {
								listener.ItmeDeleteClickEvent(position, model.getHour(),
										model.getMinute());
							}
							closeView(mholder);
							notifyDataSetChanged();

						break;
				}
			}
		}
	}

	/**
	 * Hides the action panel and restores the collapsed icon.
	 */
	private void closeView(ListAdapter.ViewHolder holder){
		holder.ll_linearlayout.setVisibility(View.GONE);
		holder.imageview.setImageResource(R.drawable.periodset);
	}
	private void OpenView(ListAdapter.ViewHolder holder,int position){
		holder.ll_linearlayout.setVisibility(View.VISIBLE);
		holder.imageview.setImageResource(R.drawable.periodsetsethide);
		// 判断打开最后一个Item
		if (position == listAdapter.getCount() - 1) {
			lv_list.setSelection(position);
		}
		// 判断打开第一个Item
		else if (position == 0) {
			lv_list.setSelection(0);
		}
	}

	/**
	 * The view must be a row root whose tag is a ViewHolder set by getView. Any other open panel
	 * is closed first, then this row's panel is toggled and recorded as open or cleared.
	 */
	public void FlipOperatingView(View view, int position) {
		ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();
		// 判断当前Item是否已经打开，打开的话隐藏掉，没有打开显示出来
		if(this.holder!=null && this.holder !=holder){
			closeView(this.holder);
			this.holder = null;
		}
		if(holder.ll_linearlayout.getVisibility()==View.GONE){
			OpenView(holder, position);
			this.holder =holder;
			this.openPosition = position;
		}else{
			closeView(holder);
			this.holder = null;
		}
	}

	public void setItmeClickListener(ItmeClickListener listener) {
		this.listener = listener;
	}

	public interface ItmeClickListener {
		void ItmeDeleteClickEvent(int position, int hour, int minute);

		void ItmeEnterClickEvent(int position, int hour, int minute);
		void ItmeDisableClickEvent(int position, int hour, int minute);
	}

	public void setOnItmeClickListener(OnItmeClickListener listener) {
		this.onlistener = listener;
	}

	public interface OnItmeClickListener {
		void ItmeClickEvent(int position, View view, int hour, int minute);
	}
}
