/*
 * Hosts the others-panel screens in one frame, starting with the appointments fragment, and
 * publishes itself in a static field so that fragments and adapters can push screens. displayView
 * replaces the frame content and records every push on the back stack, including the first one.
 * Both the back key and the on-screen back image go through onBackStackChanged, which pops one
 * screen, or finishes the activity when only the root remains. An ads pager is filled during
 * creation.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.james.Questmanagement.R;

public class OthersContainerActivity extends BaseActivity   implements FragmentManager.OnBackStackChangedListener{
	/**
	 * Set in onCreate and cleared in onDestroy. Callers use it without null checks, so it works
	 * only while this activity exists.
	 */
	public static OthersContainerActivity mOthersContainerActivity = null;
	private ImageView Img_back;
	private Fragment mfragment;
	private FrameLayout frame_Container;
	private TextView txt_center;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOthersContainerActivity = this;
		Img_back = (ImageView) findViewById(R.id.Img_back);
		frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
		Img_back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackStackChanged();
			}
		});
		AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
		CommonObject.setFullAdsPager(vpPager, this);
		// On recreation the fragment manager restores the back stack itself, so the root fragment
		// is added only on first creation.
		if (savedInstanceState == null) {
			mfragment=new OthersAppointmentFragment();
			displayView(mfragment);
		}
	}

	@Override
	protected boolean visibleBlock() {
		return true;
	}

	public void displayView(Fragment mfragment) {
		if (mfragment != null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,R.anim.push_out_left,R.anim.push_out_right);
			// commitAllowingStateLoss lets a push go through even after state has been saved, but
			// a push made then may not be restored later.
			fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();
		} else Log.e("MainActivity", "Error in creating fragment");
	}

	@Override
	public void onBackPressed() {
		onBackStackChanged();
	}

	@Override
	public void onBackStackChanged() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The root screen is itself a back-stack entry, so a count of 1 means only the root is
		// showing. For example, the root plus the others list gives 2, and back pops to the root;
		// back again sees 1 and finishes.
		if (fragmentManager.getBackStackEntryCount() == 1) finish();
		else {
			fragmentManager.popBackStack();
			overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
		}

	}



	public void clearAllFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Requests one pop per recorded entry and then finishes the activity.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
		finish();
	}

	public void removeFragment(Fragment mFragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		// Removes the given fragment and then also pops the top back-stack entry.
		trans.remove(mFragment);
		trans.commitAllowingStateLoss();
		manager.popBackStack();
	}

	@Override
	protected void onDestroy() {
		mOthersContainerActivity = null;
		super.onDestroy();
	}
}
