/*
 * In onCreate the fragment reads a SellerDetailItem, then fills the views supplied by
 * AbstractDetailFragment's getters in onViewCreated. The image pager shows a "position/total"
 * counter, which the page listener updates through the inherited currentPage and NUM_PAGES fields.
 * An auto-slide timer starts only with two or more images and is cancelled in onPause.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.SlidingImage_Adapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.AbstractDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.SellerDetailItem;
import com.james.Questmanagement.R;

/**
 * Detail screen for one property on sale that the buyer opened from ListBuyerFragment. It receives
 * the SellerDetailItem under "data"; unlike SellerDetailFragment it offers no edit or delete.
 */
public class BuyerItemDetailFragment extends AbstractDetailFragment {

    SellerDetailItem mDetailItem;
    public SlidingImage_Adapter mSlidingImage_adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item is read in onCreate so it is ready before onViewCreated uses it. The arguments
        // must hold a SellerDetailItem under "data".
        mDetailItem = getArguments().getParcelable("data");
    }

    @Override
    public String getCenterText() {
        // Only the first three characters of buySellTitle are used, so a title "Abcdef" shows
        // "Abc". A title shorter than three characters would make substring throw.
        return getString(R.string.buySellTitle).substring(0, 3);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSlidingImage_adapter = new SlidingImage_Adapter(getContext(), mDetailItem.getImages());
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                NUM_PAGES = mDetailItem.getImages().size();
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
        // The listener is attached before the adapter, so page selections are already tracked when
        // the pager fills.
        getViewPager().setAdapter(mSlidingImage_adapter);
        // A single image is not auto-scrolled, so the timer runs only when there are at least two
        // images.
        if (mDetailItem.getImages().size() > 1) {
            setTimer();
        }
        if (mDetailItem.getImages().size() > 0) {
            // This is the counter before any page change, so 4 images show "1 / 4". An empty list
            // hides the counter.
            getTextImageCount().setText("1 / " + mDetailItem.getImages().size());
        } else {
            getTextImageCount().setVisibility(View.GONE);
        }
        getTextBlockAddress().setText(mDetailItem.getLocation());
        // Price, area, rooms and the other fields are shown exactly as stored, with "RM " before
        // the price and " sq.ft" after the area.
        getRateTextView().setText("RM " + mDetailItem.getPrice());
        getSquareFeetText().setText(mDetailItem.getFeet() + " sq.ft");
        getBedroomText().setText(mDetailItem.getRooms());
        getWashroomText().setText(mDetailItem.getWashrooms());
        getListedText().setText(mDetailItem.getLisited());
        getTypeText().setText(mDetailItem.getType());
        getFurnishingText().setText(mDetailItem.getFurnishing());
        getTenureText().setText(mDetailItem.getTenure());
        getRemarkText().setText(mDetailItem.getRemark());
        getNameNumberTextView().setText(mDetailItem.getName() + " " + mDetailItem.getContactno());
        getCallImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling and messaging both use the same contact number shown beside the name.
                new CommonObject().call(getActivity(), mDetailItem.getContactno());
            }
        });

        getMessageImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonObject().sendMessageIntent(getActivity(), mDetailItem.getContactno());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The auto-slide stops while the screen is paused. It is started again only from
        // onViewCreated, so resuming without a new view leaves the slideshow still.
        cancelTimer();
    }
}
