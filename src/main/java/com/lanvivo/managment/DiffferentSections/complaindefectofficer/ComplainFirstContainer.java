/*
 * Hosts the complaint screens in frame_Container and picks the first fragment from the "which"
 * intent extra. Every fragment shown through displayView is pushed onto the back stack, including
 * the first one. The back key and the toolbar back icon both run onBackStackChanged, which
 * finishes the activity when one entry is left and otherwise pops one entry. removeFragment and
 * refreshOnFirstView let child fragments change what is shown.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class ComplainFirstContainer extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    FragmentTransaction fragmentTransaction;
    FrameLayout frame_Container;
    ImageView Img_back;
    Fragment mfragment;
    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        Img_back= findViewById(R.id.Img_back);
        View mView=findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(mView,"",getString(R.string.defect_officer));
        frame_Container = findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The back icon takes the same path as the system back key.
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager=findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        // The "which" extra must be set. "fixed" and "complete" both open the attended list.
        if(getIntent().getStringExtra("which").equals("normal"))
        {
            mfragment = new ComplainFirstFragment();

        } else if(getIntent().getStringExtra("which").equals("new"))

        {
            mfragment = new NewComplaintList();
        }
        else if(getIntent().getStringExtra("which").equals("wip"))
        {
            mfragment = new WorkInProgressFragment();
        }
        else if(getIntent().getStringExtra("which").equals("fixed"))
        {
            mfragment = new ComplainAttendedListFragment();
        }
        else if(getIntent().getStringExtra("which").equals("complete"))
        {
            mfragment = new ComplainAttendedListFragment();
        }

        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores the back stack itself.
        if (savedInstanceState == null)
        {
            displayView(mfragment,mfragment.getClass().getName());
        }
    }

    public ImageView getImg_back()
    {
        return Img_back;
    }

    public void displayView(Fragment mfragment, String tag)
    {

        if (mfragment != null)
       {

            
            fragmentTransaction=getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left,
                    R.anim.pull_in_right,R.anim.push_out_left,R.anim.push_out_right);
            // Each call replaces the container's content and adds one back-stack entry, so the
            // first fragment counts as entry 1.
            fragmentTransaction.replace(R.id.frame_Container,mfragment,tag).addToBackStack(null).commit();

        } else
        {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }

    }
    public void clearAllFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues the pop, so the count stays fixed during the loop and one pop
        // is queued per entry before finish.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        finish();
    }
    public void removeFragment(Fragment mFragment)
    {
        FragmentManager manager =  getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        // After removing the given fragment, this also pops the top back-stack entry.
        manager.popBackStack();

    }
    @Override
    public void onBackPressed()
    {
        // Skips the default handling, so back navigation follows the back-stack rule below.
        onBackStackChanged();
    }
    @Override
    public void onBackStackChanged() {

        FragmentManager fragmentManager =getSupportFragmentManager();
        {
            // the last remaining fragment closes the activity
            if(fragmentManager.getBackStackEntryCount()==1)
            {
                finish();
            }
            else
            {
                // With two or more entries, only the top one is popped. For example, with 2
                // entries this returns to the first fragment.
                getSupportFragmentManager().popBackStack();
                overridePendingTransition(R.anim.push_out_right,R.anim.push_out_left);
            }

        }
    }
    public void refreshOnFirstView(Fragment fragment)
    {
        // Clears every entry, then adds the given fragment as the only entry, so back from it
        // closes the activity.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction=getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left,
                    R.anim.pull_in_right,R.anim.push_out_left,R.anim.push_out_right);

            fragmentTransaction.replace(R.id.frame_Container,fragment,fragment.getClass().getName())
                    .addToBackStack(null).commitAllowingStateLoss();

    }


}
