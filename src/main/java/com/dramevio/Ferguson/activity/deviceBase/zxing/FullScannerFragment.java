/*
 * Hosts a full-view camera barcode scanner and turns each decoded result into an event-bus post.
 * onCreateView builds the scanner view and restores flash, autofocus, format indices and camera id
 * from the saved bundle, or uses defaults, then applies the formats. onResume hands this fragment
 * to the view as its result handler and starts the camera with those settings, and onPause stops
 * it. handleResult plays the default notification sound and posts any non-empty text as a String
 * event for bus subscribers, such as ZXingBus below.
 */
package com.dramevio.Ferguson.activity.deviceBase.zxing;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dramevio.Ferguson.util.EventBusUtils;
import com.dramevio.Ferguson.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FullScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private static final String TAG = "FullScannerFragment";
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private static final String CAMERA_ID = "CAMERA_ID";
    private ZXingScannerView mScannerView;
    private boolean mFlash;
    private boolean mAutoFocus;
    private ArrayList<Integer> mSelectedIndices;
    /**
     * -1 is the value kept when no saved id exists, and it is handed to startCamera unchanged.
     */
    private int mCameraId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new scanner view is built on every view creation, so its settings come only from these
        // fields: flash off, autofocus on, no format list and camera id -1 unless the bundle
        // supplies others.
        mScannerView = new ZXingScannerView(getActivity());
        if (savedInstanceState != null) {
            mFlash = savedInstanceState.getBoolean(FLASH_STATE, false);
            mAutoFocus = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS);
            mCameraId = savedInstanceState.getInt(CAMERA_ID, -1);
        } else {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
            mCameraId = -1;
        }
        // Must run after mSelectedIndices is set above, because a null or empty list is what makes
        // setupFormats select every format.
        setupFormats();
        return mScannerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscriber active for the
        // whole fragment life, including while the camera is paused.
        EventBusUtils.register(this);
    }

    /**
     * 二维码结果
     *
     * @param content scanned QR code text
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ZXingBus(String content) {
        LogUtil.i(this, "FullScannerFragment收到消息二维码：" + content);
    }

    public void setFlash(boolean model) {
        // The flag is stored before touching the view so onResume reapplies it after a pause; if
        // the view call throws, the exception is printed and mFlash still holds the new value.
        mFlash = model;
        try {
            mScannerView.setFlash(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the handler is attached first, then the camera is started, then flash and
        // autofocus are applied from the fields.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(mCameraId);
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped every time the fragment leaves the foreground and restarted in
        // onResume.
        mScannerView.stopCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        // Indices into ZXingScannerView.ALL_FORMATS are saved rather than format values.
        state.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
        state.putInt(CAMERA_ID, mCameraId);
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            // Any failure while playing the sound, including a null activity, is caught so the
            // result is still logged and posted.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getActivity().getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "Contents = " + rawResult.getText());
        // TextUtils.isEmpty covers both null and empty text, so neither is posted.
        if (!TextUtils.isEmpty(rawResult.getText())) {
            EventBus.getDefault().post(rawResult.getText());
        }

    }

    /**
     * Maps each saved index to its entry in ALL_FORMATS; a null or empty selection is first
     * replaced by every index, e.g. with three formats it becomes [0, 1, 2]. The filled list is
     * stored back, so a later save keeps all indices, and the formats are applied only if the view
     * exists.
     */
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<>();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }
        }

        for (int index : mSelectedIndices) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }
}
