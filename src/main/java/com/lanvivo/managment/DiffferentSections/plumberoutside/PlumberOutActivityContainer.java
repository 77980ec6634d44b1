/*
 * Hosts the plumber screens in one frame and picks the first fragment from the intent's which
 * extra. "edit" opens the create/edit fragment with CommonObject's plumber list as its arguments,
 * and "list" opens the customer list. Every fragment goes through displayView onto the back stack.
 * The toolbar arrow and system back both route to onBackStackChanged, which pops one screen at a
 * time and finishes the activity when only the first screen remains. A static reference set in
 * onCreate lets child fragments call clearAllFragment to close the whole flow.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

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

public class PlumberOutActivityContainer extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    private FragmentTransaction fragmentTransaction;
    /**
     * Set in onCreate so fragments can reach this activity, for example the confirm screen's done
     * action. It points at the last created instance until that instance is destroyed.
     */
    public static PlumberOutActivityContainer mPlumberOutActivityContainer;
    private ImageView Img_back;
    private TextView txt_center;
    private FrameLayout frame_Container;
    private Fragment mfragment;
    Bundle mBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        mPlumberOutActivityContainer=this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow behaves exactly like the system back button.
                onBackStackChanged();
            }
        });
        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.menuText));
        CommonObject.setToolbarForOtherSections(findViewById(R.id.mRelativeLayout),"",getString(R.string.plumber));
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        // When which is neither "edit" nor "list", mfragment stays null and displayView only logs
        // an error, leaving the frame empty.
        if(getIntent().getStringExtra("which").equals("edit"))
        {
            mfragment = new PlumberOutCreateEditFragment();
            mBundle=new Bundle();
            mBundle.putParcelableArrayList("list",CommonObject.mPlumberDataArrayList);
            mfragment.setArguments(mBundle);
        }
        else if(getIntent().getStringExtra("which").equals("list"))
            mfragment = new PlumberOutViewCustomerList();
        // On recreation the fragment manager restores its own fragments and back stack, so adding
        // the first screen again would stack a duplicate.
        if (savedInstanceState == null)
        {
            displayView(mfragment);
        }

    }

    @Override
    protected boolean visibleBlock() {
        return false;
    }

    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left,R.anim.pull_in_right,R.anim.push_out_left,R.anim.push_out_right);
            // replace swaps out whatever frame_Container holds. Because the first screen is added
            // to the back stack too, a count of one means the opening screen is showing.
            // commitAllowingStateLoss runs even after state is saved, but that change is not kept
            // across recreation.
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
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
        // Example: after opening the list and then a detail screen the count is 2, so back pops to
        // the list. Pressed again with the count at 1, the activity finishes instead of popping to
        // an empty frame.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++)  fm.popBackStack();
        // finish closes the activity whatever the pops leave, so callers use this to end the whole
        // plumber flow at once.
        finish();
    }

    /**
     * Removes the given fragment in its own transaction, then pops the top back stack entry as a
     * separate step.
     */
    public void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if no newer instance has replaced it, so destroying an
        // old instance leaves the current one reachable.
        if (mPlumberOutActivityContainer == this) {
            mPlumberOutActivityContainer = null;
        }
        super.onDestroy();
    }

}
