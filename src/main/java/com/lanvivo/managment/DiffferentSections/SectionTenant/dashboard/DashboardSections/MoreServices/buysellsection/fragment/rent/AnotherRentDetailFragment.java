/*
 * Shows one rent listing, received as a RentDetail under the "data" argument, in the views that
 * AbstractDetailFragment provides through its getters. The listing's image URLs feed a
 * SlidingImage_Adapter on the base class's ViewPager. A page-change listener keeps the position
 * counter up to date, and a timer is started only when there is more than one image. The call and
 * message buttons pass the listing's contact number to CommonObject helpers.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.SlidingImage_Adapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.AbstractDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.RentDetail;
import com.james.Questmanagement.R;

public class AnotherRentDetailFragment extends AbstractDetailFragment {

    RentDetail mRentDetail;
    public SlidingImage_Adapter mSlidingImage_adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Arguments must be set, holding a RentDetail under "data", before onCreate runs; without
        // arguments getArguments returns null and this line throws.
        mRentDetail = getArguments().getParcelable("data");
    }

    @Override
    public int getLayout() {
        return R.layout.buyer_section_detail_fragment;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.rentText);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSlidingImage_adapter = new SlidingImage_Adapter(getContext(), mRentDetail.getmStringList());
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // currentPage and NUM_PAGES are base-class fields. With three images, selecting
                // position 0 shows 1/3 and selecting position 2 shows 3/3.
                currentPage = position;
                NUM_PAGES = mRentDetail.getmStringList().size();
                // If the image list is empty, the counter is hidden instead of showing a count.
                if (NUM_PAGES > 0) {
                    getTextImageCount().setText((currentPage + 1) + "/" + NUM_PAGES);
                } else {
                    getTextImageCount().setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getViewPager().setAdapter(mSlidingImage_adapter);
        // The timer is started only for two or more images; with one or none there is no other
        // page to move to.
        if (mRentDetail.getmStringList().size() > 1) {
            setTimer();
        }
        // This fragment assigns NUM_PAGES only in onPageSelected, so this first counter text uses
        // whatever values currentPage and NUM_PAGES hold when the view is created.
        if (NUM_PAGES > 0) {
            getTextImageCount().setText((currentPage + 1) + "/" + NUM_PAGES);
        } else {
            getTextImageCount().setVisibility(View.GONE);
        }


        getTextBlockAddress().setText(mRentDetail.getLocation());
        // The price gets an RM prefix. The square-feet view is reused for the per-month label,
        // since a RentDetail has no area field.
        getRateTextView().setText("RM " + mRentDetail.getPrice());
        getSquareFeetText().setText(getString(R.string.per_month));

        getBedroomText().setText(mRentDetail.getRooms());
        getWashroomText().setText(mRentDetail.getWashroom());
        getListedText().setText(mRentDetail.getLisited());
        getTypeText().setText(mRentDetail.getType());
        getFurnishingText().setText(mRentDetail.getFurnishing());
        getTenureText().setText(mRentDetail.getTenure());
        getRemarkText().setText(mRentDetail.getRemark());
        // Name and contact number share one view, separated by a single space.
        getNameNumberTextView().setText(mRentDetail.getName() + " " + mRentDetail.getContactno());

        getCallImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new CommonObject instance and calls it with the listing's
                // contact number.
                new CommonObject().

                        call(getActivity(), mRentDetail.getContactno());
            }
        });

        getMessageImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonObject().sendMessageIntent(getActivity(), mRentDetail.getContactno());
            }
        });



    }

    @Override
    public void onClick(View v) {

    }
}
