/*
 * Entry menu for the cleaner section: it sets up an ad pager, the toolbar and a logout button.
 * Tapping either text opens CleanerOutActivityContainer with the extra "which" set to "edit" or
 * "list". Leaving takes two back presses, and the toolbar back image goes through the same path.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class CleanerOutFirstActivity extends AppCompatActivity implements View.OnClickListener {

    TextView edit_account_text;
    TextView txt_viewList;
    Intent mIntent;
    private ImageView logoutImageView;
    private ImageView toolbar_back_button;
    private View mView;
    /**
     * Set by the first back press and never cleared, so every later press finishes the activity.
     */
    boolean isBackPressedTwice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menucommon);
        edit_account_text = (TextView) findViewById(R.id.edit_account_text);
        txt_viewList = (TextView) findViewById(R.id.txt_viewList);
        edit_account_text.setOnClickListener(CleanerOutFirstActivity.this);
        txt_viewList.setOnClickListener(CleanerOutFirstActivity.this);

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        toolbar_back_button = (ImageView) findViewById(R.id.Img_back);
        mView = findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(mView, getString(R.string.cleaner), getString(R.string.cleaner));
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject.logoutClear(CleanerOutFirstActivity.this, mView);
            }
        });
        toolbar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the toolbar button follows the same two-press
                // rule as the system back key.
                onBackPressed();
            }
        });
        logoutImageView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_account_text:
                // The two cases differ only in the "which" value handed to the container, with the
                // same slide animation for both.
                mIntent = new Intent(this, CleanerOutActivityContainer.class);
                mIntent.putExtra("which", "edit");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.txt_viewList:
                mIntent = new Intent(this, CleanerOutActivityContainer.class);
                mIntent.putExtra("which", "list");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only warns with a toast and sets the flag; the press after that finishes
        // the activity.
        if (isBackPressedTwice) {
            finish();
        } else {
            Toast.makeText(CleanerOutFirstActivity.this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
            isBackPressedTwice = true;
        }
    }
}
