/*
 * Menu screen for the plumber section. It shows an ads pager, a toolbar and a logout button, and
 * opens PlumberOutActivityContainer in either "edit" or "list" mode. The "list" extra received
 * when this screen starts is passed on only to edit mode.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class PlumberOutFirstActivity extends AppCompatActivity implements View.OnClickListener {

    private View mView;
    private ImageView logoutImageView;
    Intent mIntent;

    TextView edit_account_text,txt_viewList;
    ArrayList<PlumberDataModel>mPlumberData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menucommon);

        edit_account_text=(TextView)findViewById(R.id.edit_account_text);
        txt_viewList=(TextView)findViewById(R.id.txt_viewList);

        edit_account_text.setOnClickListener(this);
        txt_viewList.setOnClickListener(this);

        // The framework returns null here when the starting intent carries no "list" extra; that
        // value is forwarded unchanged.
        mPlumberData=getIntent().getParcelableArrayListExtra("list");

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        mView=findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarForOtherSections(mView,getString(R.string.plumber),getString(R.string.plumber));

        logoutImageView=(ImageView)findViewById(R.id.logoutImageView);
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout is handled entirely by CommonObject, using this activity and its root
                // view.
                CommonObject.logoutClear(PlumberOutFirstActivity.this,mView);

            }
        });

        logoutImageView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.edit_account_text:

                mIntent=new Intent(this,PlumberOutActivityContainer.class);
                mIntent.putExtra("which","edit");
                // Only edit mode receives the plumber data; list mode starts the container with
                // the mode flag alone.
                mIntent.putParcelableArrayListExtra("list", mPlumberData);
                startActivity(mIntent);
                // Both branches use the same slide animation right after startActivity.
                this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.txt_viewList:
                mIntent=new Intent(this,PlumberOutActivityContainer.class);
                mIntent.putExtra("which","list");
                startActivity(mIntent);
                this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

        }
    }



}
