/*
 * Shows a menu screen with a defect choice and a complaint choice, each opening its own container
 * activity with a "which" extra. It also sets up the toolbar, the ads pager and a logout button.
 * The toolbar back icon needs two taps to close the screen, while the system back key closes it at
 * once.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.defectofficer.ActivityContainer;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class ChoiceSelectionActivity extends AppCompatActivity implements View.OnClickListener
{
    LinearLayout lin_Defect, linearComplaint;
    TextView txt_center;
    View view;
    ImageView Img_logout,Img_back;
    private Intent mIntent;
    private CommonObject mCommonObject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_defect_complain);

        lin_Defect = findViewById(R.id.lin_Defect);
        linearComplaint = findViewById(R.id.linearComplaint);
        Img_back = findViewById(R.id.Img_back);
        Img_logout = findViewById(R.id.logoutImageView);
        txt_center = findViewById(R.id.txt_center);
        view = findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(view,"",getString(R.string.defect_officer));
        Img_logout.setVisibility(View.VISIBLE);

        lin_Defect.setOnClickListener(this);
        linearComplaint.setOnClickListener(this);
        Img_back.setOnClickListener(this);
        Img_logout.setOnClickListener(this);
        txt_center.setText(getString(R.string.chooose_a_service));

        AutoScrollViewPager vpPager = findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

    }
    /**
     * The flag is only ever set to true, so after the first back-icon tap every later tap finishes
     * the activity.
     */
    private boolean isBackPressedTwice=false;
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.lin_Defect:
                mIntent=new Intent(this, ActivityContainer.class);
                // "view" is passed to the defect ActivityContainer. "normal" makes
                // ComplainFirstContainer open ComplainFirstFragment.
                mIntent.putExtra("which", "view");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.linearComplaint:
                mIntent=new Intent(this, ComplainFirstContainer.class);
                mIntent.putExtra("which", "normal");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.logoutImageView:
                // The root layout is passed as the view for logoutClear.
                CommonObject.logoutClear(this,view);
                break;

            case R.id.Img_back:
               if(isBackPressedTwice)
               {
                   finish();
               }
               else
               {
                   Toast.makeText(this,getString(R.string.press_back_again),Toast.LENGTH_SHORT).show();
                   // The first tap only warns with a toast; the second tap reaches finish() above.
                   isBackPressedTwice=true;
               }

                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Unlike the toolbar back icon, the system back key closes the screen on the first press.
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a CommonObject for this activity, then logs out through the view it is given.
     */
    public void onClickLogOut(View view)
    {
        mCommonObject=new CommonObject(this);
        mCommonObject.logoutClear(this,view);
    }
}
