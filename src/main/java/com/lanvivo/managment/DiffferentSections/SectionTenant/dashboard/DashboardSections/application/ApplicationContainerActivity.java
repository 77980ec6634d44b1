/*
 * Hosts the application screens in one frame and manages their back stack. onCreate publishes the
 * instance in a static field that the fragments and adapter call into, and on first creation it
 * shows the list fragment. displayView replaces the frame's content with animations and pushes
 * each transaction onto the back stack, so the first list fragment is itself one entry. Back
 * presses and the back image share one handler.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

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

public class ApplicationContainerActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * Static handle that fragments and the adapter use to navigate; it is null before onCreate and
     * after onDestroy.
     */
    public static ApplicationContainerActivity mApplicationActivity;
    private TextView txt_center;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout frame_Container;
    private Fragment mfragment;
    private ImageView Img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplicationActivity = ApplicationContainerActivity.this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
        // Raised above its siblings so the back image is drawn on top of them.
        Img_back.bringToFront();
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStackChanged();
            }
        });
        AutoScrollViewPager vpPager=(AutoScrollViewPager)findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        // On recreation the fragment manager restores its own fragments and back stack, so adding
        // the list again would duplicate it.
        if (savedInstanceState == null) {
            mfragment = new ApplicationListFragment();
            displayView(mfragment);
        }
    }

    @Override
    protected boolean visibleBlock() {
        return true;
    }
    public void displayView(Fragment mfragment) {
        // update the main content by replacing fragments
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
    @Override
    public void onBackPressed() {
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Example: with only the list shown the count is 1, so the activity finishes instead of
        // popping to an empty frame; with the list plus a detail the count is 2, so one pop
        // returns to the list.
        if (fragmentManager.getBackStackEntryCount() == 1)
            finish();
        else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }
    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        finish();
    }

    /**
     * Removes the given fragment and also queues a pop of the top back-stack entry, which restores
     * the fragment it replaced.
     */
    public void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commit();
        manager.popBackStack();

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (mApplicationActivity == this) {
            mApplicationActivity = null;
        }
        super.onDestroy();
    }
}
