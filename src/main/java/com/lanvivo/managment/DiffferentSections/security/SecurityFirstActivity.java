/*
 * Shows the security menu screen and sends the user on to the chosen security section. onCreate
 * sets the title and toolbar through CommonObject and fills the ad pager. It then registers the
 * activity as click listener for four text entries. Each click starts SecurityContainerActivity
 * with a "vistor" string extra that names the section. The back arrow hands off to onBackPressed,
 * and the logout icon gets a handler but is hidden at the end of onCreate.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

/**
 * The activity itself handles the four menu entries through the shared onClick, while back and
 * logout use their own anonymous listeners.
 */
public class SecurityFirstActivity extends AppCompatActivity implements View.OnClickListener {
    TextView textVisitor, textHistory, textScanBarCode,textPanic;
    ImageView logoutImageView,Img_back;
    private View mView;
    /**
     * Reassigned on every menu click, so it only ever holds the most recent navigation intent.
     */
    Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysecurity);
        TextView txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setText(R.string.security_list);
        textVisitor = (TextView) findViewById(R.id.textVisitor);
        textHistory = (TextView) findViewById(R.id.textHistory);
        textScanBarCode = (TextView) findViewById(R.id.textScanBarCode);
        textPanic=(TextView)findViewById(R.id.textPanic);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        Img_back = (ImageView) findViewById(R.id.Img_back);
        mView = findViewById(R.id.mRelativeLayout);
        // The toolbar helper receives the root layout view plus two localized strings, so mView
        // has to be looked up before this call.
        CommonObject.setToolbarForOtherSections(mView, getString(R.string.security_list), getString(R.string.security));
        textVisitor.setOnClickListener(this);
        textHistory.setOnClickListener(this);
        textScanBarCode.setOnClickListener(this);
        textPanic.setOnClickListener(this);
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager, this);
        // The listener is attached even though the icon is hidden below, so it can only fire if
        // the view is made visible again.
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject.logoutClear(SecurityFirstActivity.this, mView);
            }
        });
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Hiding happens after the listener is wired, so the logout handler stays in place but
        // cannot be reached from this screen.
        logoutImageView.setVisibility(View.GONE);
    }

    // The "vistor" extra tells SecurityContainerActivity which section to show
    @Override
    public void onClick(View v) {
        // Each case builds a fresh intent to the same container and only the extra value differs,
        // e.g. tapping textPanic sends "panic". Any other id does nothing, but only these four
        // views register this listener.
        switch (v.getId()) {
            case R.id.textVisitor:
                mIntent = new Intent(SecurityFirstActivity.this, SecurityContainerActivity.class);
                mIntent.putExtra("vistor", "visitor");
                startActivity(mIntent);
                break;
            case R.id.textHistory:
                mIntent = new Intent(SecurityFirstActivity.this, SecurityContainerActivity.class);
                mIntent.putExtra("vistor", "history");
                startActivity(mIntent);
                break;
            case R.id.textPanic:
                mIntent = new Intent(SecurityFirstActivity.this, SecurityContainerActivity.class);
                mIntent.putExtra("vistor", "panic");
                startActivity(mIntent);
                break;
            case R.id.textScanBarCode:
                mIntent = new Intent(SecurityFirstActivity.this, SecurityContainerActivity.class);
                mIntent.putExtra("vistor", "d");
                startActivity(mIntent);
                break;
        }
    }

}
