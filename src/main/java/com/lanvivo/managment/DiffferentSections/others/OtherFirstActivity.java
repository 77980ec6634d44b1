/*
 * Entry menu for the other-services section. It sets the shared toolbar and the auto-scrolling ad
 * pager, shows a logout button, and routes the two menu texts to OtherActivityContainer. Both
 * routes start the same activity with the same slide animation and differ only in the "which"
 * extra, "edit" or "list".
 */
package com.lanvivo.managment.DiffferentSections.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class OtherFirstActivity extends AppCompatActivity implements View.OnClickListener{

    TextView edit_account_text , txt_viewList;
    /**
     * A new Intent is built on every click and stored here, so no extra carries over from an
     * earlier launch.
     */
    Intent mIntent;
    private View mView;
    private ImageView logoutImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menucommon);

        edit_account_text = (TextView) findViewById(R.id.edit_account_text);
        txt_viewList = (TextView) findViewById(R.id.txt_viewList);

        edit_account_text.setOnClickListener(this);
        txt_viewList.setOnClickListener(this);

        mView = findViewById(R.id.mRelativeLayout);
        // On this screen the title and the section name are the same string.
        CommonObject.setToolbarForOtherSections(mView, getString(R.string.other), getString(R.string.other));

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);

        this.logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity and the root layout mView to the shared logout helper.
                CommonObject.logoutClear(OtherFirstActivity.this , mView);
            }
        });
        logoutImageView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        // Clicks from any view other than the two registered texts fall through the switch and do
        // nothing.
        switch (v.getId()){

            case R.id.edit_account_text:

                mIntent = new Intent( this , OtherActivityContainer.class );
                mIntent.putExtra("which" , "edit");
                startActivity(mIntent);
                // Called right after startActivity so that the custom enter and exit animations
                // replace the default transition for this launch.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                break;

            case R.id.txt_viewList:

                mIntent = new Intent(this , OtherActivityContainer.class);
                mIntent.putExtra("which"  , "list");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }

    }

}
