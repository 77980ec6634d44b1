package com.lanvivo.managment.adsutility;

import android.widget.LinearLayout;

/**
 * One feature of SingltonApp.DISABLE_MAP: its key, whether the server leaves it enabled, and the
 * screen's entry that stands for it.
 */
public class DisableData {

    private String key;
    private boolean sEnable;
    private LinearLayout mLinearLayout;

    public DisableData(String key, boolean sEnable, LinearLayout mLinearLayout) {
        this.key = key;
        this.sEnable = sEnable;
        this.mLinearLayout = mLinearLayout;
    }

    public boolean issEnable() {
        return sEnable;
    }

    public void setsEnable(boolean sEnable) {
        this.sEnable = sEnable;
    }

    public LinearLayout getmLinearLayout() {
        return mLinearLayout;
    }

    public void setmLinearLayout(LinearLayout mLinearLayout) {
        this.mLinearLayout = mLinearLayout;
    }
}
