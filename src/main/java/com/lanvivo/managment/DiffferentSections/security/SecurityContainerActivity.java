/*
 * Hosts the security screens in one frame and picks the first screen from the launching intent.
 * Fragments reach the activity through the static mSecurityContainerActivity and push new screens
 * with displayView, which adds each one to the back stack. The toolbar arrow and the system back
 * key both call onBackStackChanged. It finishes the activity when one entry is left and otherwise
 * pops one entry.
 */
package com.lanvivo.managment.DiffferentSections.security;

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

public class SecurityContainerActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    private ImageView Img_back;
    private FragmentTransaction fragmentTransaction;
    FrameLayout frame_Container;
    Fragment mFragment;
    TextView txt_center;
    private View mView;
    /**
     * Set in onCreate and onResume so fragments can call displayView. It refers to the most
     * recently shown instance until that instance is destroyed.
     */
    public static SecurityContainerActivity mSecurityContainerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        // Set before the first displayView, so fragments created below can already reach this
        // instance.
        mSecurityContainerActivity=this;
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
        txt_center = (TextView) findViewById(R.id.txt_center);
        mView =  findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(mView, getString(R.string.security), getString(R.string.security));
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow acts exactly like the system back key.
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager)findViewById(R.id.pager);

        CommonObject.setFullAdsPager(vpPager, this);

        // "approved_dialog" opens the detail screen directly. The intent's "vid" extra is passed
        // on under the "v_id" key that the detail fragment reads.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getString("from","").equals("approved_dialog")){

            Bundle b = new Bundle();
            b.putString("v_id", getIntent().getExtras().getString("vid"));
            mFragment = new SecurityVisitorDetailFragment();
            mFragment.setArguments(b);
        }else if(getIntent().getStringExtra("vistor").equals("visitor")){
            mFragment = new SecurityVisitorListFragment();
        }else  if(getIntent().getStringExtra("vistor").equals("history")){
            mFragment = new HistoryListFragment();
        }else  if(getIntent().getStringExtra("vistor").equals("panic")){
            mFragment = new SecurityPanicFragment();
        }
        else{
            mFragment = new QrCodeScannerFragment();
        }
        // On recreation the fragment manager restores the earlier screens. The new fragment is
        // built but not shown, which avoids a second copy.
        if (savedInstanceState == null) {
            displayView(mFragment);
        }
    }

    public TextView getTxt_center() {
        return txt_center;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have been shown and destroyed in between.
        mSecurityContainerActivity = this;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the reference in onResume. It is cleared only
        // while it still points here.
        if (mSecurityContainerActivity == this) {
            mSecurityContainerActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean visibleBlock() {
        return false;
    }

    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                            R.anim.push_out_left,R.anim.push_out_right);
            // commitAllowingStateLoss lets fragments push screens from async callbacks even after
            // state is saved. Each screen, the first included, is added to the back stack, so a
            // count of one means only the first screen is shown.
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
        // With only the first screen left, popping would leave the frame empty, so the activity
        // closes instead.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    public void removeFragment(Fragment mFragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        // popBackStack is queued rather than run at once, so it is applied after the removal above
        // is committed.
        manager.popBackStack();
    }
}
