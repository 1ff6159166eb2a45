/*
 * Builds a right-hand popup menu with eight fixed entries, each an icon and a string resource, and
 * shows it below an anchor view while the activity behind is dimmed. The constructor must run its
 * steps in order: the content view is set before initUI looks up the ListView, and initUI runs
 * before initData attaches the adapter and click handler to that list. A row tap dismisses the
 * popup, which restores full opacity through the dismiss listener, and then passes the row index
 * to the registered listener. Callers that edit the list from getRightDatas must call setNotify to
 * redraw.
 */
package com.dramevio.Ferguson.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.model.ActionItem;
import com.dramevio.Ferguson.util.LogUtil;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

public class DeviceSetTitlePopup_Right_610B  extends PopupWindow implements AdapterView.OnItemClickListener{

    protected final int LIST_PADDING = 10;
    RelativeLayout head_rly;

    private ArrayList<ActionItem> mRightDatas;
    private DevRightAdapter mAdapter;

	/**
	 * Reused on every show so no new objects are made per call; mLocation receives the anchor's x
	 * and y on screen.
	 */
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	/**
	 * Zero is Gravity.NO_GRAVITY, so showAtLocation treats the offsets as coordinates from the
	 * screen's top-left corner.
	 */
	private int popupGravity = 0;

	private OnItemOnClickListener mItemOnClickListener;
	private Context mContext;

	private ListView mListView;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Returns the list the adapter reads, not a copy, so edits made through it show up after
     * setNotify.
     */
    public ArrayList<ActionItem> getRightDatas() {
        return mRightDatas;
    }

    public DeviceSetTitlePopup_Right_610B(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DeviceSetTitlePopup_Right_610B(Context mContext, int width, int height) {
        this.mContext = mContext;
        // Focus plus outside touch lets a tap outside the popup or the back key close it; the
        // background drawable set below is what lets outside taps dismiss on older Android
        // versions.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Screen size is read once here; later size changes are not picked up by this instance.
        mScreenWidth = Utils.getScreenWidth();
        mScreenHeight = Utils.getScreenHeight();

        setWidth(width);
        setHeight(height);

        setAnimationStyle(R.style.popupAnimal_right);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.popup_set_right, null));

        // Pairs with show, which dims the activity to 0.7; every dismissal, however it happens,
        // restores alpha 1.
        setOnDismissListener(new poponDismissListener(mContext));

        initUI();
        initData();
    }

    public void setNotify(){
        mAdapter.notifyDataSetChanged();
    }
    private void initUI() {
        mListView = (ListView)getContentView().findViewById(R.id.title_popup_right_list);
    }
	/**
	 * The add order fixes each entry's index, so position 0 is the R.string.Programming entry and
	 * 7 the R.string.device_log entry in the listener callback.
	 */
	private void initData() {
		mRightDatas = new ArrayList<ActionItem>();
        mRightDatas.add(new ActionItem(mContext, R.string.Programming, R.drawable.right_programming_device_b));
        mRightDatas.add(new ActionItem(mContext, R.string.time, R.drawable.right_time_device_b));
        mRightDatas.add(new ActionItem(mContext, R.string.Temperature, R.drawable.right_temperature_device_b));
        mRightDatas.add(new ActionItem(mContext, R.string.light, R.drawable.right_light_b));
        mRightDatas.add(new ActionItem(mContext, R.string.mess, R.drawable.right_message_no));
        mRightDatas.add(new ActionItem(mContext, R.string.location, R.drawable.devleft_location));

        mRightDatas.add(new ActionItem(mContext, R.string.updates, R.drawable.right_update_b));
        mRightDatas.add(new ActionItem(mContext, R.string.device_log, R.drawable.right_device_log));

        mAdapter = new DevRightAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismissing first restores the activity's opacity before the listener runs any follow-up
		// action.
		dismiss();
		if (mItemOnClickListener != null) {
			mItemOnClickListener.onItemClick(position);
		}
	}
	/**
	 * Show popup, dimming the activity, at the screen width and just below the anchor view.
	 *
	 */
	public void show (View anchor) {
        anchor.getLocationOnScreen(mLocation);
        // Only the bottom edge is used below: an anchor at y 100 with height 56 places the popup's
        // top at y 156.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());

        // The cast needs mContext to be an Activity; any other Context throws ClassCastException
        // here.
        UIUtils.backgroundAlpha((Activity)mContext,0.7f);
        LogUtil.i("LitePalBase", "mScreenWidth:" + mScreenWidth);
        showAtLocation(anchor, popupGravity, mScreenWidth, mRect.bottom);
	}

	/**
	 * Set listener for action item clicked.
	 *
	 * @param listener Listener
	 */
	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.mItemOnClickListener = listener;
	}

	//listview 列表 跳转
	private void startActivity(Class<?> cls){
		// Builds an explicit Intent for cls from the popup's Context and starts it.
		Intent intent = new Intent(mContext, cls);
		mContext.startActivity(intent);
	}

	public interface OnItemOnClickListener {
		public void onItemClick(int position);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		private Context context;
		public poponDismissListener(Context context) {
			this.context=context;
		}

		@Override
		public void onDismiss() {
			UIUtils.backgroundAlpha((Activity)context,1f);
		}
	}


	/**
	 * Reads mRightDatas directly, so item count and contents match the list at the time of each
	 * redraw.
	 */
	public class DevRightAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mRightDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mRightDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			
			// A recycled row carries its ViewHolder as a tag, so views are looked up only when a
			// row is first inflated.
			if (convertView == null) {
				viewholder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_adapter_right, null);
                viewholder.popup_content = (LinearLayout)convertView.findViewById(R.id.popup_content);
                viewholder.popup_adater_img = (ImageView)convertView.findViewById(R.id.popup_adater_img);
                viewholder.popup_adater_text = (TextView)convertView.findViewById(R.id.popup_adater_text);
                convertView.setTag(viewholder);
			}else{
                viewholder = (ViewHolder) convertView.getTag();
            }

            ActionItem item = mRightDatas.get(position);
			viewholder.popup_adater_text.setText(item.mTitle);
			viewholder.popup_adater_img.setImageDrawable(item.mDrawable);


			return convertView;
		}

		class ViewHolder{
			LinearLayout popup_content;
			ImageView popup_adater_img;
			TextView popup_adater_text;
		}
	}
}
