/*
 * Base for the pages of the four-page screen. It stores the host activity as mContext, returns the
 * subclass's initView result as the fragment view, and runs initData then initListener once the
 * activity is created. It also adds a transition after every startActivity call.
 */
package com.dramevio.Ferguson.activity.dev126;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dramevio.Ferguson.util.UIUtils;

public abstract class Set126_BaseFragment extends Fragment {

    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Taken before super.onCreate. By this point the fragment is attached, so getActivity
        // returns the host.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return initView();
    }

    // 在oncreatedview 后执行，确保view初始化
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    public abstract View initView();

    public void initData() {

    }

    public void initListener() {

    }

    @Override
    public void startActivity(Intent intent) {

        super.startActivity(intent);
        UIUtils.leftTOright(getActivity());
    }
}
