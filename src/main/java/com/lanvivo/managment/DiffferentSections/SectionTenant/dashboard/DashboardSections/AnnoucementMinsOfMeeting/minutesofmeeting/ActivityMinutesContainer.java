/*
 * Hosts the minutes-of-meeting screens in a single frame container and, on a fresh launch only,
 * shows MinuteFragmentList first. The running instance is published in a static field so other
 * classes can reach it, and that field is cleared when this same instance is destroyed.
 * displayView replaces the container content with an animated transaction and pushes each one onto
 * the back stack. The back arrow and the back key both go through onBackStackChanged. It closes
 * the activity when a single entry is left and otherwise pops one entry.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.james.Questmanagement.R;

public class ActivityMinutesContainer extends BaseActivity implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    public static ActivityMinutesContainer mMinutesContainer;
    private FrameLayout frame_Container;
    private ImageView Img_back;

    private TextView txt_center;
    private FragmentTransaction fragmentTransaction;
    private Fragment mfragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any fragment is shown, so code reached from the first fragment can already
        // use the static reference.
        mMinutesContainer = this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, ActivityMinutesContainer.this);
        // On recreation the fragment manager restores its own back stack, so adding the list again
        // would stack a second copy.
        if (savedInstanceState == null) {
            mfragment = new MinuteFragmentList();
            displayView(mfragment);
        }
    }

    @Override
    protected boolean visibleBlock() {
        return true;
    }

    @Override
    public void onBackStackChanged() {

        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // One entry means only the first list fragment is on the stack; popping it would leave an
        // empty container, so the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim
                            .push_out_right);
            // commitAllowingStateLoss lets this commit even after the activity state was saved, at
            // the cost of the transaction not being restored later.
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same stack-or-finish rule as the back arrow.
        onBackStackChanged();
    }

    @Override
    protected void onDestroy() {
        // Only cleared when it still points here, so a newer instance that already replaced it is
        // not wiped out.
        if (mMinutesContainer == this) {
            mMinutesContainer = null;
        }
        super.onDestroy();
    }
}
