/*
 * Hosts two tabs of rent listings, the user's own and all rentals, in a ViewPager, with one search
 * box shared between them. Both child list fragments are created once, with the same search field,
 * and added to a simple pager adapter. A page listener records which tab is open and recolours the
 * custom tab labels. The keyboard search action then sends the trimmed query to the list on that
 * tab.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.BaseFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.List;

public class RentFirstFragment extends BaseFragment {
    ViewPagerAdapter adapter;
    TabLayout chartTabs;
    ViewPager mViewPager;
    private MyRentListFragment listFragment;
    private AppCompatEditText mSearchEditext;
    private TextView tv;
    private TextView tv2;
    /**
     * The index of the visible page. It starts at 0, which matches the pager's first page, and is
     * updated only by onPageSelected.
     */
    int openFragmentPosition;
    private RentListFragment mRentListFragment;

    @Override
    public int getLayout() {
        return R.layout.rent_first_fragment;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.rentText);
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        chartTabs = (TabLayout) mView.findViewById(R.id.chartTabs);
        mSearchEditext = (AppCompatEditText) mView.findViewById(R.id.searchListEdiText);

        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The child fragments are created only once per instance of this fragment, so a rebuilt
        // view reuses the same list fragments.
        if (listFragment == null) {
            listFragment = MyRentListFragment.getInstance(mSearchEditext);
            mRentListFragment = RentListFragment.getInstance(mSearchEditext);
        }
        adapter.addFrag(listFragment, getString(R.string.myRentText));
        adapter.addFrag(mRentListFragment, getString(R.string.rentText));
        mViewPager.setAdapter(adapter);
        chartTabs.setupWithViewPager(mViewPager);
        // Custom label views let the selected tab be shown in black and the other in grey. The
        // first tab starts black, since it is the page shown first.
        tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_text, null);
        tv.setTextColor(getResources().getColor(R.color.caldroid_black));
        tv2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_text, null);
        chartTabs.getTabAt(0).setCustomView(tv);
        chartTabs.getTabAt(1).setCustomView(tv2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.caldroid_black));
                    tv2.setTextColor(getResources().getColor(R.color.greyline));
                } else {
                    tv2.setTextColor(getResources().getColor(R.color.caldroid_black));
                    tv.setTextColor(getResources().getColor(R.color.greyline));
                }
                openFragmentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getmSearchEditext().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Other actions return
                // false, so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input sends no search and asks the user to fill in
                    // the field.
                    if (mSearchEditext.getText().toString().trim().length() > 0) {
                        CommonObject.hideSoftKeyboard(getContext());
                        // The query goes to the list on the visible tab: position 0 is the user's
                        // own rents and position 1 is all rents.
                        if (openFragmentPosition == 0) {
                            listFragment.getAllOwnRent(mSearchEditext.getText().toString().trim());
                        } else if (openFragmentPosition == 1) {
                            mRentListFragment.getAllOwnRent(mSearchEditext.getText().toString().trim());
                        }
                    } else {
                        showSimpleMessage(getString(R.string.plz_enter_fields));
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Pages and titles are kept in two parallel lists, so addFrag must be called in tab order and
     * each title shares its fragment's index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public AppCompatEditText getmSearchEditext() {
        return mSearchEditext;
    }
}
