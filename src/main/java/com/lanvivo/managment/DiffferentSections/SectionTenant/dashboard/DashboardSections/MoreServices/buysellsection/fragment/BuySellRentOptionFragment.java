/*
 * The BaseFragment hooks provide the layout and title. The fragment then registers itself as the
 * click listener for three text views and sends each to a new fragment through
 * showAnotherFragment. Because setOnClickListener(this) compiles, BaseFragment must implement
 * View.OnClickListener, and onClick here is that implementation.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer.ListBuyerFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent.RentFirstFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller.SellerListFragment;
import com.james.Questmanagement.R;

/**
 * First screen once the terms are accepted: buy opens the properties on sale, sell the user's own
 * sale listings, and rent the rent tabs.
 */
public class BuySellRentOptionFragment extends BaseFragment {

    /**
     * The layout returned here must contain buyTextView, sellTextView and rentTextView, because
     * onViewCreated looks them up and calls methods on them without checking.
     */
    @Override
    public int getLayout() {
        return R.layout.buy_sell_rent_option;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.buy_sell_rent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.buyTextView).setOnClickListener(this);
        view.findViewById(R.id.sellTextView).setOnClickListener(this);
        view.findViewById(R.id.rentTextView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh target fragment. A view id not listed here falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.buyTextView:
                showAnotherFragment(new ListBuyerFragment());
                break;
            case R.id.sellTextView:
                showAnotherFragment(new SellerListFragment());
                break;
            case R.id.rentTextView:
                showAnotherFragment(new RentFirstFragment());
                break;
        }
    }
}
