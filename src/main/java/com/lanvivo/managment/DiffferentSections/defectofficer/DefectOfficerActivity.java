/*
 * Shows the defect officer's menu screen with an auto-scrolling ad pager and sends each of three
 * taps to its action: logging out, editing the account, or viewing lists.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ChoiceSelectionActivity;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class DefectOfficerActivity extends AppCompatActivity implements View.OnClickListener {

    Intent mIntent;
    ImageView logoutImageView;
    TextView txt_viewList,edit_account_text;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menucommon);
        mView = findViewById(R.id.mRelativeLayout);

        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        edit_account_text = (TextView) findViewById(R.id.edit_account_text);
        txt_viewList = (TextView) findViewById(R.id.txt_viewList);
        edit_account_text.setOnClickListener(this);
        txt_viewList.setOnClickListener(this);
        logoutImageView.setOnClickListener(this);

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        // CommonObject fills and runs the ad pager in this activity.
        CommonObject.setFullAdsPager(vpPager, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoutImageView:
                // Logout is handed to CommonObject along with the root view of the menu layout.
                CommonObject.logoutClear(this, mView);
                break;
            case R.id.edit_account_text:
                // Each screen opened from here gets a "which" extra ("edit" here, "view" below)
                // and the same slide transition.
                mIntent = new Intent(this, ActivityContainer.class);
                mIntent.putExtra("which", "edit");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                break;
            case R.id.txt_viewList:
                mIntent = new Intent(this, ChoiceSelectionActivity.class);
                mIntent.putExtra("which", "view");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                break;
            default:
                break;
        }

    }

}
