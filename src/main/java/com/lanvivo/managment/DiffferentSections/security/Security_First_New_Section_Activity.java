/*
 * An activity that hosts the security section. On creation it loads preferences, passes the stored
 * CALLER_ID to CommonObject, sets up the toolbar and ad pager, and shows ChoiceSelectionFragment
 * with "from" set to "security". displayView swaps fragments into frame_Container and records each
 * swap on the back stack. Both the device back key and the toolbar back button call
 * onBackStackChanged. It pops one entry at a time and finishes only after two presses at the root.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.ChoiceSelectionFragment;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.james.Questmanagement.R;

public class Security_First_New_Section_Activity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
	Fragment mFragment;
	public View mView;
	public ImageView logoutImageView;
	/**
	 * Set by the first back press at the root and cleared only by displayView, so a second press
	 * at the root finishes the activity.
	 */
	private boolean isBackPressedTwice = false;
	public ImageView security_back_button;
	public TextView txt_center;
	FrameLayout frame_Container;
	private FragmentTransaction fragmentTransaction;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framesimple);
		// Must run before the next lines read CommonObject.preferences.
		CommonObject.prefGet(Security_First_New_Section_Activity.this);
		CommonObject.context=getApplicationContext();
		// With no stored CALLER_ID, the empty-string default is passed on and also shown in the
		// toast.
		CommonObject.registerSinchClient(getApplicationContext(), CommonObject.preferences.getString("CALLER_ID", ""));
		Toast.makeText(this, ""+CommonObject.preferences.getString("CALLER_ID", ""), Toast.LENGTH_SHORT).show();
		frame_Container=(FrameLayout)findViewById(R.id.frame_Container);
		logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
		security_back_button=(ImageView)findViewById(R.id.Img_back);
		security_back_button.setVisibility(View.GONE);
		txt_center = (TextView) findViewById(R.id.txt_center);
		mView=findViewById(R.id.mRelativeLayout);
		CommonObject.setToolbarForOtherSections(mView, "", getString(R.string.security));
		AutoScrollViewPager vpPager = (AutoScrollViewPager)findViewById(R.id.pager);
		CommonObject.setFullAdsPager(vpPager,Security_First_New_Section_Activity.this);
		logoutImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonObject.logoutClear(Security_First_New_Section_Activity.this,mView);
			}
		});

		security_back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackStackChanged();
			}
		});
		mFragment=new ChoiceSelectionFragment();
		Bundle b=new Bundle();
		b.putString("from", "security");
		mFragment.setArguments(b);
		// After recreation the fragment manager restores the shown fragment itself, so adding it
		// again would stack a duplicate.
		if (savedInstanceState == null) {
			displayView(mFragment);
		}
	}

    @Override
    protected boolean visibleBlock() {
        return false;
    }
	public ImageView getLogoutImageView() {
		return logoutImageView;
	}
	/**
     * sets and Display Fragment to be set
     */
    public void displayView(Fragment mfragment) {
		if (mfragment != null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
							R.anim.push_out_left, R.anim.push_out_right);
			// Even the first fragment goes on the back stack, so a count of 1 means only the root
			// is shown. commitAllowingStateLoss avoids an exception after state is saved, but such
			// a transaction can be lost on restore.
			fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();
			isBackPressedTwice = false;
		} else {
			Log.e("MainActivity", "Error in creating fragment");
		}
	}
	
	@Override
	public void onBackPressed() {
		onBackStackChanged();
		
	}
	@Override
	public void onBackStackChanged() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		// Example: at the root the first press shows the toast, and the second press finishes the
		// activity.
		if (count == 1) {
			if (isBackPressedTwice) {
				finish();
			} else {
				Toast.makeText(Security_First_New_Section_Activity.this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
				isBackPressedTwice = true;
			}
		}else{
			// With more than one entry this goes back one fragment; with zero entries there is
			// nothing to pop.
			fragmentManager.popBackStack();
			overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
		}
		
	}
	
	public void setCenterText(String centerText) {
		txt_center.setText(centerText);
	}
	
	public void removeFragment(Fragment mFragment) {  		
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.remove(mFragment);
		trans.commitAllowingStateLoss();
		// Also pops the top back stack entry, so the removed fragment's entry does not stay
		// behind.
		manager.popBackStack();
	}
}
