/*
 * Shows the details of one booking passed in its arguments under the key data. onCreateView
 * inflates the layout, sets the host activity's title, hides the add-bill view and binds the text
 * views. onStart runs after that and fills the views from the EventBookingData, showing the
 * release notice only for that status. Tapping the done view asks the shared EventFrameContainer
 * instance to remove this fragment.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class EventDetailFragment extends Fragment {
    TextView textViewRepair,textBlock,textVenue,textGuest,textDuration,textDateView,textTimeView,textSlot,textSubmitDateTime,txtAddBill,txt_release;
    private EventBookingData mData;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eventdetail, container, false);
        // The title view belongs to the host activity's layout, not to rootView, so the host must
        // contain txt_center.
        TextView title=  (TextView)(getActivity()).findViewById(R.id.txt_center);
        title.setText(getResources().getString(R.string.facality_details));
        txtAddBill=(TextView)rootView.findViewById(R.id.txtAddBill);
        txtAddBill.setVisibility(View.GONE);
        textViewRepair = (TextView) rootView.findViewById(R.id.textViewRepair);
        textViewRepair.setText(getResources().getString(R.string.doneText));
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textVenue=(TextView)rootView.findViewById(R.id.textVenue);
        textGuest=(TextView)rootView.findViewById(R.id.textGuest);
        textDuration=(TextView)rootView.findViewById(R.id.textDuration);
        textDateView=(TextView)rootView.findViewById(R.id.textDateView);
        textTimeView=(TextView)rootView.findViewById(R.id.textTimeView);
        textSlot=(TextView)rootView.findViewById(R.id.textSlot);
        textSubmitDateTime=(TextView)rootView.findViewById(R.id.textSubmitDateTime);
        txt_release=(TextView)rootView.findViewById(R.id.txt_release);

        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on the static EventFrameContainer reference, which is set only while
                // that activity exists, so the fragment must be hosted there.
                EventFrameContainer.mEventFrameContainer.removeFragment(EventDetailFragment.this);
            }
        });

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The values are read on every start, so the views are refilled each time the fragment
        // becomes visible. The arguments must contain an EventBookingData under data.
        mData = getArguments().getParcelable("data");
        textBlock.setText(mData.getBlock());
        textVenue.setText(mData.getVenue());
        textGuest.setText(mData.getGuests());
        textDuration.setText(mData.getDuration());
        textDateView.setText(mData.getDate());
        textTimeView.setText(mData.getTime());
        textSlot.setText(mData.getSlot());
        textSubmitDateTime.setText(mData.getCreated());
        // The match ignores case, so Release or RELEASE also shows the notice. status must be
        // non-null here, which holds only for objects built with the booking constructor.
        if(mData.getStatus().equalsIgnoreCase("release")){
            txt_release.setVisibility(View.VISIBLE);
        }else {
            txt_release.setVisibility(View.GONE);
        }

    }
}
