/*
 * First screen of the water flow. Each of the two buttons stores its type on the host activity and
 * moves on to the terms screen.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class WaterTypeSelectionFragment extends Fragment {
    TextView drinking_button, alkaline_button;
    WaterSystemMainActivity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View water_type_selection_layout = inflater.inflate(R.layout.water_type_selection_layout, container, false);

        drinking_button=(TextView)water_type_selection_layout.findViewById(R.id.drinking_button);
        alkaline_button=(TextView)water_type_selection_layout.findViewById(R.id.alkaline_button);
        activity=(WaterSystemMainActivity)getActivity();

        drinking_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept on the activity because the enrollment form, two screens later, sends it as
                // the upload's type field. Going back and choosing again overwrites it.
                activity.water_type="drinking";
                activity.doFragmentTramsection(new WaterSystemTnCFragment());
            }
        });
        alkaline_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the drinking button; only the stored value differs.
                activity.water_type="alkaline";
                activity.doFragmentTramsection(new WaterSystemTnCFragment());
            }
        });

        return  water_type_selection_layout;
    }
}
