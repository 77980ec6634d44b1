/*
 * Hosts one property screen at a time inside frame_Container. It picks the first screen from the
 * "fragment" intent extra and stacks later screens through displayView. Every screen is recorded
 * on the back stack, so onBackStackChanged either pops one screen or closes the activity when only
 * the first is left. The header shows the owner and block names from CommonObject.preferences, and
 * the ads pager is set up through CommonObject. The static mViewPropertyContainer exposes the
 * running instance to other classes.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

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
import com.james.Questmanagement.R;

public class ViewPropertyContainer extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    private FragmentTransaction fragmentTransaction;
    private ImageView Img_back;
    private TextView txt_center,account_value,unit_no_value;
    private Fragment mfragment;
    private FrameLayout frame_Container;

    /**
     * Cleared in onDestroy only while it still points at this instance, so a newer instance
     * created before an older one is destroyed keeps its reference.
     */
    public static ViewPropertyContainer mViewPropertyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framedefectlisting);
        mViewPropertyContainer=this;

        Img_back = findViewById(R.id.Img_back);
        account_value = findViewById(R.id.account_value);
        unit_no_value = findViewById(R.id.unit_no_value);

        // Both keys default to an empty string, so a missing preference shows a blank header field
        // rather than failing.
        account_value.setText(CommonObject.preferences.getString("owner_name",""));
        unit_no_value.setText(CommonObject.preferences.getString("blockName",""));

        frame_Container=(FrameLayout)findViewById(R.id.frame_Container);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

        // pick the first fragment from the "fragment" extra
        if (getIntent().getStringExtra("fragment").equals("register")) {
            mfragment = new PropertyRegisterFragment();
        }
        else if (getIntent().getStringExtra("fragment").equals("codeCheck")) {
            mfragment = new VerificationAddProperty();
        }
        else if (getIntent().getStringExtra("fragment").equals("verify")) {
            mfragment = new AddPropertyFragment();
        }
        else if (getIntent().getStringExtra("fragment").equals("select")) {
            mfragment = new SelectPropertyConfirm();
        }

        // On recreation the fragment manager restores the stacked screens itself, so adding the
        // first one again would stack a duplicate; a value not matched above leaves mfragment null
        // and displayView only logs.
        if (savedInstanceState == null) {
            displayView(mfragment);
        }
    }

    /**
     * The first screen is recorded on the back stack too, which is why onBackStackChanged treats a
     * count of 1 as the last screen. commitAllowingStateLoss does not throw after state is saved,
     * but the change may then be lost on restore.
     */
    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                            R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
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
        // Example: register then add screen gives a count of 2, so back pops to register; the next
        // back sees 1 and finishes instead of leaving the container empty.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }

    public void clearAllFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues the pop, so the count stays fixed during the loop and one pop
        // is queued per entry.
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        finish();
    }

    /**
     * The remove is followed by a pop of the top back stack entry, which reverses the last
     * recorded replace and shows the screen beneath.
     */
    public  void removeFragment(Fragment mFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }

    @Override
    protected void onDestroy() {
        if (mViewPropertyContainer == this) {
            mViewPropertyContainer = null;
        }
        super.onDestroy();
    }
}
