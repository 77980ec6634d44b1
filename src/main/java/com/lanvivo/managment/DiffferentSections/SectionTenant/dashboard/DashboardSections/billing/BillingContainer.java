/*
 * Hosts the billing fragments in frame_Container, starting with BillingFirstFragment, and exposes
 * itself through a static field so fragments can call displayView, removeFragment or
 * clearAllFragment. Every fragment shown through displayView is added to the back stack. Both the
 * back key and the back image go through onBackStackChanged, which finishes the activity instead
 * of popping the last remaining entry.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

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

public class BillingContainer extends BaseActivity implements FragmentManager.OnBackStackChangedListener{
    private FrameLayout frame_Container;
    private ImageView Img_back;
    /**
     * This is set in onCreate so fragments can reach the container. It points to the most recently
     * created instance until that instance is destroyed.
     */
    public static BillingContainer mBillingContainer;
    private TextView txt_center;
    private Fragment mfragment;
    private FragmentTransaction fragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingContainer = this;
        Img_back= (ImageView) findViewById(R.id.Img_back);
        frame_Container= (FrameLayout) findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackStackChanged();
            }
        });
        AutoScrollViewPager vpPager =  (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        mfragment= new BillingFirstFragment();
        // On recreation the fragment manager restores the existing fragments, so the first
        // fragment is only added on a fresh start.
        if (savedInstanceState == null) {
            displayView(mfragment);
        }
    }

    @Override
    protected boolean visibleBlock() {
        return true;
    }

    public void displayView(Fragment mfragment) {

        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                    R.anim.push_out_left, R.anim.push_out_right);
            // Each call adds one back-stack entry, so after the first display the count is 1,
            // which onBackStackChanged treats as the last screen.
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commit();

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

        int backStackCount=fragmentManager.getBackStackEntryCount();
        // Example: with BillingFirstFragment and one more fragment on the stack the count is 2, so
        // back pops to the first fragment. At a count of 1 the activity finishes rather than
        // leaving frame_Container empty.
        if(backStackCount==1){
            finish();
        }
        else{
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }
    public void clearAllFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not change during the loop and one pop
        // is queued per entry before finish runs.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        finish();
    }
    public void removeFragment(Fragment mFragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved. The following pop then removes the top back-stack entry as well.
        trans.commitAllowingStateLoss();
        manager.popBackStack();

    }
    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that has already registered itself is not wiped out.
        if (mBillingContainer == this) {
            mBillingContainer = null;
        }
        super.onDestroy();
    }
}
