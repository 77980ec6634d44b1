/*
 * Terms screen shown after a water type is picked. Done moves on only when the checkbox is ticked;
 * otherwise an alert appears at the bottom of the activity's mView.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

public class WaterSystemTnCFragment extends Fragment
{
    CheckBox tnc_checkbox;
    TextView done_button;
    WaterSystemMainActivity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View water_system_tnc_layout = inflater.inflate(R.layout.water_system_tnc_layout, container, false);
        tnc_checkbox=(CheckBox)water_system_tnc_layout.findViewById(R.id.water_system_tnc_check_box);
        done_button=(TextView) water_system_tnc_layout.findViewById(R.id.tnc_done_button);
        activity=(WaterSystemMainActivity)getActivity();
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tnc_checkbox.isChecked()){
                    CommonObject.displayAlert(activity, activity.mView,getString(R.string.plz_accept_terms_n_conditions) , Gravity.BOTTOM);
                }else{
                    // Popping first drops this screen's entry, so the form takes its place. The
                    // stack goes from selection and terms to selection and form, and back from the
                    // form returns to selection. Both operations are queued and run in this order.
                    activity.manager.popBackStack();
                    activity.doFragmentTramsection(new WaterSystemEnrollmentFragment());
                }
            }
        });
        return  water_system_tnc_layout;
    }
}
