/*
 * Hosts the renovator fragments for one contractor list and keeps them on a back stack of its own.
 * onCreate reads the "dataList" list from the intent and puts it into an argument bundle under
 * "datalist". The "which" extra then picks EditContractorFragment or FirstListFragment as the
 * first fragment. A static field exposes the live instance so other classes can reach it. Back
 * presses and the toolbar back icon both pop one fragment, or finish the activity when only the
 * first one is left.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class DefectContractorContainer extends AppCompatActivity implements  FragmentManager.OnBackStackChangedListener
{
    Bundle mBundle;
    private Fragment mfragment;
    /**
     * Points at the most recently created instance. onDestroy clears it only when it still refers
     * to that same instance, so a newer container is not cleared by an older one.
     */
    public static DefectContractorContainer mContractorContainer;
    private FrameLayout frame_Container;
    private FragmentTransaction fragmentTransaction;
    private ArrayList<ImageData> mContractorDataArrayList;
    private ImageView Img_back;
    private TextView txt_center;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        mContractorContainer=this;
        mContractorDataArrayList=new ArrayList<>();

        Img_back=(ImageView) findViewById(R.id.Img_back);
        frame_Container=(FrameLayout) findViewById(R.id.frame_Container);

        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStackChanged();
            }
        });
        CommonObject.setToolbarForOtherSections(findViewById(R.id.mRelativeLayout),"",getString(R.string.renovator));

        mContractorDataArrayList=getIntent().getParcelableArrayListExtra("dataList");

        mBundle=new Bundle();
        // The argument key is "datalist" with a lowercase l, unlike the intent key "dataList", so
        // fragments must read this spelling.
        mBundle.putParcelableArrayList("datalist",mContractorDataArrayList);

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

        if (getIntent().getStringExtra("which").equals("edit"))
        {
            mfragment=new EditContractorFragment();
        }
        else if (getIntent().getStringExtra("which").equals("list"))
        {
            mfragment=new FirstListFragment();
        }

        mfragment.setArguments(mBundle);
        // After recreation the fragment manager restores the back stack itself, and adding the
        // fragment again would stack a second copy.
        if (savedInstanceState == null)
        {
            displayView(mfragment);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (mContractorContainer == this)
        {
            mContractorContainer = null;
        }
        super.onDestroy();
    }
    /**
     * Each call replaces the container content and adds one back stack entry, so the first
     * fragment shown is entry number 1.
     */
    public void displayView(Fragment mfragment)
    {
        if (mfragment != null)
        {
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commit();
        }
        else
        {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
    @Override
    public void onBackPressed ()
    {
        // Routed through the same logic as the toolbar back icon, so system back and the icon
        // behave the same.
        onBackStackChanged();
    }

    // Finishes the activity when only the first fragment is left, otherwise pops one fragment.
    @Override
    public void onBackStackChanged()
    {
        FragmentManager fragmentManager=getSupportFragmentManager();
        // With one entry, popping would leave an empty container, so the activity finishes
        // instead. For example, with a count of 2 one pop returns to the first fragment.
        if (fragmentManager.getBackStackEntryCount() == 1)
        {
            finish();
        }
        else
        {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }
    /**
     * popBackStack only queues the pop, so the count stays the same during the loop and one pop is
     * queued per entry before finishing.
     */
    public void clearAllFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i)
        {
            fm.popBackStack();
        }
        finish();
    }

    /**
     * The removal is committed with state loss allowed, so it does not throw after state is saved.
     * The top back stack entry is then popped as well.
     */
    public void removeFragment(Fragment mFragment)
    {
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }
}
