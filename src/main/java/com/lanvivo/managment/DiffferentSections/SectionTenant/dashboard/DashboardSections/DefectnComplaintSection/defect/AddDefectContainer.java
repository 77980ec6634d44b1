/*
 * Hosts the defect screens in a single frame container, choosing the first fragment from the
 * "fragment" intent extra and passing the "bundle" extra as its arguments. displayView puts every
 * screen on the back stack. Both system back and the back image call onBackStackChanged, which
 * finishes the activity when one entry remains and otherwise pops one. clearAllFragment and
 * removeFragment are further exits, and the live instance is exposed through a static field.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.james.Questmanagement.R;

public class AddDefectContainer extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

	private ImageView Img_back;
	private FrameLayout frame_Container;

	private FragmentTransaction fragmentTransaction;

	private Fragment mfragment;
	private Bundle mBundle;

	public static AddDefectContainer mAddDefectContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The static reference points to the most recently created instance until it is destroyed.
		mAddDefectContainer = this;
		Img_back = (ImageView) findViewById(R.id.Img_back);
		frame_Container = (FrameLayout) findViewById(R.id.frame_Container);
		// getBundleExtra returns null when the extra is absent, and the chosen fragment then
		// receives null arguments.
		mBundle = getIntent().getBundleExtra("bundle");
		Img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("gg",""+getSupportFragmentManager().getBackStackEntryCount());
				onBackStackChanged();
			}
		});
		AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
		CommonObject.setFullAdsPager(vpPager, this);
		// The "fragment" extra is required: if it is absent, getStringExtra returns null and
		// equals throws. A value that matches no branch leaves mfragment null, and displayView
		// then only logs an error.
		if(getIntent().getStringExtra("fragment").equals("viewafter"))
		{
			mfragment = new ViewAfterDoneFragment();
			mfragment.setArguments(mBundle);
		}else if(getIntent().getStringExtra("fragment").equals("viewdetail"))
		{

			mfragment = new ViewDetailFragment();
			mfragment.setArguments(mBundle);
		}
		else if(getIntent().getStringExtra("fragment").equals("viewafterrepair"))
		{


				mfragment = new ViewAfterRepairFragment();
				mfragment.setArguments(mBundle);

		}
		else if(getIntent().getStringExtra("fragment").equals("map"))
		{

			// The map screen is the only choice that is given no arguments from the bundle.
			mfragment = new FloorSelectFragment();
			
		}



		// This runs only on first creation; after recreation the fragment manager restores its own
		// back stack, and adding the fragment again would duplicate the screen.
		if (savedInstanceState == null) {
			displayView(mfragment);
		}

	}

	@Override
	protected boolean visibleBlock() {
		return true;
	}
	public void displayView(Fragment mfragment)
	{
		if (mfragment != null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations
							(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
			// The first screen also goes on the back stack, which is why onBackStackChanged treats
			// a count of 1 as being on the first screen.
			fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commit();

		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}

	}
	@Override
	public void onBackPressed() {
		// Back is routed to the same logic as the back image instead of the default handling.
		onBackStackChanged();


	}
	@Override
	public void onBackStackChanged() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// For example, with the first screen and a detail screen stacked, the count is 2 and one
		// pop returns to the first screen. With a count of 1 the activity finishes rather than
		// leaving an empty container.
		if (fragmentManager.getBackStackEntryCount() == 1) {
			finish();
		}  else {
			fragmentManager.popBackStack();
			overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
		}

	}
	public void clearAllFragment() {

		FragmentManager fm = getSupportFragmentManager();

		// popBackStack is asynchronous, so the count does not drop during the loop; one pop is
		// queued per entry before finish.
		for(int i=0; i < fm.getBackStackEntryCount(); i++){

			fm.popBackStack();

		}
		finish();
	}
	public void removeFragment(Fragment mFragment){
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.remove(mFragment);
		// commitAllowingStateLoss avoids an exception if the state is already saved; the following
		// pop also removes the top back stack entry.
		trans.commitAllowingStateLoss();
		manager.popBackStack();


	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points here, so a newer instance's reference is
		// not wiped.
		if (mAddDefectContainer == this) {
			mAddDefectContainer = null;
		}
		super.onDestroy();
	}

}
