/*
 * Hosts the cleaner-out screens inside frame_Container. It starts with the create/edit screen or
 * the request list, chosen by the "which" intent extra. Later screens are stacked through
 * displayView, each recorded on the back stack, and back presses pop one screen or finish when
 * only the first is left. It also sets up the ads pager and a toolbar titled with the cleaner
 * string. The static mCleanerOutActivityContainer exposes the running instance, which
 * CleanerOutConfirmedFragment uses to close the whole flow.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class CleanerOutActivityContainer extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    private FragmentTransaction fragmentTransaction;
    private ImageView Img_back;
    private Fragment mfragment;

    /**
     * Cleared in onDestroy only while it still points at this instance; callers reaching through
     * it depend on the activity still being alive.
     */
    public static CleanerOutActivityContainer mCleanerOutActivityContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        mCleanerOutActivityContainer=this;

        Img_back = findViewById(R.id.Img_back);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

        View mView = findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(mView, "", getString(R.string.cleaner));

//List and Edit
        if (getIntent().getStringExtra("which").equals("edit")) {
            //edit cleaner
            mfragment = new CleanerOutCreateEditFragment();
        }
        else if (getIntent().getStringExtra("which").equals("list")) {
            //list of cleaner out requests
            mfragment = new CleanerOutViewCustomerList();
        }

        // Skipped on recreation because the fragment manager restores the stacked screens; a
        // "which" value other than edit or list leaves mfragment null, and displayView only logs.
        if (savedInstanceState == null) {
            displayView(mfragment);
        }
    }

    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                            R.anim.push_out_left, R.anim.push_out_right);
            // commit throws IllegalStateException if run after the activity saved its state, so
            // displayView must be called while the activity is active.
            fragmentTransaction.replace(R.id.frame_Container, mfragment)
                    .addToBackStack(null)
                    .commit();
        } else
            Log.e("MainActivity", "Error in creating fragment");
    }

    @Override
    public void onBackPressed() {
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A count of 1 means only the first screen is left, since displayView records it on the
        // back stack too; popping it would leave an empty container, so the activity finishes.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues the pop, so the count stays fixed while the loop runs.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        finish();
    }

    public  void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commit();
        manager.popBackStack();
    }

    @Override
    protected void onDestroy() {
        if (mCleanerOutActivityContainer == this) {
            mCleanerOutActivityContainer = null;
        }
        super.onDestroy();
    }

}
