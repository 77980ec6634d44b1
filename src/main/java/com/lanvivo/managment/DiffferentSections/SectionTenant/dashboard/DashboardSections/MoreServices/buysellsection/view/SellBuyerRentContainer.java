/*
 * Activity that hosts the buy, sell and rent screens as fragments in one frame, under a shared
 * toolbar and ad pager. On first creation it shows TermsAndConditionFragment, or
 * BuySellRentOptionFragment when the intent extra "status" is true, and displayView puts every
 * later screen on the back stack. Both the toolbar back icon and the system back key go through
 * onBackStackChanged. From the first screen that call closes the activity; otherwise it returns to
 * the previous screen.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.BuySellRentOptionFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.TermsAndConditionFragment;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class SellBuyerRentContainer extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    TextView titleTextView;
    boolean checkStatus;
    View mCoordinatorLayout;
    public ImageView toolbar_back, toolbar_delete, toolbar_edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_container);
        titleTextView = findViewById(R.id.txt_center);
        // A missing extra defaults to false, which routes to the terms screen.
        checkStatus = getIntent().getBooleanExtra("status", false);
        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar_edit = findViewById(R.id.edit_selling_unit);
        toolbar_delete = findViewById(R.id.delete_selling_unit);
        CommonObject.setToolbarValues(mCoordinatorLayout, getString(R.string.buy_sell_rent));
        AutoScrollViewPager vpPager = findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);

        /// set the back button
        toolbar_back = findViewById(R.id.Img_back);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject.hideSoftKeyboard(SellBuyerRentContainer.this);
                onBackStackChanged();
            }
        });

        // After recreation the FragmentManager restores the fragments and back stack itself, so
        // adding the first screen again would stack a duplicate.
        if (savedInstanceState == null) {
            if (!checkStatus) {
                displayView(new TermsAndConditionFragment());
            } else {
                displayView(new BuySellRentOptionFragment());
            }
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getmCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    @Override
    public void onBackStackChanged() {
        // Every screen, the first included, is added with addToBackStack, so a count of 1 means
        // the first screen is showing. A count of 1 finishes the activity; a count of 3 pops back
        // to the second screen.
        FragmentManager fragmentManager = getSupportFragmentManager();
        /// number of fragment available in the current activity as per Backstack stack
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    /**
     * Replaces the content frame with the given fragment and adds it to the back stack.
     *
     * @param mfragment fragment to show
     */
    public void displayView(Fragment mfragment) {

        // update the main content by replacing fragments
        if (mfragment != null) {
            // Animations are given as enter, exit, pop-enter and pop-exit. replace removes the
            // current fragment from the frame, and addToBackStack(null) makes each call raise the
            // back-stack count by one.
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right).
                    replace(R.id.frameContentLayout, mfragment).addToBackStack(null).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling is not called, so onBackStackChanged alone decides between popping
        // and finishing.
        onBackStackChanged();
    }
}
