/*
 * Hosts the plumber screens in one frame and starts with PlumberAppointmentListFragment on a fresh
 * launch. It publishes itself through a static field so fragments can call displayView and
 * removeFragment. Each displayView replaces the frame's fragment with animations and pushes a
 * back-stack entry. Back, whether the system key or the back image, pops one entry, or finishes
 * the activity when only one entry is left, so the first list screen is never popped into an empty
 * frame.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber;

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

public class PlumberContainerActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener
{

    /**
     * Set in onCreate and cleared in onDestroy. The detail fragments check it for null before
     * calling it.
     */
    public static PlumberContainerActivity mPlumberContainerActivity;

    private ImageView Img_back;
    private Fragment mfragment;
    private FrameLayout frame_Container;
    private TextView txt_center;
    private FragmentTransaction fragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPlumberContainerActivity=this;

        Img_back=(ImageView)findViewById(R.id.Img_back);
        frame_Container=(FrameLayout)findViewById(R.id.frame_Container);

        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The back image uses the same pop-or-finish logic as the system back key.
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager)findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

        // Skipped on re-creation, because the FragmentManager restores the existing back stack and
        // fragments itself.
        if (savedInstanceState == null)
        {
            mfragment=new PlumberAppointmentListFragment();
            displayView(mfragment);
        }
    }

    @Override
    protected boolean visibleBlock()
    {
        return true;
    }

    public void displayView(Fragment mfragment)
    {
        // update the main content by replacing fragments
        if (mfragment != null)
        {
            // The four animations cover, in order, the entering fragment, the exiting fragment,
            // the fragment entering on pop and the fragment exiting on pop.
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, and the change is then lost if the activity is later restored.
            fragmentTransaction.replace(R.id.frame_Container,mfragment).addToBackStack(null).commitAllowingStateLoss();
        }
        else
        {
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
        // For example, opening the list and then the new-appointment screen gives two entries:
        // back pops to the list, and a second back finishes the activity.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);

        }

    }
    public void clearAllFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays fixed during the loop, which queues one
        // pop per entry before finishing.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i)
        {
            fm.popBackStack();
        }
        finish();
    }

    //Remove the given fragment and pop the back stack
    public void removeFragment(Fragment mFragment)
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        // Removes the fragment, then pops the latest back-stack entry, which reverses the last
        // displayView replace and brings back the screen it covered.
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }
    @Override
    protected void onDestroy()
    {
        // Clearing the static reference lets the fragments' null checks tell that this container
        // is gone.
        mPlumberContainerActivity=null;
        super.onDestroy();
    }

}
