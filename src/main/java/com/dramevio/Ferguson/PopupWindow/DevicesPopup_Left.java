/*
 * Shows a left-hand popup list built from ActionItemLeft entries the caller supplies, dimming the
 * activity while it is open. Row 0 is drawn as a header with the item's name and ignores taps;
 * later rows show title, icon and a message dot, and a tap on one dismisses the popup and hands
 * the item and its position to the listener. addAction, cleanAction and getAction mark the list
 * dirty, and show creates a fresh adapter only when that flag is set, so the list on screen
 * reflects changes only from the next show. Until the first such change no adapter is attached and
 * the list is empty.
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
import com.dramevio.Ferguson.model.ActionItemLeft;
import com.dramevio.Ferguson.util.UIUtils;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

public class DevicesPopup_Left extends PopupWindow {

    protected final int LIST_PADDING = 10;
    RelativeLayout head_rly;

    private MyAdapter mAdapter;
    /**
     * Set by list changes and by getAction, cleared by populateActions; show checks it to decide
     * whether to rebuild.
     */
    private boolean mIsDirty;

    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int popupGravity = 0;

    // ViewType 常量
    public static final int VIEWTYPE_USERNAME = 0;
    public static final int VIEWTYPE_NORMAL = 1;
    public static final int VIEWTYPE_HASMESSAGE = 2;

    private static final String TAG = "DevicesPopup_Left";
    private OnItemOnClickListener mItemOnClickListener;
    private Context mContext;

    private ListView mListView;
    private int mScreenWidth;
    private int mScreenHeight;

    public DevicesPopup_Left(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * No adapter is attached here; the list stays empty until show runs with mIsDirty set.
     */
    public DevicesPopup_Left(Context mContext, int width, int height) {
        this.mContext = mContext;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        mScreenWidth = Utils.getScreenWidth();
        mScreenHeight = Utils.getScreenHeight();

        setWidth(width);
        setHeight(height);

        setAnimationStyle(R.style.popupAnimal_left);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(this.mContext).inflate(R.layout.popup_devices_left, null));

        setOnDismissListener(new poponDismissListener(mContext));

        initUI();
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_popup_left_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 获取点击事件，
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps do nothing at all, not even dismiss the popup.
                if (mItemOnClickListener != null) {
                    // Row 0 is the header row from getItemViewType; tapping it neither dismisses
                    // nor reports.
                    if (position == 0) {
                        view.setClickable(false);
                    } else {

                        // Dismiss first so the background opacity is restored before the listener
                        // acts on the chosen item.
                        dismiss();
                        mItemOnClickListener.onItemClick(mActionItems.get(position), position);

                    }
                }
            }
        });
    }

    /**
     * Show popup mWindow
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());
        // Several list changes between shows cost one rebuild: three addAction calls followed by
        // show create one adapter over all three items.
        if (mIsDirty) {
            populateActions();
        }
        UIUtils.backgroundAlpha((Activity) mContext, 0.7f);
        // x comes from the integer resource leftPopup_x, y is the anchor's bottom edge in screen
        // coordinates.
        showAtLocation(anchor, popupGravity, Utils.getInteger(R.integer.leftPopup_x), mRect.bottom);
    }

    private void populateActions() {
        // Cleared before building; the new adapter replaces any old one, so the ListView drops
        // rows recycled from the previous list.
        mIsDirty = false;
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }

    public void setNotify() {

        // mAdapter is null until the first dirty show, so this is a no-op before then.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Add an item; the list is rebuilt the next time the popup is shown.
     *
     * @param action item to add
     */
    public void addAction(ActionItemLeft action) {
        // Null items are ignored and leave the flag unchanged.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    public void cleanAction() {
        // Clearing an already empty list does not mark it dirty, so show skips the rebuild.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    public ActionItemLeft getAction(int position) {
        // Marks dirty on every call, even for an out-of-range position, so edits a caller makes to
        // the returned item appear at the next show.
        mIsDirty = true;
        if (position >= 0 && position < mActionItems.size())
            return mActionItems.get(position);
        return null;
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
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    public interface OnItemOnClickListener {
        public void onItemClick(ActionItemLeft item, int position);
    }

    class poponDismissListener implements OnDismissListener {
        private Context context;

        public poponDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {
            UIUtils.backgroundAlpha((Activity) context, 1f);
        }
    }

    /**
     * Field initializers run before the constructor body, so this list exists when initUI's click
     * handler and addAction first use it.
     */
    private ArrayList<ActionItemLeft> mActionItems = new ArrayList<ActionItemLeft>();

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return VIEWTYPE_USERNAME;
            } else {
                return VIEWTYPE_NORMAL;
            }
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 每次getView方法调用时，都去获取viewType

            ViewHolder viewHolder;
            // The type picks both the layout to inflate and which ViewHolder fields are filled; a
            // header holder has only the name and content views.
            int itemViewType = getItemViewType(position);

            if (convertView == null) {
                if (itemViewType == VIEWTYPE_USERNAME) {
                    viewHolder = new ViewHolder();

                    convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_adapter_left_user, null);
                    viewHolder.popup_content = (LinearLayout) convertView.findViewById(R.id.popup_content);
                    viewHolder.title_popup_name = (TextView) convertView.findViewById(R.id.popup_adater_text);//headview
                } else {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_adapter_left, null);
                    viewHolder.popup_content = (LinearLayout) convertView.findViewById(R.id.popup_content);
                    viewHolder.popup_adater_img = (ImageView) convertView.findViewById(R.id.popup_adater_img);
                    viewHolder.devLeft_point = (ImageView) convertView.findViewById(R.id.devLeft_point); //悬浮
                    viewHolder.popup_adater_text = (TextView) convertView.findViewById(R.id.popup_adater_text);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ActionItemLeft item = mActionItems.get(position); // 只需要执行一次，所以放在这也行。

            switch (itemViewType) {
                case VIEWTYPE_USERNAME:
                    // Uses getName rather than mTitle, so the first added item supplies the header
                    // text.
                    viewHolder.title_popup_name.setText(item.getName());// headview
                    break;
                case VIEWTYPE_NORMAL:
                    viewHolder.popup_adater_text.setText(item.mTitle);
                    viewHolder.popup_adater_img.setImageDrawable(item.mDrawable);
                    // INVISIBLE rather than GONE keeps the dot's space, so rows with and without
                    // messages line up.
                    viewHolder.devLeft_point.setVisibility(item.isHasMessage() ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout popup_content;
            ImageView popup_adater_img;
            ImageView devLeft_point;
            TextView popup_adater_text;
            TextView title_popup_name;
        }

    }

}
