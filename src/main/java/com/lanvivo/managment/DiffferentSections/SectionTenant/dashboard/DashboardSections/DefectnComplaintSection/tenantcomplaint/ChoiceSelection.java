/*
 * Screen that lets a tenant choose between reporting a defect and filing a complaint, opening
 * DefectActivity or ComplainActivity. Each time the screen starts, it posts the tenant's block and
 * tenant ids to the server. On a success reply it dims and disables each option named in the
 * reply's disabled array. One click handler serves the back icon and both option panels, and a
 * panel disabled this way no longer reaches it.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.DefectActivity;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceSelection extends AppCompatActivity implements View.OnClickListener{

    /**
     * Option panels; each layout must have an ImageView as child 0 and a TextView as child 1,
     * because the disabling code casts them without checking.
     */
    LinearLayout lin_Defect,linearComplaint;
ImageView Img_back;
    /**
     * A new loading dialog is created for each request and handed to AsynchronousTask.
     */
    ACProgressFlower mAcProgressFlower;
    private FormBody.Builder builder;
    private Context context;
    private View mView;
    private Intent mIntent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_defect_complain);
        mView=findViewById(R.id.mRelativeLayout);
        context=this;
        CommonObject.setToolbarValues(mView,getString(R.string.chooose_a_service));
        lin_Defect=(LinearLayout)findViewById(R.id.lin_Defect);
        linearComplaint=(LinearLayout)findViewById(R.id.linearComplaint);
        Img_back=(ImageView) findViewById(R.id.Img_back);
        lin_Defect.setOnClickListener(this);
        linearComplaint.setOnClickListener(this);
        Img_back.setOnClickListener(this);

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate repeats the check each time the screen becomes
        // visible again, for example after returning from a chosen service.
        fetchData();
    }
    private void fetchData() {
        if (CommonObject.checkInternet(this)) {
            loadAllData();
        } else {
            // Without a connection only an alert is shown, and both options stay as they are.
            CommonObject.displayAlert(this, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    public void loadAllData() {
        mAcProgressFlower = CommonObject.loadingDialog(this, context.getResources().getString(R.string.plz_wait_loading_text));
        builder = new FormBody.Builder();

        // Block and tenant ids come from shared preferences and fall back to empty strings when
        // not stored.
        builder.add("b_id", CommonObject.preferences.getString("blockID", "")).add("tid", CommonObject.preferences.getString("tid", "")).build();
        new AsynchronousTask(this, new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                try {
                    String message = mJsonObject.getString("message");
                    // This is read before the message check, so a reply without a disabled array
                    // throws here and the catch leaves both options unchanged.
                    JSONArray mDisableArray=mJsonObject.getJSONArray("disabled");
                    if (message != null && message.equals("success")) {
                        // One animation instance is shared by both panels when both are disabled
                        // in the same reply.
                        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.fade_in_slowed);
                        if(mDisableArray.length()>0)
                        {
                            // Entries other than complain and defect are ignored; for example, a
                            // disabled array of ["defect"] dims only the defect panel's icon and
                            // label to 20% opacity.
                            for (int j=0;j<mDisableArray.length();j++)
                            {

                                if(mDisableArray.get(j).toString().equals("complain"))
                                {
                                    ImageView mImageView=(ImageView)linearComplaint.getChildAt(0);
                                    TextView mTextView=(TextView)linearComplaint.getChildAt(1);
                                    mImageView.setAlpha(0.2f);
                                    mTextView.setAlpha(.2f);
                                    linearComplaint.setAnimation(animation);
                                    animation.start();
                                    linearComplaint.setBackground(getResources().getDrawable(R.drawable.ic_na));
                                    // A disabled panel's taps no longer reach onClick. Nothing in
                                    // this class enables it again, so a later reply that no longer
                                    // lists it leaves it disabled.
                                    linearComplaint.setEnabled(false);

                                }
                                else if(mDisableArray.get(j).toString().equals("defect"))
                                {
                                    ImageView mImageView=(ImageView)lin_Defect.getChildAt(0);
                                    TextView mTextView=(TextView)lin_Defect.getChildAt(1);
                                    mImageView.setAlpha(0.2f);
                                    mTextView.setAlpha(.2f);
                                    lin_Defect.setAnimation(animation);
                                    animation.start();
                                    lin_Defect.setBackground(getResources().getDrawable(R.drawable.ic_na));
                                    lin_Defect.setEnabled(false);
                                }

                            }

                        }

                    }


                } catch (Exception e) {
                    // Any parse or cast failure is only logged, and panels already changed keep
                    // their state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskWithError(Exception e) {
                // Request errors are only logged, and the options stay enabled.
                e.printStackTrace();
            }
        }, "https://api.example/management/api/v2/ads_tenant.php", builder, mAcProgressFlower).execute();
    }

    @Override
    public void onClick(View v) {
        // Both options open their screen with the same slide transition; the back icon closes this
        // screen.
        switch (v.getId()){
            case R.id.Img_back:
                finish();
                break;
            case R.id.lin_Defect:
                mIntent=new Intent(this, DefectActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.linearComplaint:
                mIntent=new Intent(this, ComplainActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
