/*
 * Hosts the water-service flow as fragments stacked in one container: type selection, terms,
 * enrollment form and closing screen. doFragmentTramsection puts each on the back stack. It holds
 * state the fragments share: water_type chosen on the first screen, and mView as the anchor for
 * the toolbar and alerts. Back handling matches the stack sizes this flow produces.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class WaterSystemMainActivity extends AppCompatActivity {
    FragmentManager manager;
     View mView;
    ImageView toolbar_back_button;
    String water_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_system_main);

        mView=findViewById(R.id.mView);

        AutoScrollViewPager ads_view = (AutoScrollViewPager) findViewById(R.id.pager);
        toolbar_back_button = (ImageView) findViewById(R.id.Img_back);
        manager = getSupportFragmentManager();
        // Line breaks are removed from the title string so it fits on one toolbar line.
        CommonObject.setToolbarValues(mView,getString(R.string.okamizu_n_water_system).replace("\n", ""));
        CommonObject.setFullAdsPager(ads_view,WaterSystemMainActivity.this);
        // Only on a fresh start; after recreation the fragment manager restores the stack itself.
        if (savedInstanceState == null) {
            doFragmentTramsection(new WaterTypeSelectionFragment());
        }

        toolbar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void doFragmentTramsection(Fragment fragment) {
        // Uses add, not replace, so earlier fragments stay underneath in the container; each call
        // makes one back stack entry.
        manager.beginTransaction().add(R.id.water_system_container, fragment).addToBackStack(null).commit();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackPressed() {
        // With 1 entry, only selection is showing, so back closes the activity. With 3 entries
        // (selection, form, final screen), two pops return to selection and skip the submitted
        // form.
        int count = manager.getBackStackEntryCount();

        if (count == 1) {
            finish();

        } else if (count == 3) {
            manager.popBackStack();
            manager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        } else {
            manager.popBackStack();
            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);

        }

    }
}
