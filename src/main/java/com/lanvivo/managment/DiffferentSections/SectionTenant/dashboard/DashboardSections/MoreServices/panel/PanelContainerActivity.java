/*
 * Hosts one fragment chosen by the "item" extra ("renovate", "service" or "help") below the shared
 * header, footer and ad pager. It publishes itself through a static field so that fragments can
 * ask it to remove them. The header back icon and the system back key both go through
 * onBackStackChanged. That method finishes when only one back-stack entry remains and otherwise
 * pops one. Every fragment shown through displayView goes on the back stack, so the first fragment
 * counts as entry one.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel;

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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.RennovationListFragment;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.james.Questmanagement.R;

public class PanelContainerActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
   FrameLayout frame_Container;
    private ImageView Img_back;
    Fragment mFragment;
    private FragmentTransaction fragmentTransaction;
    public View header,footer;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
     * destroying an older instance never wipes a newer one.
     */
    public static PanelContainerActivity mPanelContainerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPanelContainerActivity=this;
        frame_Container= (FrameLayout) findViewById(R.id.frame_Container);
        TextView account_value= (TextView) findViewById(R.id.account_value);
        TextView textBlockUnit= (TextView) findViewById(R.id.unit_no_value);
        header = (findViewById(R.id.header));
        footer = (findViewById(R.id.fotter));
        account_value.setText(CommonObject.preferences.getString("owner_name",""));
        textBlockUnit.setText(CommonObject.preferences.getString("blockName",""));
        Img_back= (ImageView) findViewById(R.id.Img_back);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStackChanged();
            }
        });
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        // A missing "item" extra throws here; a value matching none of the three leaves mFragment
        // null, so displayView only logs an error and the frame stays empty.
        if (getIntent().getStringExtra("item").equals("renovate")){
            mFragment=new RennovationListFragment();
        }else if (getIntent().getStringExtra("item").equals("service")){
            mFragment=new PanelServiceFragment();
        }else if (getIntent().getStringExtra("item").equals("help")){
            mFragment=new NeedHelpFragment();
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null){
            displayView(mFragment);
        }



    }
    @Override
    protected boolean visibleBlock() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mPanelContainerActivity == this) {
            mPanelContainerActivity = null;
        }
        super.onDestroy();
    }

    public void displayView(Fragment mfragment) {
        // update the main content by replacing fragments
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction(). setCustomAnimations(
                    R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            // Every fragment goes on the back stack, which the back logic relies on;
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved.
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();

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
        // With only the first fragment on the stack (count 1) the activity closes; after a second
        // fragment is pushed (count 2) one pop goes back to the first.
        if (fragmentManager.getBackStackEntryCount() == 1) {
           finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right,R.anim.push_out_left);
        }
    }

    /**
     * Removes the given fragment and then pops the top back-stack entry; fragments such as
     * PanelRenovatorService call this from their Done button.
     */
    public void removeFragment(Fragment mFragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }




}
