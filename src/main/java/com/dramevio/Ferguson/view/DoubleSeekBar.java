/*
 * A two-thumb range slider view that keeps a low and a high value inside a range chosen by setData
 * ("F" gives 46 to 99, "C" gives 8 to 30 steps above 8). Each value maps to a pixel centre along a
 * track of mDistance pixels, offset by half a thumb width. Touch events move those centres and
 * onDraw turns them back into rounded values. onDraw then reports the values to the listeners.
 * onMeasure must run before offsets mean anything, because mDistance stays 0 until then. The
 * static isSetData decides whether onDraw derives values from the offsets or keeps the stored
 * ones.
 */
package com.dramevio.Ferguson.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dramevio.Ferguson.R;

import java.math.BigDecimal;

/**
 * 双滑块自定义控件
 */
public class DoubleSeekBar extends View {

	/**
	 * Results of getAreaFlag when the press lands on a thumb itself, or on neither thumb but
	 * inside the view's bounds.
	 */
	public static final int CLICK_ON_LOW = 1;
	public static final int CLICK_ON_HIGH = 2;
	public static final int CLICK_INVAILD = 0;
	
	/**
	 * Results of getAreaFlag for presses on the empty track, split at the midpoint between the
	 * thumbs, or for presses outside the view.
	 */
	public static final int CLICK_IN_LOW_AREA = 3;
	public static final int CLICK_IN_HIGH_AREA = 4;
	public static final int CLICK_OUT_AREA = 5;
	
	private static final String TAG = "DoubleSeekBar";
	/**
	 * An empty state set makes a state-list thumb drawable show its default look, and the pressed
	 * set makes it show its pressed look.
	 */
	private static final int[] STATE_NORMAL = {};
	private static final int[] STATE_PRESSED = {android.R.attr.state_pressed,
			android.R.attr.state_window_focused};
	private Drawable notScrollBarBg, hasScrollBarBg;
	private Drawable mThumbLow, mThumbHigh;
	/**
	 * The width starts as the background's intrinsic width, but onMeasure replaces it with the
	 * measured view width.
	 */
	private int mScollBarWidth, mScollBarHeight;
	private int mThumbWidth, mThumbHeight;
    /**
     * The range belongs to each bar, so setData on one instance leaves the others alone.
     * isSetData is static and shared by every DoubleSeekBar.
     */
    public double defaultScreenLow = 46d;//默认最小值
    public double defaultScreenHigh = 99d;//默认最大值
    public static boolean isSetData = false;//是否重新设置了静止拖动的值
	/**
	 * Horizontal pixel positions of the thumb centres, so the smallest legal value is mThumbWidth
	 * / 2.
	 */
	private double mOffsetLow = 0d, mOffsetHigh = 0d;//拖动的位置
	/**
	 * The travel length in pixels, which is the view width minus one thumb width.
	 */
	private int mDistance = 0;//距离
	/**
	 * Field initializers run in order, so this reads the two defaults above and starts at 99 - 46
	 * = 53.
	 */
	private double interval = defaultScreenHigh - defaultScreenLow;//分成多少分
	private int mThumbMarginTop = 0;//滑块离上边的距离 默认贴着
	private OnSeekBarChangeListener mBarChangeListener;//bar变化时的监听
	private OnSetProgressListener mSetProgressListener;//设置进度监听器
	/**
	 * Set on ACTION_DOWN and kept for the rest of the gesture, so a MOVE only drags a thumb that
	 * was hit directly.
	 */
	private int mFlag = 0;//标记点击情况
	private double limitLow = 60d, limitHigh = 80d;//自定义范围
	/**
	 * Stored values survive until onMeasure, which rebuilds the offsets from them once the width
	 * is known.
	 */
	private double mProgressLow = defaultScreenLow;//最终的值
	private double mProgressHigh = defaultScreenHigh;//最终的值

	public DoubleSeekBar(Context context) {
		this(context, null);
	}
	
