/*
 * Lets subclasses declare a layout id and a status bar color by overriding two getters.
 * onCreateView inflates the layout when the id is non-zero, and onResume applies the color to the
 * host window each time the fragment resumes.
 */
package com.zennomex.hrms.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：setContentView() 给出布局，setStatusBarColor() 给出状态栏颜色（0 不设置）。
 */
public class BaseFragment extends Fragment {

    public int setStatusBarColor() {
        return 0;
    }

    protected int setContentView() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = setContentView();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layout == 0 ? super.onCreateView(inflater, container, savedInstanceState) : inflater.inflate(layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (setStatusBarColor() != 0 && getActivity() != null) {
            // The value is a color resource id, resolved through getResources.
            getActivity().getWindow().setStatusBarColor(getResources().getColor(setStatusBarColor()));
        }
    }
}
