/*
 * Hosts the tenant visitor screens in frame_Container, starting with ChoiceSelectionFragment
 * marked with from "tenant". Fragments reach this activity through the static
 * mMyVisitorListActivity and call displayView, which replaces the current fragment with animations
 * and adds it to the back stack. Both the toolbar back image and the system back key go through
 * onBackStackChanged. Because the first fragment is itself on the back stack, a count of one means
 * the root is showing and the activity finishes. In any other case one entry is popped.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor;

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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.ChoiceSelectionFragment;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.james.Questmanagement.R;

public class MyVisitorListActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private ImageView Img_back;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout frame_Container;
    private Fragment mfragment;
    public TextView txt_center;
    /**
     * Set in onCreate so that fragments can call displayView. It points to the most recently
     * created instance until that instance is destroyed.
     */
    public static MyVisitorListActivity mMyVisitorListActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyVisitorListActivity = this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.visitor));
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled the same way as the system back key.
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        // On recreation the FragmentManager restores the fragments itself, so the root is added
        // only on a fresh start and is not duplicated.
        if (savedInstanceState == null) {
            mfragment = new ChoiceSelectionFragment();
            Bundle b = new Bundle();
            b.putString("from", "tenant");
            mfragment.setArguments(b);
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
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            // Allowing state loss lets a transaction commit after the state has been saved, at the
            // cost of losing it if the activity is later restored.
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null)
                    .commitAllowingStateLoss();

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so a newer instance's reference is
        // kept.
        if (mMyVisitorListActivity == this) {
            mMyVisitorListActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With one entry, popping would leave the container empty, so the activity finishes
        // instead.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }
    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays the same during the loop and one pop
        // is queued for each entry before finish.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        finish();
    }

    public void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commit();
        // Pops the top back stack entry after removing the given fragment in its own transaction.
        manager.popBackStack();
    }
}
