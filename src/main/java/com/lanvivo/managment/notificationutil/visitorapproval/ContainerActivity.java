/*
 * Hosts the visitor-approval screens in one activity. On first creation it loads
 * VisitorComingDetailFragment into frame_Container through displayView, and later screens such as
 * the image preview are pushed the same way. Every fragment shown goes onto the back stack, so the
 * number of back stack entries decides whether going back pops a screen or closes the activity.
 * The header back arrow and the system back key both go through onBackStackChanged.
 */
package com.lanvivo.managment.notificationutil.visitorapproval;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

public class ContainerActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    private ImageView Img_back;
    public View mView, header, footer;
    TextView account_value, unit_no_value, txt_center;
    private FragmentTransaction fragmentTransaction;
    private Fragment mfragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        header = findViewById(R.id.header);
        footer = findViewById(R.id.fotter);
        mView = findViewById(R.id.mRelativeLayout);
        account_value =  findViewById(R.id.account_value);
        unit_no_value =  findViewById(R.id.unit_no_value);
        txt_center =  findViewById(R.id.txt_center);
        Img_back =  findViewById(R.id.Img_back);
        // The header arrow uses the same back logic as the system back key, so both behave the
        // same.
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackStackChanged();
            }
        });
        CommonObject.setFullAdsPager(findViewById(R.id.pager), this);
        // After recreation the fragment manager restores the fragment that was already shown, so
        // adding the detail fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            mfragment = new VisitorComingDetailFragment();
            displayView(mfragment);
        }

    }


    /**
     * This is called directly by both back handlers as well as by the fragment manager. With one
     * entry, for example only the detail fragment, the activity closes. With two entries, for
     * example detail plus image preview, the preview is popped and the detail screen shows again.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            mFragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        onBackStackChanged();
    }

    /**
     * Removes the given fragment and also pops the top back stack entry, so the stack count stays
     * in line with what is on screen.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.popBackStack();

    }

    public void clearAllFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        // Queues one pop per entry; the activity is then finished, so the stack does not need to
        // be empty first.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        finish();
    }

    /**
     * Replaces whatever is in frame_Container and records the change on the back stack, which is
     * what lets onBackStackChanged count screens. commitAllowingStateLoss lets the commit go
     * through even after the activity state has been saved. A null fragment is only logged.
     */
    public void displayView(Fragment fragment) {
        if (fragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                    R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }


}
