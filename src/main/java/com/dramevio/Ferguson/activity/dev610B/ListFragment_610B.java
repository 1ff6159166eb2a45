/*
 * Shows the time slots of one selected day as a list whose rows can each expand an action panel
 * with enter, delete and disable/enable buttons. Nothing is cached: every adapter call and click
 * reads the day again from the DeviceTimeConfig_610B singleton using showDay, so edits made
 * through Delete or Disable appear after notifyDataSetChanged. The holder field tracks the single
 * open row for FlipOperatingView, and isGONE makes the next rebind collapse panels. Row taps and
 * panel buttons are passed to two optional listeners. onActivityCreated must run before
 * setShowDay, because it creates the adapter that setShowDay refreshes.
 */
package com.dramevio.Ferguson.activity.dev610B;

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

public class ListFragment_610B extends Fragment {
    private static final String TAG = "ListFragment_610B";
    /**
     * Index of the last tapped row; it is only updated when a row-tap listener is set.
     */
    private int CurrentPosition = -1;
    private ListView lv_list;
    private ListAdapter listAdapter;
    /**
     * ViewHolder of the row whose action panel is open, or null when none is open, so at most one
     * panel is expanded at a time.
     */
    private ViewHolder holder = null;
    private int count = 0;
    /**
     * While true, getView collapses the action panel and resets the icon of every row it binds.
     */
    private boolean isGONE = true;
    private ItmeClickListener listener;
    private OnItmeClickListener onlistener;
    /**
     * Last cir code recorded by getCirString; getView hands it to each row's click handler.
     */
    private int mCurrentCir;
    /**
     * Day index used for every lookup in the singleton; it starts at 1.
     */
    private int showDay = 1;
    private DayTimeConfig_610B mDayTimeConfig_610B;
    private Gson mGson;
    /**
     * Read once when the activity is created, so a later change to the system clock format is not
     * picked up until the fragment is recreated.
     */
    private boolean mIs24;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGson = new Gson();
        return inflater.inflate(R.layout.listfragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIs24 = TimeFormatUtils.is24();
        mDayTimeConfig_610B = DeviceTimeConfig_610B.getInstance().getWeek(showDay);

        // Looked up through the activity rather than the fragment's own view, so the inflated
        // layout must already be attached, which is true by onActivityCreated.
        lv_list = (ListView) getActivity().findViewById(R.id.lv_list);
        listAdapter = new ListAdapter();
        lv_list.setAdapter(listAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (onlistener != null) {
                    // The slot is fetched again at tap time for the current showDay, and position
                    // indexes the day's times list directly.
                    TimeConfigSeeModel_610B mModel = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimes().get(position);

                    onlistener.ItmeClickEvent(position, view, mModel.getHour(), mModel.getMinute(), mModel.getCir());
                    LogUtil.i(TAG, "position&&&&&&&&&&&&&&" + position);
                    CurrentPosition = position;
                }
            }
        });
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle (0) means scrolling has begun; the rows are rebound
                // with panels collapsed so a recycled view cannot carry an open panel onto another
                // slot.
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
     * Switching days collapses all panels and rebinds the list against the new day's slots.
     */
    public void setShowDay(int day) {
        this.isGONE = true;
        this.showDay = day;
        listAdapter.notifyDataSetChanged();
        LogUtil.i(TAG, "showDay::" + this.showDay);
    }

    /**
     * Pads single-digit temperatures to two digits and adds a degree sign, e.g. 5 gives "05°" and
     * 23 gives "23°"; an out-of-range position gives an empty string.
     */
    private String getTempString(int position) {
        List<TimeConfigSeeModel_610B> times = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimes();
        if (position >= times.size()) return "";

        String temp = "";
        int tempInt = times.get(position).getTemp();
        if (tempInt < 10) {
            temp = "0" + tempInt + "\u00b0";
        } else {
            temp = tempInt + "\u00b0";
        }
        return temp;
    }

    /**
     * Builds a "start-end" range from hour/minute and hour2/minute2, using the 24-hour or 12-hour
     * formatter chosen by mIs24.
     */
    private String getTimeString(int position) {
        List<TimeConfigSeeModel_610B> times = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimes();

        if (position >= times.size()) return "";

        TimeConfigSeeModel_610B item = times.get(position);

        int hour = item.getHour();
        int nextHour = item.getHour2();
        int min = item.getMinute();
        int nextMin = item.getMinute2();
        if (mIs24) {
            return TimeFormatUtils.formatTimeTo24(hour, min) + "-" + TimeFormatUtils.formatTimeTo24(nextHour, nextMin);
        } else {
            return TimeFormatUtils.formatTimeTo12(hour, min) + "-" + TimeFormatUtils.formatTimeTo12(nextHour, nextMin);
        }
    }

    /**
     * Any code outside 0 to 3 returns an empty string and leaves mCurrentCir unchanged.
     */
    private String getCirString(int position) {
        List<TimeConfigSeeModel_610B> times = DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimes();

        if (position >= times.size()) return "";

        String cir = "";
        int cirInt = times.get(position).getCir();
        //0:auto 1:on ; 2:cir  3:off
        switch (cirInt) {
            case 0:
                mCurrentCir = 0;
                cir = "Auto";
                break;
            case 1:
                mCurrentCir = 1;
                cir = "On";
                break;
            case 2:
                mCurrentCir = 2;
                cir = "CIR";
                break;
            case 3:
                mCurrentCir = 3;
                cir = "Off";
                break;
        }

        return cir;
    }

    /**
     * Both branches hide the panel and restore the collapsed icon, so the result does not depend
     * on cir.
     */
    private void closeView(ViewHolder holder, int cir) {
        if (cir == 3) {
            holder.ll_linearlayout.setVisibility(View.GONE);
            holder.imageview.setImageResource(R.drawable.periodset);

        } else {
            holder.ll_linearlayout.setVisibility(View.GONE);
            holder.imageview.setImageResource(R.drawable.periodset);

        }
    }

    private void OpenView(ViewHolder mholder, int position, int cir) {
        if (cir == 3) {
            mholder.ll_linearlayout.setVisibility(View.VISIBLE);
            mholder.imageview.setImageResource(R.drawable.periodsetsethide);
        } else {
            mholder.ll_linearlayout.setVisibility(View.VISIBLE);
            mholder.imageview.setImageResource(R.drawable.periodsetsethide);
        }
        // The last row is selected so its newly expanded panel scrolls into view; the first row is
        // pinned to the top.
        if (position == listAdapter.getCount() - 1) {
            lv_list.setSelection(position);
        } else if (position == 0) {
            lv_list.setSelection(0);
        }
    }

    /**
     * The view must carry the ViewHolder tag set in getView. A different previously open row is
     * closed first, then the tapped row toggles between open and closed.
     */
    public void FlipOperatingView(View view, int position, int cir) {
        ViewHolder mholder = (ViewHolder) view.getTag();
        if (holder != null && holder != mholder) {//switch operate view
            closeView(holder, cir);
            holder = null;
        }

        if (mholder.ll_linearlayout.getVisibility() == View.GONE) {
            OpenView(mholder, position, cir);
            holder = mholder;
        } else {
            closeView(mholder, cir);
            holder = null;
        }
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from the day's getTimesConut, not from the size of the times
            // list.
            return DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimesConut();
        }

        @Override
        public Object getItem(int position) {
            return DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimes().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so layout params of the item's root are not applied
                // from the list.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listfragmetitem_919, null);
                holder = new ViewHolder();
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_temp = (TextView) convertView.findViewById(R.id.tv_temp);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                holder.ll_linearlayout = (LinearLayout) convertView.findViewById(R.id.ll_linearlayout);
                holder.tv_enter = (TextView) convertView.findViewById(R.id.tv_enter);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.tv_disable = (TextView) convertView.findViewById(R.id.tv_disable);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The field isGONE is checked here, not the local holder, which shadows the fragment's
            // holder field.
            if (isGONE) {
                holder.ll_linearlayout.setVisibility(View.GONE);
                holder.imageview.setImageResource(R.drawable.periodset);
            }


            // One-based, two-digit row number: position 0 gives "01" and position 9 gives "10".
            String index = "";
            if (position + 1 < 10)
                index = "0" + (position + 1);
            else
                index = (position + 1) + "";

            holder.tv_number.setText(index);

            holder.tv_time.setText(getTimeString(position));

            // A disabled slot shows the Off text instead of a temperature, and its toggle button
            // is labelled so that pressing it re-enables the slot.
            if (DeviceTimeConfig_610B.getInstance().getWeek(showDay).getTimes().get(position).isDisable()) {
                holder.tv_temp.setText(R.string.Off);
                holder.tv_disable.setText(R.string.enabled);
            } else {
                holder.tv_temp.setText(getTempString(position));
                holder.tv_disable.setText(R.string.disable);
            }

            // A new handler is created on each bind, so a recycled view always acts on the
            // position it currently shows.
            MyViewClick c = new MyViewClick(position, holder, mCurrentCir);
            holder.tv_enter.setOnClickListener(c);
            holder.tv_delete.setOnClickListener(c);
            holder.tv_disable.setOnClickListener(c);
            return convertView;
        }

        public class MyViewClick implements View.OnClickListener {
            private int position;
            private ViewHolder mholder;
            private int cir;

            public MyViewClick(int position, ViewHolder mholder, int cir) {
                this.position = position;
                this.mholder = mholder;
                this.cir = cir;
            }

            @Override
            public void onClick(View v) {

                // The day and slot are resolved when the click happens; the slot object is
                // captured before any delete below.
                DayTimeConfig_610B mDayTimeConfig_610B = DeviceTimeConfig_610B.getInstance().getWeek(showDay);
                TimeConfigSeeModel_610B mTimeSeeConfig = mDayTimeConfig_610B.getTimes().get(position);
                switch (v.getId()) {
                    case R.id.tv_enter:
                        isGONE = true;
                        if (listener != null) {
                            listener.ItmeEnterClickEvent(position, mTimeSeeConfig.getHour(), mTimeSeeConfig.getMinute());

                            // The panel only closes when a listener is registered.
                            closeView(mholder, cir);
                        }
                        break;
                    case R.id.tv_delete:
                        isGONE = true;
                        // The slot is removed from the model before the listener runs; the
                        // listener still gets the deleted slot's hour and minute from the object
                        // captured above.
                        mDayTimeConfig_610B.Delete(position);
                        if (listener != null) {
                            listener.ItmeDeleteClickEvent(position, v, mTimeSeeConfig.getHour(), mTimeSeeConfig.getMinute());
                        }
                        closeView(mholder, cir);
                        listAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_disable:
                        isGONE = true;
                        TextView tv_disable = (TextView) v;
                        // The direction is chosen from the button's current label: if it reads
                        // disable, the slot is disabled and the label flips, otherwise the slot is
                        // re-enabled.
                        if (tv_disable.getText().equals(getString(R.string.disable))) {
                            mDayTimeConfig_610B.Disable(position, true);
                            tv_disable.setText(R.string.enabled);
                        } else {
                            mDayTimeConfig_610B.Disable(position, false);
                            tv_disable.setText(R.string.disable);
                        }
                        if (listener != null) {
                            listener.ItmeDisableClickEvent(position, mTimeSeeConfig.getHour(), mTimeSeeConfig.getMinute());
                        }

                        listAdapter.notifyDataSetChanged();
                        break;
                }

            }
        }

    }


    /**
     * Caches a row's child views; getView stores it as the row view's tag and FlipOperatingView
     * reads it back.
     */
    public class ViewHolder {
        public TextView tv_number;
        public TextView tv_time;
        public TextView tv_temp;
        public ImageView imageview;
        public LinearLayout ll_linearlayout;
        public TextView tv_enter;
        public TextView tv_delete;
        public TextView tv_disable;
        public TextView tv_cir;

    }


    /**
     * Callbacks for the three panel buttons, each given the slot's position and start hour and
     * minute.
     */
    public interface ItmeClickListener {
        void ItmeEnterClickEvent(int position, int hour, int minute);

        void ItmeDeleteClickEvent(int position, View v, int hour, int minute);

        void ItmeDisableClickEvent(int position, int hour, int minute);
    }

    public void setItmeClickListener(ItmeClickListener listener) {
        this.listener = listener;
    }


    /**
     * Callback for a tap on a whole row, given the slot's start time and cir code.
     */
    public interface OnItmeClickListener {
        void ItmeClickEvent(int position, View v, int hour, int minute, int cir);
    }


    public void setOnItmeClickListener(OnItmeClickListener listener) {
        this.onlistener = listener;
    }

}
