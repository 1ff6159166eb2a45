/*
 * Shows a popup list of ActionItem rows, each an image and a title, and reports the tapped row to
 * an OnItemOnClickListener. addAction and cleanAction edit the item list and mark it dirty. show
 * records the anchor's screen bounds and, only when the list is dirty, installs a fresh adapter
 * over it. A tap dismisses the popup before the listener is called with the item and its position.
 */
package com.dramevio.Ferguson.PopupWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevio.Ferguson.R;
import com.dramevio.Ferguson.model.ActionItem;
import com.dramevio.Ferguson.util.Utils;

import java.util.ArrayList;

public class DeviceSetTitlePopup_Right extends PopupWindow {
    RelativeLayout head_rly;

           private Context mContext;

           private Rect mRect = new Rect();

           private final int[] mLocation = new int[2];

           private int mScreenWidth, mScreenHeight;

           /**
            * Set when the item list changes and cleared by populateActions, so the adapter is
            * rebuilt only after an edit.
            */
           private boolean mIsDirty;

           private int popupGravity = 0;

           private OnItemOnClickListener mItemOnClickListener;

           protected final int LIST_PADDING = 10;

           private ListView mListView;

           /**
            * Backing list for the adapter, which reads it on every call instead of keeping its own
            * copy.
            */
           private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

           public DeviceSetTitlePopup_Right(Context context, int width, int height) {
               this.setFocusable(true);
               this.setTouchable(true);
               this.setOutsideTouchable(true);

               this.mContext = context;
               // 获取屏幕大小
               mScreenWidth = Utils.getScreenWidth();
               mScreenHeight = Utils.getScreenHeight();

               this.setWidth(width);
               this.setHeight(height);

               this.setBackgroundDrawable(new BitmapDrawable());

               this.setContentView(LayoutInflater.from(mContext).inflate(
                       R.layout.device_title_popup_right, null));

               // 初始化列表及其点击事件
               this.initUI();
           }

           public DeviceSetTitlePopup_Right(Context context) {
               this(context, WindowManager.LayoutParams.WRAP_CONTENT,
                       WindowManager.LayoutParams.WRAP_CONTENT);
           }

           private void initUI() {

               mListView = (ListView) this.getContentView()
                                          .findViewById(R.id.title_popup_right_list);

               /**设置按键点击事件*/
               mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                   @Override
                   public void onItemClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                       // The popup closes before the listener runs. The position indexes
                       // mActionItems directly, matching the adapter's rows.
                       dismiss();
                       if (mItemOnClickListener != null) {
                           mItemOnClickListener.onItemClick(
                                   mActionItems.get(position), position);
                       }
                   }
               });
           }

           public void show(View anchor) {
               anchor.getLocationOnScreen(mLocation);

               mRect.set(mLocation[0], mLocation[1], mLocation[0]
            + anchor.getWidth(), mLocation[1] + anchor.getHeight());

               // Until the first addAction or a cleanAction on a non-empty list, mIsDirty stays
               // false and no adapter is set.
               if (mIsDirty) {
                   populateActions();
               }
           }

           // 加载title content
           private void populateActions() {
               // Cleared before the adapter is set, so a later addAction marks the list dirty
               // again.
               mIsDirty = false;

               // 设置数据适配器
               mListView.setAdapter(new BaseAdapter() {

                   @Override
                   public View getView(int position, View convertView,
                                       ViewGroup parent) {
                       // A new row is inflated, with its views cached in a ViewHoler tag, only
                       // when convertView is null; otherwise the cached views of the recycled row
                       // are used.
                       ViewHoler mViewHoler = null;
                       if (convertView == null) {
                           mViewHoler = new ViewHoler();

                           convertView = LayoutInflater.from(mContext)
                                                       .inflate(
                                                               R.layout.popup_adapter_deviceleft_610, null);

                           mViewHoler.popup_adater_img = (ImageView) convertView
                                                                             .findViewById(R.id.popup_adater_img);
                           mViewHoler.popup_adater_text = (TextView) convertView
                                                                             .findViewById(R.id.popup_adater_text);

                           convertView.setTag(mViewHoler);
                       } else {
                           mViewHoler = (ViewHoler) convertView.getTag();
                       }

                       // Each bind overwrites both the title and the image, so a recycled row
                       // shows nothing from its previous item.
                       ActionItem item = mActionItems.get(position);
                       mViewHoler.popup_adater_text.setText(item.mTitle);
                       mViewHoler.popup_adater_img
                               .setBackgroundDrawable(item.mDrawable);
                       return convertView;
                   }

                   @Override
                   public Object getItem(int position) {
                       return mActionItems.get(position);
                   }

                   @Override
                   public int getCount() {
                       return mActionItems.size();
                   }

                   @Override
                   public long getItemId(int position) {
                       return position;
                   }
               });
           }

           // 添加popupwindow内容
           public void addAction(ActionItem action) {
               // Null items are ignored and do not mark the list dirty.
               if (action != null) {
                   mActionItems.add(action);
                   mIsDirty = true;
               }
           }

           // 清除popupwindow内容
           public void cleanAction() {
               // Clearing an already empty list leaves the dirty flag unchanged.
               if (!mActionItems.isEmpty()) {
                   mActionItems.clear();
                   mIsDirty = true;
               }
           }

           // 根据索引获取哪个content
           public ActionItem getAction(int position) {
               // Out-of-range positions, including negative ones, return null instead of throwing.
               if (position < 0 || position >= mActionItems.size())
                   return null;
               return mActionItems.get(position);
           }

           // 设置监听事件
           public void setItemOnClickListener(
                   OnItemOnClickListener onItemOnClickListener) {
               this.mItemOnClickListener = onItemOnClickListener;
           }

           // 监听点击事件的接口
           public interface OnItemOnClickListener {
               /**
                * Called after the popup has been dismissed, with the tapped item and its index in
                * the list.
                */
               public void onItemClick(ActionItem item, int position);
           }

           private void startActivity(Class<?> cls) {
               mContext.startActivity(new Intent(mContext, cls));
           }

           class ViewHoler {
               ImageView popup_adater_img;
               TextView popup_adater_text;
           }
       }
