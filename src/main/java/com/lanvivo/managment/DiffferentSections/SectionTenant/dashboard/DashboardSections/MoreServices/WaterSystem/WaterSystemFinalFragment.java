/*
 * Closing screen, shown after the enrollment upload returns success. Its one button opens a fixed
 * web page with ACTION_VIEW, and the system chooses the app that displays it.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class WaterSystemFinalFragment extends Fragment {
    TextView okamizu_website;
    WaterSystemMainActivity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View water_sys_final_layout = inflater.inflate(R.layout.water_sys_final_layout, container, false);
        okamizu_website=(TextView)water_sys_final_layout.findViewById(R.id.visit_website_button);
        // Back from this screen is handled by the host activity, which pops two entries so the
        // user lands on type selection rather than the submitted form.
        activity=(WaterSystemMainActivity)getActivity();
        okamizu_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/water/"));
               startActivity(intent);
            }
        });
        return water_sys_final_layout;
    }
}
