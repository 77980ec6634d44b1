/*
 * Same single-fragment container as the mover section, but for the "other" section and built on
 * BaseActivity. The "which" extra picks OtherCreateEditFragment or OtherViewCustomerList as the
 * first fragment. displayView adds each fragment with a back-stack entry. Back presses, the
 * toolbar arrow and onBackStackChanged pop one entry, or finish when only one is left. The static
 * mOtherActivityContainer is how ConfirmedFragment and OtherCreateEditFragment close the section
 * through clearAllFragment.
 */
package com.lanvivo.managment.DiffferentSections.others;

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

public class OtherActivityContainer extends BaseActivity implements FragmentManager.OnBackStackChangedListener{

    private TextView txt_center;
    private ImageView Img_back;
    private FrameLayout frame_Container;
    private Fragment mfragment;
    private FragmentTransaction fragmentTransaction;
    private View mView;
    /**
     * Holds the most recently created instance; onDestroy clears it only if it still points at
     * this one.
     */
    public static OtherActivityContainer mOtherActivityContainer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        // Set before displayView so the first fragment can already reach the activity through it.
        mOtherActivityContainer=this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container=(FrameLayout) findViewById(R.id.frame_Container);
        mView = findViewById(R.id.mRelativeLayout);
        // Both toolbar titles start as the section name; OtherCreateEditFragment later retitles
        // the toolbar through this same root view.
        CommonObject.setToolbarForOtherSections(mView, this.getString(R.string.other), this.getString(R.string.other));

        Img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);


        // getStringExtra("which") must not be null here; a value other than "edit" or "list"
        // leaves mfragment null, and displayView only logs.
        if(getIntent().getStringExtra("which").equals("edit")) {
            mfragment = new OtherCreateEditFragment();
        }else if(getIntent().getStringExtra("which").equals("list")) {
            mfragment = new OtherViewCustomerList();
        }
        // Skipped on recreation because the fragment manager restores the earlier fragments
        // itself.
        if (savedInstanceState == null) {
            displayView(mfragment);
        }

    }

    /**
     * Answers BaseActivity's visibleBlock hook with true; what that turns on is decided in
     * BaseActivity.
     */
    @Override
    protected boolean visibleBlock() {
        return true;
    }

    public void displayView(Fragment mfragment)
    {
        if (mfragment != null) {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            // Each call adds exactly one back-stack entry, and onBackStackChanged relies on that
            // count.
            fragmentTransaction.replace(R.id.frame_Container,mfragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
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
        FragmentManager fragmentManager =getSupportFragmentManager();


        // One entry means only the first fragment is showing, so the activity finishes rather than
        // leaving an empty frame; for example, the list plus one pushed fragment gives 2, the
        // first back pops to 1, and the next back finishes.
        if(fragmentManager.getBackStackEntryCount () == 1)
        {
            finish();
        }
        else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }

    }

    public void clearAllFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues the pop, so the count does not drop during the loop: each entry
        // gets one pop request, and finish then closes the activity whatever remains.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i)
        {
            fm.popBackStack();
        }
        finish();
    }

    /**
     * Removes the given fragment in its own transaction, then pops the top back-stack entry
     * separately.
     */
    public void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }

    @Override
    protected void onDestroy()
    {
        // The identity check stops an older instance being destroyed late from erasing a newer
        // instance's registration.
        if (mOtherActivityContainer == this)
        {
            mOtherActivityContainer = null;
        }
        super.onDestroy();
    }
}
