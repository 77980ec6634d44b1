/*
 * Offers two choices, visitors and intercom, and routes each one into either the tenant flow or
 * the security flow based on the "from" argument. If "from" is "tenant" (case ignored), the host
 * is cast to MyVisitorListActivity. Any other non-null value casts it to
 * Security_First_New_Section_Activity and shows its logout icon. Both click handlers test "from"
 * again and ask the chosen activity to display the next fragment.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.security.Add_View_Visitor_Fragment;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.DiffferentSections.security.new_section.CallPropertySelectFragment;
import com.james.Questmanagement.R;

public class ChoiceSelectionFragment  extends Fragment {

    ConstraintLayout visitor_constraint,intercom_constraint;
    MyVisitorListActivity activity;
    Security_First_New_Section_Activity securityActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View choice_selection_layout=inflater.inflate(R.layout.choice_selection_layout,container,false);



        visitor_constraint=(ConstraintLayout) choice_selection_layout.findViewById(R.id.visitor_layout);
        intercom_constraint=(ConstraintLayout) choice_selection_layout.findViewById(R.id.intercom_layout);


        // The arguments must be set. When "from" is null, neither host field is assigned and the
        // title is left unchanged.
        String from=getArguments().getString("from");
       if(from!=null)
       {
           if(from.equalsIgnoreCase("tenant"))
           {
               activity=(MyVisitorListActivity) getActivity();
               activity.txt_center.setText(getString(R.string.chooose_a_service));

           }
           else
           {
               securityActivity = (Security_First_New_Section_Activity)getActivity();
               securityActivity.txt_center.setText(getString(R.string.chooose_a_service));
               securityActivity.logoutImageView.setVisibility(View.VISIBLE);


           }

       }




        // Visitors: tenants go to VisitorListFragment, and every other caller goes to
        // Add_View_Visitor_Fragment through the security host.
        visitor_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check mirrors the title setup above, so this uses the same activity field
                // that was assigned there.
                if(from!=null&& from.equalsIgnoreCase("tenant"))
                {
                    activity.displayView(new VisitorListFragment());
                }
                else
                {
                    //security
                    securityActivity.displayView(new Add_View_Visitor_Fragment());

                }
            }
        });
        // Intercom: tenants go to IntercomFragment, and other callers go to
        // CallPropertySelectFragment.
        intercom_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(from!=null&&from.equalsIgnoreCase("tenant"))
                {
                    activity.displayView(new IntercomFragment());
                }
                else
                {
                    //security
                    securityActivity.displayView(new CallPropertySelectFragment());
                }

            }
        });




        return choice_selection_layout;
    }
}
