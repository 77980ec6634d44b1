/*
 * Hosts the event-management screens in one frame container: onCreate sets up the ad pager and
 * toolbar, then pushes ViewEventManageFragment with the bundle extra from the launching Intent.
 * Later fragments are pushed through displayView by way of the static mViewEventActivity
 * reference. Every displayed fragment becomes one back stack entry. Both the back key and the
 * toolbar back image go to onBackStackChanged, which pops one entry, or finishes the activity when
 * only the first fragment is left.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class ViewEventActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener{
	
	private FrameLayout frame_Container;
	private TextView txt_center;
	private ImageView Img_back;
	
	/**
	 * Set in onCreate and cleared in onDestroy; fragments reach displayView through it, so it is
	 * null once this instance is gone.
	 */
	public static ViewEventActivity mViewEventActivity;
	private Fragment mfragment;
	private FragmentTransaction fragmentTransaction;
	private Intent mIntent;
	private Bundle mBundle;
	public View mView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framedefectlisting);
		
		mViewEventActivity=ViewEventActivity.this;
		
		
		Img_back=(ImageView)findViewById(R.id.Img_back);
		frame_Container=(FrameLayout)findViewById(R.id.frame_Container);
		
		Img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackStackChanged();
			}
		});
		
		mBundle=getIntent().getBundleExtra("bundle");
		
		
		AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
		CommonObject.setFullAdsPager(vpPager, ViewEventActivity.this);

		mfragment=new ViewEventManageFragment();
		mfragment.setArguments(mBundle);
		mView=findViewById(R.id.mRelativeLayout);
		CommonObject.setToolbarForOtherSections(mView,"",getString(R.string.event_management));
		// After recreation the fragment manager restores the shown fragments itself, so the first
		// fragment is added only on a fresh start, which avoids a duplicate.
		if (savedInstanceState == null) {
			displayView(mfragment);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this instance, so a newer instance created before
		// this one is destroyed keeps its reference.
		if (mViewEventActivity == this) {
			mViewEventActivity = null;
		}
		super.onDestroy();
	}
	
	public void displayView(Fragment mfragment) {
		if (mfragment != null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,R.anim.push_out_left,R.anim.push_out_right);
			fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commit();
		}
		else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}
	
	
	@Override
	public void onBackPressed() {
		onBackStackChanged();
	}
	
	/** Single task for back change of stack and popback animation
	 * */
	@Override
	public void onBackStackChanged() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With one entry only the initial fragment is shown, so back closes the activity. For
		// example, details plus AddBill gives two entries: the first back pops to details and the
		// second finishes.
		if (fragmentManager.getBackStackEntryCount() == 1) {
			finish();
		} else {
			fragmentManager.popBackStack();
			overridePendingTransition(R.anim.push_out_right,R.anim.push_out_left);
		}
	}

	public void clearAllFragment() {
		FragmentManager fm = getSupportFragmentManager();
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
		finish();
	}
	public void removeFragment(Fragment mFragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.remove(mFragment);
		trans.commitAllowingStateLoss();
		manager.popBackStack();
	}
}
