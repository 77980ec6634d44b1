/*
 * Shows a form filled in with the tenant's owner name, identification number and contact from
 * shared preferences, with the block/unit field left empty. Tapping submit hides the soft
 * keyboard. When CommonObject.checkInternet reports no connection, it also shows an
 * internet-not-working alert anchored to a view of the hosting activity.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

public class AddPropertyFragment extends Fragment {

    private Context context;
    private View mRelative;
    private CommonObject mCommonObject;
    private ACProgressFlower mAcProgressFlower;
    TextView textOwner, textContact, textIdentificationNo, textBlockUnit, textSubmit;

    private FormBody.Builder builder;
    private String responseString;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this fragment and is used for string lookups and for
        // the CommonObject; the loading dialog is built with the activity instead.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.addproperty, container, false);

        // Found in the activity's view hierarchy, not in rootView, using an ID from the pickerview
        // library's resources; it is null if the activity layout has no view with that ID.
        mRelative = getActivity().findViewById(com.brinotia.pickerview.R.id.mRelative);
        textSubmit = rootView.findViewById(R.id.textSubmit);
        textOwner = rootView.findViewById(R.id.textOwner);
        textIdentificationNo = rootView.findViewById(R.id.textIdentificationNo);
        textBlockUnit = rootView.findViewById(R.id.textBlockUnit);
        textContact = rootView.findViewById(R.id.textContact);

        // A missing preference key shows as an empty field.
        textOwner.setText(CommonObject.preferences.getString("owner_name", ""));
        textIdentificationNo.setText(CommonObject.preferences.getString("id_number", ""));
        textBlockUnit.setText("");
        textContact.setText(CommonObject.preferences.getString("usercontact", ""));


        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject.hideSoftKeyboard(getActivity());
                // The two Gravity flags combine to place the alert at the bottom, centred
                // horizontally.
                if (!CommonObject.checkInternet(getActivity()))
                    CommonObject.displayAlert(getActivity(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
        });


        return rootView;
    }


}
