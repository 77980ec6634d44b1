/*
 * Hosts the mover screens in frame_Container and publishes itself in a static field so that its
 * fragments can call displayView and removeFragment. On a fresh start it shows
 * MoverAppointmentListFragment. Every fragment shown goes onto the back stack, so the back key and
 * the back image both pop one entry, or finish the activity when only the first screen is left.
 * The static field is cleared in onDestroy, which lets fragments fall back to another container.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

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

public class PanelMoverContainerActivity extends   BaseActivity implements  FragmentManager.OnBackStackChangedListener {
    /**
     * Set in onCreate and reset to null in onDestroy; callers must check it for null, as
     * BeforeConfirmedFragment does.
     */
    public static PanelMoverContainerActivity mPanelMoverContainer;
    private Fragment mfragment;
    private FragmentTransaction fragmentTransaction;
    private TextView txt_center;
    private ImageView Img_back;
    private FrameLayout frame_Container;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPanelMoverContainer=this;
        Img_back=findViewById(R.id.Img_back);
        frame_Container=findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The back image goes through the same pop-or-finish logic as the system back key.
                onBackStackChanged();
            }
        });
      AutoScrollViewPager vpPager =(AutoScrollViewPager)findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        // Only on a fresh start; after a recreation the fragment manager restores the existing
        // back stack, so adding the list again would duplicate it.
        if (savedInstanceState == null)
        {
            mfragment=new MoverAppointmentListFragment();
            displayView(mfragment);
        }
    }

    @Override
    protected boolean visibleBlock() {
        return true;
    }
    public void displayView(Fragment fragment)
    {
        if (fragment != null) {
            // The four animations are, in order, enter, exit, pop-enter and pop-exit.
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left,R.anim.push_out_right);
            // The first fragment is also added to the back stack, so a count of 1 means only the
            // root list is showing. Committing with allowed state loss lets this run even after
            // the activity's state has been saved.
            fragmentTransaction.replace(R.id.frame_Container, fragment).addToBackStack(null).commitAllowingStateLoss();

        } else
        {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onBackPressed()
    {
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // For example, with the appointments list and then the new-appointment list shown, the
        // count is 2 and back pops to the appointments list; at a count of 1, back closes the
        // activity.
        if (fragmentManager.getBackStackEntryCount() == 1)
        {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right,R.anim.push_out_left);
        }
    }
    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();

        // popBackStack is asynchronous, so the count stays the same during the loop and each pass
        // queues one pop before the activity finishes.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        finish();
    }

    /**
     * Removes the given fragment and also pops the top back-stack entry, so the previous screen
     * comes back.
     */
    public void removeFragment(Fragment mFragment)
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }
    @Override
    protected void onDestroy() {
        mPanelMoverContainer=null;
        super.onDestroy();
    }
}
