// Stand-in for the slide-and-drag list library: a ListView whose rows slide sideways to show the
// buttons of a Menu. Each adapter row is wrapped in a frame that holds the buttons behind it.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows here can only slide to show menu buttons; unlike the library, there is no dragging of rows
 * to reorder them and no drag-and-drop listener.
 */
public class SlideAndDragListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns Menu.ITEM_NOTHING to keep the row open, anything else closes it. */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnListItemLongClickListener {
        void onListItemLongClick(View view, int position);
    }

    private List<Menu> mMenus = new ArrayList<>();
    private OnMenuItemClickListener mMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    /** The row under the current touch, the row left open, and the two touch states. */
    private ItemLayout mTouched;
    private ItemLayout mOpened;
    private boolean mSliding;
    private boolean mSwallow;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** One menu for every row. */
    public void setMenu(Menu menu) {
        setMenu(Collections.singletonList(menu));
    }

    /** One menu per view type; a row gets the menu whose viewType equals its getItemViewType. */
    public void setMenu(List<Menu> menus) {
        mMenus = new ArrayList<>(menus);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public void setOnListItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemClick(contentOf(view), position);
            }
        });
    }

    public void setOnListItemLongClickListener(final OnListItemLongClickListener listener) {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemLongClick(contentOf(view), position);
                return true;
            }
        });
    }

    /** Slides the open row, if any, back closed. */
    public void closeSlidedItem() {
        if (mOpened != null) {
            mOpened.slideTo(0);
            mOpened = null;
        }
    }

    /**
     * The button view of a visible row's menu (null when the row is off screen or has no such
     * button); clicking it acts as a tap on the button.
     */
    public View getMenuButton(int position, int direction, int buttonPosition) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (!(row instanceof ItemLayout)) {
            return null;
        }
        ViewGroup bar = direction == MenuItem.DIRECTION_LEFT ? ((ItemLayout) row).leftBar : ((ItemLayout) row).rightBar;
        return bar.getChildAt(buttonPosition);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeSlidedItem();
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                mSwallow = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // With a row open, a touch anywhere but on its buttons only closes it.
                if (mOpened != null && (row != mOpened || mOpened.isOnContent(mDownX - row.getLeft()))) {
                    closeSlidedItem();
                    mSwallow = true;
                    return true;
                }
                mTouched = row instanceof ItemLayout ? (ItemLayout) row : null;
                mStartTranslation = mTouched == null ? 0 : mTouched.content.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallow) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                if (!mSliding && mTouched != null && mTouched.hasMenu() && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding) {
                    mTouched.slideTo(mStartTranslation + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallow) {
                    mSwallow = false;
                    return true;
                }
                if (mSliding) {
                    mSliding = false;
                    settle(mTouched);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A row slid past half of its menu opens fully, otherwise it goes back. */
    private void settle(ItemLayout row) {
        float tx = row.content.getTranslationX();
        int right = row.rightBar.getMeasuredWidth();
        int left = row.leftBar.getMeasuredWidth();
        if (right > 0 && tx <= -right / 2f) {
            row.slideTo(-right);
        } else if (left > 0 && tx >= left / 2f) {
            row.slideTo(left);
        } else {
            row.slideTo(0);
            if (mOpened == row) {
                mOpened = null;
            }
            return;
        }
        if (mOpened != null && mOpened != row) {
            mOpened.slideTo(0);
        }
        mOpened = row;
    }

    private static View contentOf(View view) {
        return view instanceof ItemLayout ? ((ItemLayout) view).content : view;
    }

    private Menu menuFor(int viewType) {
        if (mMenus.size() == 1) {
            return mMenus.get(0);
        }
        for (Menu menu : mMenus) {
            if (menu.viewType == viewType) {
                return menu;
            }
        }
        return null;
    }

    private void onMenuButtonClick(ItemLayout row, View button, int direction, int buttonPosition) {
        int result = mMenuItemClickListener == null ? Menu.ITEM_NOTHING
                : mMenuItemClickListener.onMenuItemClick(button, row.position, buttonPosition, direction);
        // Every result other than ITEM_NOTHING just slides the row closed in this stub, while the
        // library also has a delete-from-bottom-to-top result that animates the row out and
        // reports it to a delete listener.
        if (result != Menu.ITEM_NOTHING) {
            closeSlidedItem();
        }
    }

    /** A row: the menu buttons on both sides behind the adapter's own view. */
    private class ItemLayout extends FrameLayout {
        final LinearLayout leftBar;
        final LinearLayout rightBar;
        View content;
        Menu menu;
        int position;

        ItemLayout(Context context) {
            super(context);
            leftBar = new LinearLayout(context);
            rightBar = new LinearLayout(context);
            addView(leftBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
            addView(rightBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            slideTo(0);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view);
            }
        }

        void setMenu(Menu newMenu) {
            if (newMenu == menu) {
                return;
            }
            menu = newMenu;
            leftBar.removeAllViews();
            rightBar.removeAllViews();
            if (menu != null) {
                addButtons(leftBar, menu.leftItems, MenuItem.DIRECTION_LEFT);
                addButtons(rightBar, menu.rightItems, MenuItem.DIRECTION_RIGHT);
            }
        }

        private void addButtons(LinearLayout bar, List<MenuItem> items, final int direction) {
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.background);
                button.setText(item.text);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setTextColor(item.textColor);
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
                final int buttonPosition = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(ItemLayout.this, v, direction, buttonPosition);
                    }
                });
                bar.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
        }

        boolean hasMenu() {
            return menu != null && (menu.leftItems.size() + menu.rightItems.size()) > 0;
        }

        boolean isOnContent(float x) {
            float left = content.getLeft() + content.getTranslationX();
            return x >= left && x < left + content.getWidth();
        }

        /** Moves the row's view sideways, within the widths of the two button bars. */
        void slideTo(float tx) {
            tx = Math.max(-rightBar.getMeasuredWidth(), Math.min(leftBar.getMeasuredWidth(), tx));
            if (content != null) {
                content.setTranslationX(tx);
            }
            leftBar.setVisibility(tx > 0 ? VISIBLE : INVISIBLE);
            rightBar.setVisibility(tx < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Hands the app's adapter rows out wrapped in ItemLayouts; data changes go straight through. */
    private class WrapperAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        WrapperAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemLayout row = convertView instanceof ItemLayout ? (ItemLayout) convertView : new ItemLayout(getContext());
            row.setContent(mAdapter.getView(position, row.content, parent));
            row.setMenu(menuFor(mAdapter.getItemViewType(position)));
            if (row == mOpened && row.position != position) {
                mOpened = null;
            }
            row.position = position;
            if (row != mOpened) {
                row.slideTo(0);
            }
            return row;
        }
    }
}
