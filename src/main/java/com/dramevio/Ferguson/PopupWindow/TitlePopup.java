/*
 * Shows a dropdown action menu near an anchor view: rows of ActionItem icons and titles under a
 * header holding the current user name from SystemBean. Callers change the list through addAction,
 * updataAction and cleanAction, which only edit mActionItems and set mIsDirty. show rebuilds the
 * adapter when that flag is set, so changes appear at the next show. A row tap dismisses the
 * popup, reports the item to OnItemOnClickListener, and then runs a fixed action chosen by row
 * position; one of these starts ChangePasswordActivity directly.
 */
package com.dramevio.Ferguson.PopupWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.activity.deviceBase.ChangePasswordActivity;
import com.dramevio.Ferguson.bean.SystemBean;
import com.dramevio.Ferguson.model.ActionItem;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

/**
 * 气泡式弹出框
 */
public class TitlePopup extends PopupWindow {

    private Context mContext;

    // 列表弹窗的间隔
    protected final int LIST_PADDING = 10;

    // 实例化一个矩形
    private Rect mRect = new Rect();

    // 坐标的位置（x、y）
    private final int[] mLocation = new int[2];

    // 屏幕的宽度和高度
    private int mScreenWidth, mScreenHeight;

    // 是否需要添加或者更新列表子类项
    private boolean mIsDirty;

    // 位置不在中心
    private int popupGravity = Gravity.NO_GRAVITY;

    // 弹窗子类项选中时的监听

    private OnItemOnClickListener mItemOnClickListener;
    // 定义列表对象
    private ListView mListView;
    // 定义弹窗子类项列表
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private TextView title_popup_name;
    RelativeLayout head_rly;

    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopup(Context context, int width, int height) {
        this.mContext = context;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);

        // 获得屏幕的宽高
        mScreenWidth = Utils.getScreenWidth();
        mScreenHeight = Utils.getScreenHeight();

        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());
        // The layout is inflated with no parent, so the width and height set above decide the
        // popup size.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.title_popup, null));

        initUI();

    }

    private void initUI() {
        // The header name view is forced visible here, and show fills in its text.
        title_popup_name = (TextView) getContentView().findViewById(R.id.title_popup_name);
        title_popup_name.setVisibility(View.VISIBLE);
        mListView = (ListView) getContentView().findViewById(R.id.title_popup_list);
        // 设置列表的监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击子类项后，弹窗消失
                dismiss();
                // The generic callback fires first for every row. The positional switch below may
                // then fire a second, specific callback for the same tap.
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
                //UserInfo,ChangePassword,Security,checkupdata,Dropout
                switch (position) {
                    // Positions are fixed to menu order, so items must be added in this order for
                    // the right action to run: 0 user info, 1 change password, 2 security, 3
                    // check, 5 drop out. A tap on position 4 or past 5 gets only the generic
                    // onItemClick.
                    case 0://UserInfo
                        if (mItemOnClickListener != null) {
                            mItemOnClickListener.onUserInfoClick();
                        }
                        break;
                    case 1://ChangePassword
                        // Unlike the other rows, this one needs no listener, because the activity
                        // is started straight from mContext.
                        startActivity(ChangePasswordActivity.class);
                        break;
                    case 2://Security
                        if (mItemOnClickListener != null) {
                            mItemOnClickListener.onSecurityClick();
                        }
                        break;
                    case 3://checkupdata
                        if (mItemOnClickListener != null) {
                            mItemOnClickListener.oncheckClick();
                        }
                        break;
                    case 5://Dropout
                        if (mItemOnClickListener != null) {
                            mItemOnClickListener.onDropoutClick();
                        }
                        break;


                }

            }


        });
    }

    /**
     * Items added or changed since the last show reach the list only here, through
     * populateActions. The header name is refreshed from SystemBean on every call. The popup
     * opens flush right, just below the anchor.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        final String username = SystemBean.getInstance().getUserName();
        if (username == null || "".equals(username)) {
            String username1 = SystemBean.getInstance().getUserName();
            title_popup_name.setText(username1);
        } else {
            title_popup_name.setText(username);
        }
        // Worked example: for an anchor whose top is at y=200 with height 48, mRect.bottom is 248,
        // so the popup's top edge sits at y=248.
        showAtLocation(anchor, popupGravity, mScreenWidth, mRect.bottom);

    }

    /**
     * Clears the flag first, then builds a fresh adapter each time. The adapter reads mActionItems
     * directly, so it shows the list as it stands when rows are drawn.
     */
    private void populateActions() {
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {

            // One holder field is shared across getView calls. It is reassigned on each call, so
            // it only refers to the row being bound.
            ViewHoler viewHoler = null;

            @Override
            public View getView(int positon, View view, ViewGroup arg2) {
                // A new row is inflated and its holder stored as the view tag. A recycled row
                // takes its holder back from the tag, so findViewById runs once per row view.
                if (view == null) {
                    viewHoler = new ViewHoler();
                    view = LayoutInflater.from(mContext).inflate(R.layout.popup_adapter_deviceleft_610, null);
                    viewHoler.popup_adater_img = (ImageView) view.findViewById(R.id.popup_adater_img);
                    viewHoler.popup_adater_text = (TextView) view.findViewById(R.id.popup_adater_text);
                    view.setTag(viewHoler);
                } else {
                    viewHoler = (ViewHoler) view.getTag();
                }
                ActionItem item = mActionItems.get(positon);
                viewHoler.popup_adater_text.setText(item.mTitle);
                // The icon is set as the image view's background, not its image source.
                viewHoler.popup_adater_img.setBackgroundDrawable(item.mDrawable);
                return view;
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            @Override
            public Object getItem(int arg0) {
                return mActionItems.get(arg0);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }
        });

    }

    /**
     * A null action is ignored and does not mark the list dirty. Duplicates are allowed and appear
     * twice.
     */
    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * Copies the drawable and title into the existing item instead of replacing it, so other
     * references to that ActionItem see the change. index must be in range, or ArrayList.get
     * throws IndexOutOfBoundsException; a null action changes nothing.
     */
    public void updataAction(int index, ActionItem action) {
        if (action != null) {
            mActionItems.get(index).mDrawable = action.mDrawable;
            mActionItems.get(index).mTitle = action.mTitle;
            mIsDirty = true;
        }
    }

    /**
     * Marks the list dirty only when something was removed, so clearing an empty list does not
     * force a rebuild.
     */
    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * Out-of-range positions, negatives included, return null instead of throwing.
     */
    public ActionItem getAction(int position) {
        if (position < 0 || position >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(position);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    /**
     * onItemClick is called for every tap. The other four are called only for their fixed
     * positions in the click handler.
     */
    public static interface OnItemOnClickListener {
        void onSecurityClick();

        void onDropoutClick();

        void oncheckClick();

        void onItemClick(ActionItem item, int position);

        void onUserInfoClick();
    }

    class ViewHoler {
        ImageView popup_adater_img;
        TextView popup_adater_text;
    }

    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }
}
