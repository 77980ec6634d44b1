/*
 * Hosts the complaint screens and picks one of four fragments from the intent's "fragment" extra.
 * The intent's "bundle" extra becomes the arguments of the three detail fragments, but the "add"
 * fragment gets none. Each chosen fragment goes into frame_Container with custom animations and a
 * back-stack entry. The toolbar back icon and the system back key both go through
 * onBackStackChanged, which finishes the activity at one entry and pops otherwise. Fragments call
 * back into removeFragment to close themselves and into getBottomView to anchor alerts.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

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

public class ComplainContainer extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    private FragmentTransaction fragmentTransaction;
    private Fragment mfragment;
    private Bundle mBundle;
    private FrameLayout frame_Container;
    private ImageView Img_back;
    TextView txt_center;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
        // One bundle goes to whichever detail fragment is chosen; the "add" branch does not attach
        // it.
        mBundle =getIntent().getBundleExtra("bundle");
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("gg",""+getSupportFragmentManager().getBackStackEntryCount());
                // The back icon calls the handler directly, so it acts just like the system back
                // key.
                onBackStackChanged();

            }
        });
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedback_text));
        // The match is exact and case-sensitive. A missing extra makes getStringExtra return null
        // and equals throw, while an unknown value leaves mfragment null, so displayView only
        // logs.
        if(getIntent().getStringExtra("fragment").equals("viewdetail")){
        mfragment = new ComplainFixedFragment();
        mfragment.setArguments(mBundle);
        }
        else if(getIntent().getStringExtra("fragment").equals("viewafter")){
            mfragment = new ComplainAfterDone();
            mfragment.setArguments(mBundle);
        }else if(getIntent().getStringExtra("fragment").equals("viewafterrepair")){
            mfragment = new ComplainAfterRepairFragment();
            mfragment.setArguments(mBundle);
        }else if(getIntent().getStringExtra("fragment").equals("add")){
            mfragment = new ComplaintAddFragment();
        }
        // After a recreation the FragmentManager restores its own fragments, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            displayView(mfragment);
        }
    }

    @Override
    protected boolean visibleBlock() {
        return true;    }

    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
             // The four animations are enter, exit, pop-enter and pop-exit, in that order.
             fragmentTransaction = this.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                    R.anim.pull_in_left, R.anim.pull_in_right,  R.anim.push_out_left, R.anim.push_out_right);
            // replace plus addToBackStack makes the first fragment back-stack entry 1, which is
            // the count onBackStackChanged treats as the last screen.
            fragmentTransaction.replace(R.id.frame_Container,mfragment).addToBackStack(null).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * Fragments use this view as the anchor for their alerts.
     */
    public View getBottomView(){
        return mRelativeLayout;
    }
    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs; every back press goes
        // through the count check.
        onBackStackChanged();
    }
    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // With only the starting fragment the activity closes; with two entries, say, one is
        // popped and the earlier fragment shows again.
        if (count == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            // Reversing the push-out animations makes the pop slide the opposite way.
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);

        }
    }
    public void clearAllFragment() {

        FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not drop inside the loop and one pop is
        // queued per entry before finish.
        for(int i=0; i<fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        finish();
    }

    public void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        // commitAllowingStateLoss lets removal go through even after the activity has saved its
        // state; the following pop removes the back-stack entry too. Both callers in this document
        // then finish the activity.
        trans.commitAllowingStateLoss();
        manager.popBackStack();

    }
}
