/*
 * Base for fragments hosted by a SellBuyerRentContainer activity. onAttach stores the host,
 * onCreateView inflates getLayout(), and onStart writes getCenterText() into the host's title
 * view. The helpers replace, remove or swap fragments in frameContentLayout, and they show
 * messages through CommonObject.displayAlert anchored on the host's coordinator layout.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view.SellBuyerRentContainer;
import com.james.Questmanagement.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public View fragmentView;
    protected SellBuyerRentContainer mSellBuyerRentContainer;

    public abstract int getLayout();

    public abstract String getCenterText();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a SellBuyerRentContainer; every
        // later call that uses the host depends on this cast.
        mSellBuyerRentContainer=(SellBuyerRentContainer)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(getLayout(), container, false);
        return fragmentView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the title is set again when this fragment returns from the back
        // stack.
        mSellBuyerRentContainer.getTitleTextView().setText(getCenterText());
    }
    public SellBuyerRentContainer getmSellBuyerRentContainer() {
        return mSellBuyerRentContainer;
    }

    /**
     * Replaces the content frame and records the transaction under the new fragment's simple class
     * name, so back navigation restores the previous fragment. commitAllowingStateLoss lets the
     * commit proceed after the state has been saved, and any exception is only printed.
     */
    public void showAnotherFragment(Fragment mFragment) {
        try {
            getActivity().getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right
                            , R.anim.push_out_left, R.anim.push_out_right).
                    replace(R.id.frameContentLayout, mFragment)
                    .addToBackStack(mFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the fragment, then also pops the top back-stack entry.
     */
    public void removeFragment(Fragment mFragment){
        FragmentManager manager = getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(mFragment);
        trans.commitAllowingStateLoss();
        manager.popBackStack();
    }

    /**
     * Swaps two fragments by detaching one and attaching the other, without adding to the back
     * stack.
     */
    public void detachFragment(Fragment detachFragment, Fragment attachFragment) {
        try {
            getFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right
                            , R.anim.push_out_left, R.anim.push_out_right).
                    detach(detachFragment)
                    .attach(attachFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInternetMessage() {
        CommonObject.displayAlert(getActivity(), mSellBuyerRentContainer.
                getmCoordinatorLayout(), getString(R.string.internetMessage), Gravity.BOTTOM | Gravity.CENTER);
    }


    /**
     * Anchors on the root view of the coordinator layout, whereas showInternetMessage passes the
     * coordinator layout itself.
     */
    public void showSimpleMessage(String message) {
        CommonObject.displayAlert(getActivity(), mSellBuyerRentContainer.
                getmCoordinatorLayout().getRootView(), message, Gravity.BOTTOM | Gravity.CENTER);
    }


}
