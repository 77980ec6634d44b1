/*
 * Hosts the announcement and minutes screens in one frame, switching between an announcement list
 * and a minutes list by radio tab and putting detail fragments on top. Every fragment goes through
 * displayView, which replaces the frame and adds a back stack entry. The on-screen back arrow and
 * system back both route to onBackStackChanged, which finishes the activity once only one entry
 * remains. Child fragments call hideView and showView to hide the tab bar on detail screens and
 * bring it back on lists. They reach the activity through a static field that is set on create and
 * cleared on destroy.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting.MinuteFragmentList;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class AnnoucementContainerActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    String absolute_path_of_pdf;
Context context;
    private ImageView Img_back;
    private TextView textBlockUnit;
    private Fragment mfragment;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout frame_Container;

    TextView myDefect_text;
    RadioButton radioButtonAnnouncement,  radioButtonMinutes;
    RadioGroup mRadioGroup;
  public static   AnnoucementContainerActivity mAnnoucementContainerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annoucement_minutes);

        // The adapter reaches this instance statically to push the detail fragment, so the field
        // holds the most recently created activity until it is destroyed.
        mAnnoucementContainerActivity = this;

        myDefect_text=(TextView) findViewById(R.id.myDefect_text);

        context = this;
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        radioButtonAnnouncement = (RadioButton) findViewById(R.id.radioButtonAnnouncement);
        radioButtonMinutes = (RadioButton) findViewById(R.id.radioButtonMinutes);

        Img_back = (ImageView) findViewById(R.id.Img_back);
        frame_Container = (FrameLayout) findViewById(R.id.frame_Container);


        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as system back: it pops one fragment, or finishes when only
                // the root list is left.
                onBackStackChanged();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);

        CommonObject.setToolbarValues(findViewById(R.id.mRelativeLayout), getString(R.string.minute).replace("\n", " "));


        // The first list follows whichever radio button the layout leaves checked; if neither is
        // checked, mfragment stays null and displayView only logs an error.
        if(radioButtonAnnouncement.isChecked()){
            mfragment = new AnnoucementList();
        }else if (radioButtonMinutes.isChecked()){
            mfragment =   new MinuteFragmentList();
        }

        showView();

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radioButtonAnnouncement:
                        // Clearing the whole back stack before adding the new list makes that list
                        // the only entry, so back from it finishes the activity instead of
                        // returning to the other tab.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        mfragment = new AnnoucementList();
                        break;
                    case R.id.radioButtonMinutes:
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        mfragment = new MinuteFragmentList();
                        break;

                }
                displayView(mfragment);
            }
        });
        // Show the list for the initially checked tab
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the earlier fragments itself, so adding
            // a list here as well would stack a second copy.
            displayView(mfragment);
        }
    }



    public void displayView(Fragment mfragment) {
        // update the main content by replacing fragments
        if (mfragment != null) {
            // commitAllowingStateLoss lets this run even after the activity state has been saved,
            // at the cost that the change can be lost if the activity is later restored. The four
            // animations cover both entering and popping.
            fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction().setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right, R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction
                    .replace(R.id.frame_Container, mfragment)
                    .addToBackStack(null).commitAllowingStateLoss();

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
        // Example: with only the first list on the stack the count is 1 and the activity closes;
        // after a detail is opened the count is 2, so the detail is popped and the list shows
        // again.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {

            fragmentManager.popBackStack();


            overridePendingTransition(R.anim.push_out_right, R.anim.push_out_left);
        }
    }


    /**
     * Called by the detail fragment to hide the heading text and the tabs. showView brings back
     * only the radio group.
     */
    public void hideView() {

        myDefect_text.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.GONE);
    }
    public String getAbsolute_path_of_pdf() {
        return absolute_path_of_pdf;
    }

    public void setAbsolute_path_of_pdf(String absolute_path_of_pdf) {
        this.absolute_path_of_pdf = absolute_path_of_pdf;
    }

    public void showView() {
        mRadioGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only while it still points at this instance, so a newer
        // activity created before this one is destroyed keeps its reference.
        if (mAnnoucementContainerActivity == this) {
            mAnnoucementContainerActivity = null;
        }
        super.onDestroy();
    }
}
