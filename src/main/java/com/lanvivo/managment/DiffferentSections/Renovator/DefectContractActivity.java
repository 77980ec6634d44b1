/*
 * Shows the renovator menu screen with a toolbar, a full-width ad pager and a logout button. The
 * contractor list arrives in the launching intent under "dataList" and is kept as is. Tapping the
 * edit or view-list text opens DefectContractorContainer. That call passes the same list and a
 * "which" extra of "edit" or "list", which decides the first fragment the container shows. Leaving
 * the screen with the back button takes two presses.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class DefectContractActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView edit_account_text,txt_viewList;
    private ImageView logoutImageView;
    /**
     * Read from the "dataList" extra in onCreate and forwarded unchanged to the container for both
     * the edit and the list actions.
     */
    ArrayList<ImageData> mContractorDatas;
    Intent mIntent;

    private View mView, Img_back;
    Bundle mBundle;
    /**
     * Set by the first back press, after which any later back press finishes the activity.
     */
    boolean isBackPressedTwice=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menucommon);

        edit_account_text = (TextView) findViewById(R.id.edit_account_text);
        txt_viewList = (TextView) findViewById(R.id.txt_viewList);
        mView = findViewById(R.id.mRelativeLayout);
        Img_back = findViewById(R.id.Img_back);
        edit_account_text.setOnClickListener(this);
        txt_viewList.setOnClickListener(this);
        CommonObject.setToolbarForOtherSections(mView,getString(R.string.renovator),getString(R.string.renovator));

        // The list is not copied or checked here, so a missing extra leaves this null and the null
        // is forwarded as is.
        mContractorDatas=getIntent().getParcelableArrayListExtra("dataList");

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity and the toolbar view are passed so the shared helper can clear the
                // session for this screen.
                CommonObject.logoutClear(DefectContractActivity.this,mView);
            }
        });

        logoutImageView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v)
    {
        // The edit and list cases differ only in the "which" value, which the container compares
        // against "edit" and "list" to choose its fragment.
        switch (v.getId())
        {
            case R.id.Img_back:
                onBackPressed();
                break;
            case R.id.edit_account_text:
                mIntent = new Intent(this,DefectContractorContainer.class);
                mIntent.putExtra("which","edit");
                mIntent.putParcelableArrayListExtra("dataList",mContractorDatas);
                startActivity(mIntent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.txt_viewList:
                mIntent = new Intent(this,DefectContractorContainer.class);
                mIntent.putExtra("which","list");
                mIntent.putParcelableArrayListExtra("dataList",mContractorDatas);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }

    @Override
    public void onBackPressed ()
    {
        // First press: show the hint toast and arm the flag. Second press: finish the activity.
        if (isBackPressedTwice)
        {
            finish();
        }
        else
        {
            Toast.makeText(DefectContractActivity.this,getString(R.string.press_back_again),Toast.LENGTH_SHORT).show();
            isBackPressedTwice=true;
        }
    }
}