	public DoubleSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    /**
     * Both thumbs load the same drawable resource, so their sizes are read from the low thumb
     * only.
     */
    public DoubleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        notScrollBarBg = res.getDrawable(R.drawable.doubleseekbar_bg_normal);
        hasScrollBarBg = res.getDrawable(R.drawable.doubleseekbar_bg_progress);
        mThumbLow = res.getDrawable(R.drawable.slide);
        mThumbHigh = res.getDrawable(R.drawable.slide);
        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);
        mScollBarWidth = notScrollBarBg.getIntrinsicWidth();
        mScollBarHeight = notScrollBarBg.getIntrinsicHeight();
        mThumbWidth = mThumbLow.getIntrinsicWidth();
        mThumbHeight = mThumbLow.getIntrinsicHeight();
    }

    /**
     * 对doubleseekbar设置相对应的数据
     * @param type  类型 F or C
     * @param progressLow 左滑块的值
     * @param progressHigh 右滑块的值
     */
    public void setData(String type, double progressLow, double progressHigh){
        // Any type other than "F" or "C" leaves the bar untouched.
        if ("F".equals(type)) {
            Log.d(TAG, "F:progressHigh:"+progressHigh);
            // Only the bottom of progressLow and the top of progressHigh are clamped here.
            progressLow = progressLow <= 46d ? 46d : progressLow;
            progressHigh = progressHigh >= 99d ? 99d : progressHigh;
            defaultScreenLow = 46d;
            defaultScreenHigh = 99d;
            interval = 53d;
            setProgressLow(progressLow);
            setProgressHigh(progressHigh);
        }else if("C".equals(type)){
            Log.d(TAG, "C:progressHigh:"+progressHigh);
            progressLow = progressLow <= 8d ? 8d : progressLow;
            progressHigh = progressHigh >= 38d ? 38d : progressHigh;
            defaultScreenLow = 8d;
            defaultScreenHigh = 38d;
            interval = 30d;
            setProgressLow(progressLow);
            setProgressHigh(progressHigh);
        }
    }
    
    public void setProgressLow(double progressLow){
    	mProgressLow = progressLow;
        // Value to pixel, for example with range 46 to 99, a 40 px thumb and mDistance 513: (60 -
        // 46) / 53 * 513 = 135.51, and adding 20 gives 155.51.
        mOffsetLow = formatDouble(((progressLow - defaultScreenLow) / interval * mDistance)) + mThumbWidth / 2;
        refresh();
    }
    
    public void setProgressHigh(double progressHigh){
    	mProgressHigh = progressHigh;
        // The high thumb measures from the same range bottom as the low thumb, so both share one
        // pixel scale.
        mOffsetHigh = formatDouble(((progressHigh - defaultScreenLow) / interval * mDistance)) + mThumbWidth / 2;
        refresh();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every measure pass resets both offsets and rescales them from the stored values.
		int w = measureWidth(widthMeasureSpec);
		mScollBarWidth = w;
		mOffsetHigh = w - mThumbWidth / 2;
		mOffsetLow = mThumbWidth / 2;
		// The thumb centres can travel from half a thumb width to the width minus half a thumb
		// width.
		mDistance = w - mThumbWidth;
		interval = defaultScreenHigh - defaultScreenLow;
        Log.d(TAG, "onMeasure:width: " + w);
        Log.d(TAG, "onMeasure:mThumbWidth: " + mThumbWidth);
        Log.d(TAG, "onMeasure:mDistance: " + mDistance);
        Log.d(TAG, "onMeasure:defaultScreenLow: " + defaultScreenLow);
        Log.d(TAG, "onMeasure:defaultScreenHigh: " + defaultScreenHigh);
		// The offsets are rebuilt from mProgressLow and mProgressHigh, so values set before layout
		// end up at the right place.
		mOffsetLow = formatDouble(((mProgressLow - defaultScreenLow) / interval * mDistance)) + mThumbWidth / 2;
		mOffsetHigh = formatDouble(((mProgressHigh - defaultScreenLow) / interval * mDistance)) + mThumbWidth / 2;
		Log.d(TAG, "onMeasure:mOffsetLow2: " + mOffsetLow);
        Log.d(TAG, "onMeasure:mOffsetHigh2: " + mOffsetHigh);
		// The height fits one thumb plus its top margin and 2 px, whatever the height spec asks
		// for.
		setMeasuredDimension(w, mThumbHeight + mThumbMarginTop + 2);
	}
	
	/**
	 * The spec size is taken whatever the mode is, so wrap_content gets the full space the parent
	 * offers.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		return specSize;
	}
	
	/**
	 * Gives 100 unless the mode is EXACTLY, in which case the spec size is used.
	 */
	private int measureHeight(int measureSpec) {
	    int specMode = MeasureSpec.getMode(measureSpec);  
	    int specSize = MeasureSpec.getSize(measureSpec);  
	    int result = 100;  
	    if (specMode == MeasureSpec.AT_MOST) {  
	        // Wrap_content  
	    } else if (specMode == MeasureSpec.EXACTLY) {  
	        result = specSize;  
	    }  
	    return  result;
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//画不动的区域
		int t = mThumbMarginTop + mThumbHeight / 2 - mScollBarHeight / 2;
		int b = t + mScollBarHeight;
		// The grey track spans the full travel, and the progress track drawn next covers only the
		// part between the two thumbs, so the order of drawing matters.
		notScrollBarBg.setBounds(mThumbWidth / 2, t, mScollBarWidth - mThumbWidth / 2, b);
		notScrollBarBg.draw(canvas);
		//画动了的区域
		hasScrollBarBg.setBounds((int)mOffsetLow, t, (int)mOffsetHigh, b);
		hasScrollBarBg.draw(canvas);
		//画左边滑块
		mThumbLow.setBounds((int)(mOffsetLow - mThumbWidth / 2), mThumbMarginTop, (int)(mOffsetLow + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
		mThumbLow.draw(canvas);
		//画右边滑块
		mThumbHigh.setBounds((int)(mOffsetHigh - mThumbWidth / 2), mThumbMarginTop, (int)(mOffsetHigh + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
		mThumbHigh.draw(canvas);
		Log.d(TAG, "onDraw:mOffsetLow: " + mOffsetLow);
        Log.d(TAG, "onDraw:mOffsetHigh: " + mOffsetHigh);
        Log.d(TAG, "onDraw:mThumbWidth / 2: " + mThumbWidth / 2);
        Log.d(TAG, "onDraw:mDistance: " + mDistance);
		
		// While isSetData is false the values follow the dragged offsets, and when it is true the
		// values given to setProgressLow and setProgressHigh are kept.
		if(!isSetData){
			//计算滑块的值
			mProgressLow = formatDouble(mOffsetLow - mThumbWidth/2) * interval / mDistance + defaultScreenLow;
			mProgressHigh = formatDouble(mOffsetHigh - mThumbWidth/2) * interval / mDistance + defaultScreenLow;
			Log.d(TAG, "onDraw:mProgressLow: " + mProgressLow);
	        Log.d(TAG, "onDraw:mProgressHigh: " + mProgressHigh);
		}
		
		// Rounding to whole numbers turns 60.00006 into 60, and the listeners receive these as
		// ints.
		mProgressLow = Math.round(mProgressLow);
		mProgressHigh = Math.round(mProgressHigh);
		Log.d(TAG, "onDraw:mProgressLow Math: " + mProgressLow);
        Log.d(TAG, "onDraw:mProgressHigh Math: " + mProgressHigh);
        
        //进度改变监听
        if(mBarChangeListener != null){
            // The listener fires on every redraw, not only on user drags.
            mBarChangeListener.onProgressChanged(this, (int)mProgressLow, (int)mProgressHigh, mOffsetLow, mOffsetHigh, mThumbWidth/2, mFlag);
        }
        
        // Only values set from code, while isSetData is true, are reported here.
        if(mSetProgressListener != null && isSetData){
        	mSetProgressListener.onProgressSet(this, (int)mProgressLow, (int)mProgressHigh, mOffsetLow, mOffsetHigh, mThumbWidth/2);
        }
	}
	
	

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//确定点击位置是左滑块还是右滑块还是都不是
			mFlag = getAreaFlag(event);
			if(mBarChangeListener != null){
				mBarChangeListener.onProgressBefore(mFlag);
			}
			
			if(mFlag == CLICK_ON_LOW){
				mThumbLow.setState(STATE_PRESSED);
			}else if(mFlag == CLICK_ON_HIGH){
				mThumbHigh.setState(STATE_PRESSED);
			}else if(mFlag == CLICK_IN_LOW_AREA){//点击在左滑块附近的区域
				//1.拖动左滑块 2.把点击点作为左滑块当前值
				mThumbLow.setState(STATE_PRESSED);
				// A tap on the empty track jumps the nearer thumb to the tap, clamped to the
				// travel ends.
				if (event.getX() < 0 || event.getX() <= mThumbWidth/2) {
					mOffsetLow = mThumbWidth/2;
				}else if (event.getX() > mScollBarWidth - mThumbWidth/2) {
					mOffsetLow = mDistance + mThumbWidth/2;
				}else {
					mOffsetLow = formatDouble(event.getX());
					Log.d("DoubleSeekBar", "onTouchEvent1: " + mOffsetLow);
				}
			}else if(mFlag == CLICK_IN_HIGH_AREA){//拖拽右
				//1.拖动右滑块 2.把点击点作为右滑块当前值
				mThumbHigh.setState(STATE_PRESSED);
				if (event.getX() >= mScollBarWidth - mThumbWidth/2) {
					mOffsetHigh = mDistance + mThumbWidth/2;
				}else {
					mOffsetHigh = formatDouble(event.getX());
					Log.d("DoubleSeekBar", "onTouchEvent2: " + mOffsetLow);
				}
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only a gesture that began on a thumb drags it.
			if(mFlag == CLICK_ON_LOW){
				if (event.getX() < 0 || event.getX() <= mThumbWidth/2) {
					Log.d("DoubleSeekBar", "low:move1");
					mOffsetLow = mThumbWidth/2;
				}else if (event.getX() >= mScollBarWidth - mThumbWidth/2) {
					Log.d("DoubleSeekBar", "low:move2");
					// mDistance / interval is the pixel width of one value unit (513 / 53 is about
					// 9.68 px), so the thumbs stay at least one unit apart.
					mOffsetLow = mOffsetHigh - mDistance/interval;
					Log.d("DoubleSeekBar", "low:move2~~~~"+mThumbWidth/2+mDistance+"");
					Log.d("DoubleSeekBar", "low:move2~~interval~~"+(mOffsetHigh - mDistance/interval)+"");
				}else {
					Log.d("DoubleSeekBar", "low:move3");
					mOffsetLow = formatDouble(event.getX());
					if(mOffsetHigh - mOffsetLow <= mDistance/interval){//小于规定区间 就要往所在位置靠
						mOffsetLow = mOffsetHigh - mDistance/interval;
					}
				}
			}else if(mFlag == CLICK_ON_HIGH){
				// Dragging the high thumb past the left edge parks it one unit to the right of the
				// low thumb.
				if (event.getX() < mThumbWidth/2) {
					mOffsetHigh = mOffsetLow + mDistance/interval;
				}else if (event.getX() > mScollBarWidth - mThumbWidth/2) {
					mOffsetHigh = mDistance + mThumbWidth/2;
				}else {
					mOffsetHigh = formatDouble(event.getX());
					if(mOffsetHigh - mOffsetLow <= mDistance/interval){//小于规定区间 就要往所在位置靠
						mOffsetHigh = mOffsetLow + mDistance/interval;
					}
				}
			}
			refresh();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Both thumbs go back to the normal look, whichever one was pressed.
			mThumbLow.setState(STATE_NORMAL);
			mThumbHigh.setState(STATE_NORMAL);
			if(mBarChangeListener != null){
				mBarChangeListener.onProgressAfter();
			}
		}
    	// Returning true consumes ACTION_DOWN, so this view receives the MOVE and UP events that
    	// follow.
    	return true;
	}
	
    /**
     * 确定点击位置是左滑块还是右滑块还是都不是
     * @param event 触摸事件
     * @return 点击位置的标识
     */
	public int getAreaFlag(MotionEvent event) {
		// Every hit zone needs the y value to fall within the thumb's height.
		int t = mThumbMarginTop;
		int b = t + mThumbHeight;
		// The low thumb is tested first, so overlapping thumbs count as a press on the low one.
		if(event.getY() >= t && event.getY() <= b && event.getX() >= (mOffsetLow - mThumbWidth/2) 
				&& event.getX() <= (mOffsetLow + mThumbWidth/2)){//点击在左滑块
			return CLICK_ON_LOW;
		}else if(event.getY() >= t && event.getY() <= b && event.getX() >= (mOffsetHigh - mThumbWidth/2) 
				&& event.getX() <= (mOffsetHigh + mThumbWidth/2)){//点击在右滑块
			return CLICK_ON_HIGH;
		}else if(event.getY() >= t && event.getY() <= b && 
				((event.getX() >= 0 && event.getX() < (mOffsetLow - mThumbWidth/2))
				 || (event.getX() > (mOffsetLow + mThumbWidth/2) && event.getX() <= (mOffsetHigh + mOffsetLow) / 2))){//点击在左滑块左边或到两滑块中点之间的区域
			return CLICK_IN_LOW_AREA;
		}else if(event.getY() >= t && event.getY() <= b && 
				((event.getX() > ((mOffsetHigh + mOffsetLow) / 2) && event.getX() < (mOffsetHigh - mThumbWidth/2))
					 || (event.getX() > (mOffsetHigh + mThumbWidth/2) && event.getX() <= mScollBarWidth))){//点击在两滑块中点到右滑块之间或右滑块右边的区域
			return CLICK_IN_HIGH_AREA;
		}else if(event.getX() >= 0 && event.getX() <= mScollBarWidth && event.getY() >= t && event.getY() <= b){//其他区域
			return CLICK_INVAILD;
		}
		return CLICK_OUT_AREA;
	}
	
	/**
	 * 刷新
	 */
	private void refresh() {
		// The view redraws later through onDraw, where the values and the listener calls come
		// from.
		invalidate();
	}
	
	public void setOnSetProgressListener(OnSetProgressListener listener) {
		mSetProgressListener = listener; 
	}
	
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mBarChangeListener = listener; 
	}
	
	/**
	 * 滑动监听接口
	 */
	public static interface OnSeekBarChangeListener {
		
		/**
		 * @param seekBar 控件
		 * @param low 左滑块当前值
		 * @param high 右滑块当前值
		 * @param lowOffset 左滑块原点横向距离
		 * @param highOffset 右滑块原点横向距离
		 * @param half 滑块宽度的一半
		 * @param flag 点击位置的标识
		 */
		public void onProgressChanged(DoubleSeekBar seekBar, double low, double high, double lowOffset, double highOffset, int half, int flag);
		
		/**
		 * @param touchFlag 点击的位置确定
		 */
		public void onProgressBefore(int touchFlag);
		
		/**
		 * 触摸事件松手之后
		 */
		public void onProgressAfter();
	}
	
	/**
	 * 设置进度值监听接口
	 */
	public static interface OnSetProgressListener {
		
		/**
		 * @param seekBar 控件
		 * @param low 左滑块当前值
		 * @param high 右滑块当前值
		 * @param lowOffset 左滑块原点横向距离
		 * @param highOffset 右滑块原点横向距离
		 * @param half 滑块宽度的一半
		 */
		public void onProgressSet(DoubleSeekBar seekBar, double low, double high, double lowOffset, double highOffset, int half);
	}


    /**
     * 保留两位小数，四舍五入
     * @param price
     * @return
     */
    public static double formatDouble(double price){
        // new BigDecimal(double) keeps the exact binary value before rounding half-up to two
        // decimals, so 135.509 becomes 135.51.
        return new BigDecimal(price).
                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 取整，舍去小数部分
     * @param price
     * @return
     */
    public static double formatDouble2(double price){
        // ROUND_DOWN cuts toward zero, so 2.7 gives 2.0 and -2.7 gives -2.0.
        return new BigDecimal(price).
                setScale(0, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
