/*
 * Hosts the event-management screens in one frame container, starting with the event calendar
 * fragment and swapping later screens in through displayView. Every screen goes onto the back
 * stack, and back presses pop that stack until only the root remains, where a second press closes
 * the activity. The running instance is kept in a static field so other screens can reach
 * displayView. The toolbar logout icon is hidden while a new screen is shown and shown again on
 * resume.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class EventManagementActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener{
    private Fragment mfragment;
    View mView;
    private FrameLayout frame_Container;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so callers
     * must expect null once the activity is gone.
     */
    public static EventManagementActivity mEventManagementActivity;
    /**
     * True after the first back press at the root; the next back press then finishes the activity.
     */
    Boolean isBackPressedTwice = false;
    private FragmentTransaction fragmentTransaction;
    ImageView logoutImageView,Img_back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framesimple);
        mEventManagementActivity = this;
        mView = findViewById(R.id.mRelativeLayout);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout)findViewById(R.id.frame_Container);
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        mfragment = new EventCalendarFragment();
        CommonObject.setToolbarForOtherSections(mView,"",getString(R.string.event_management));
        // On recreation the fragment manager restores its own back stack, so adding the calendar
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            displayView(mfragment);
        }
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject.logoutClear(EventManagementActivity.this,mView);
            }
        });
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so on first launch the logout icon hidden by displayView
        // becomes visible again, and any pending double-press is cancelled.
        logoutImageView.setVisibility(View.VISIBLE);
        isBackPressedTwice = false;
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so destroying an older instance does not
        // clear a newer instance that has already set it.
        if (mEventManagementActivity == this) {
            mEventManagementActivity = null;
        }
        super.onDestroy();
    }

    public void displayView(Fragment fragmentName) {
        if (fragmentName != null) {
            logoutImageView.setVisibility(View.INVISIBLE);
            isBackPressedTwice = false;
            fragmentTransaction = getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            // Because the root fragment is also added to the back stack, it is the single stack
            // entry, which is why onBackStackChanged treats a count of 1 as the root.
            fragmentTransaction.replace(R.id.frame_Container, fragmentName).addToBackStack(null).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
    @Override
    public void onBackPressed() {
        // Back is routed to onBackStackChanged instead of the default handler, so the framework's
        // own pop does not run.
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // At the root fragment, the first press only shows a toast and the second press finishes.
        // isBackPressedTwice is reset whenever a new fragment is shown or the screen comes back.
        if (count == 1) {
            if (isBackPressedTwice) {
                finish();
            } else {
                Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
                isBackPressedTwice = true;
            }
        } else {
            fm.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }
}
