/*
 * Hosts the defect officer screens. It sets the shared toolbar title and the ads pager, then puts
 * one starting fragment in the frame container, chosen by the "which" intent extra: "edit" gives
 * CreateEditFragment and "view" gives ViewNDWipFIXFragment. Later screens go through displayView,
 * which replaces the container content and pushes a back stack entry. Both the system back key and
 * the toolbar back image call onBackStackChanged directly, which pops one entry or finishes the
 * activity. A static field holds the live instance so other code can reach displayView.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class ActivityContainer extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    private FragmentTransaction fragmentTransaction;
    private TextView txt_center;
    private Fragment mfragment;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance that has already replaced it is not wiped.
     */
    public static ActivityContainer mActivityContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        mActivityContainer=this;


        View mView=findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(mView,"",getString(R.string.defect_officer));
        ImageView img_back=(ImageView)findViewById(R.id.Img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityContainer.this.onBackStackChanged();
            }
        });


        // ****************************************ViewPagerStart************************************

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        // ****************************************ViewPagerEnd********************************



        if (getIntent().getStringExtra("which").equals("edit")) {
            mfragment = new CreateEditFragment();
        } else if (getIntent().getStringExtra("which").equals("view")) {
            mfragment = new ViewNDWipFIXFragment();
        }
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment and back stack itself, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                R.anim.push_out_left, R.anim.push_out_right);
           // The first fragment is pushed onto the back stack too, which is why a count of 1 means
           // the last screen.
           fragmentTransaction.add(R.id.frame_Container, mfragment).addToBackStack(null).commit();
        }

    }
    public void displayView(Fragment mfragment) {


        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                    R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commit();

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
    @Override
    protected void onDestroy() {
        if (mActivityContainer == this) {
            mActivityContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping the last entry would leave the container empty, so the activity finishes
        // instead. For example, the start fragment plus one displayView gives 2 entries: the first
        // back press pops to 1 and the second finishes.
        if(fragmentManager.getBackStackEntryCount() ==1)
        {
            finish();
        }
        else
        {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }


    }
}
