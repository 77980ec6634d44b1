/*
 * Shows a service menu headed by the stored owner name and block, with an auto-scrolling ad pager,
 * and routes each tile tap to its screen. The panel, water system and grocery tiles start their
 * activity directly. The buy/sell/rent tile first posts the stored tid and dvID values to a status
 * endpoint. It then opens SellBuyerRentContainer with a boolean "status" extra chosen from the
 * reply. CommonObject supplies shared state: its preferences give the names and ids, and its
 * static context serves dialogs, the task and the new intents.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.GrocerySection.GroceryActivtiy;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.WaterSystem.WaterSystemMainActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view.SellBuyerRentContainer;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelActivity;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class MoreServicesActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView toolbar_back_arrow;
    ConstraintLayout lin_panel_services, lin_buy_sell_rent, lin_water_system, lin_grocery;
    AutoScrollViewPager ads_view;
    /**
     * Rebuilt on every checkStatus call, so each request carries the current stored ids.
     */
    private FormBody.Builder builder;
    /**
     * Serves as the anchor view for every alert shown by this screen.
     */
    View mView;
    TextView txt_center, account_value, unit_no_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_services);
        account_value = (TextView) findViewById(R.id.account_value);
        unit_no_value = (TextView) findViewById(R.id.unit_no_value);
        toolbar_back_arrow = (ImageView) findViewById(R.id.Img_back);
        mView = findViewById(R.id.mView);
        // The "" defaults leave the header blank when the preference keys are absent.
        account_value.setText(CommonObject.preferences.getString("owner_name", ""));
        unit_no_value.setText(CommonObject.preferences.getString("blockName", ""));
        lin_panel_services = (ConstraintLayout) findViewById(R.id.lin_panel_services);
        lin_buy_sell_rent = (ConstraintLayout) findViewById(R.id.lin_buy_sell_rent);
        lin_water_system = (ConstraintLayout) findViewById(R.id.lin_water_system);
        lin_grocery = (ConstraintLayout) findViewById(R.id.lin_grocery);
        ads_view = (AutoScrollViewPager) findViewById(R.id.pager);
        txt_center = (TextView) findViewById(R.id.txt_center);
        txt_center.setText(R.string.chooose_a_service);
        // The pager is filled and started by CommonObject.
        CommonObject.setFullAdsPager(ads_view, this);
        lin_panel_services.setOnClickListener(this);
        lin_buy_sell_rent.setOnClickListener(this);
        lin_water_system.setOnClickListener(this);
        lin_grocery.setOnClickListener(this);
        toolbar_back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id whose listener is set in onCreate, so a click on any other view
        // does nothing; the last case needs no break.
        switch (v.getId()) {
            case R.id.Img_back:
                onBackPressed();
                break;
            case R.id.lin_panel_services:
                startActivity(new Intent(this, PanelActivity.class));
                break;
            case R.id.lin_water_system:
                startActivity(new Intent(this, WaterSystemMainActivity.class));
                break;
            case R.id.lin_buy_sell_rent:
                checkStatus();
                break;
            case R.id.lin_grocery:
                startActivity(new Intent(this, GroceryActivtiy.class));
        }
    }

    /**
     * Checks connectivity first; when offline it shows an alert and sends no request.
     */
    public void checkStatus() {
        if (CommonObject.checkInternet(getApplicationContext())) {
            builder = new FormBody.Builder();
            // The builder itself is what gets passed to AsynchronousTask below, carrying these two
            // form fields.
            builder.add("tid", CommonObject.preferences.getString("tid", ""))
                    .add("dv_id", CommonObject.preferences.getString("dvID", ""))
                    .build();
            // The loading dialog is created before the task starts and is also handed to the task.
            final ACProgressFlower mAcProgressFlower = CommonObject.loadingDialog(CommonObject.context, CommonObject.getStringRes(MoreServicesActivity.this, R.string.plz_wait_loading_text));
            new AsynchronousTask(CommonObject.context, new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                    // The dialog is dismissed before parsing so it closes whatever the reply
                    // holds.
                    mAcProgressFlower.dismiss();
                    try {
                        // Only a "message" of "success", in any letter case, sends status true;
                        // any other text, for example "failed", sends false. A missing key throws
                        // JSONException and a null object throws NullPointerException, so both
                        // reach the catch below and open no screen.
                        if (mJsonObject.getString("message").toLowerCase().equalsIgnoreCase("success")) {
                            Intent mIntent = new Intent(CommonObject.context, SellBuyerRentContainer.class);
                            mIntent.putExtra("status", true);
                            startActivity(mIntent);
                            // overridePendingTransition must come right after startActivity to
                            // apply to that transition.
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        } else {
                            Intent mIntent = new Intent(CommonObject.context, SellBuyerRentContainer.class);
                            mIntent.putExtra("status", false);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        }
                    } catch (Exception m) {
                        m.printStackTrace();
                        // On a malformed reply the user sees a generic error and stays on this
                        // screen.
                        CommonObject.displayAlert(CommonObject.context, mView, CommonObject.getStringRes(CommonObject.context, R.string.error_occured_due_to), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }

                @Override
                public void onTaskWithError(Exception e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(CommonObject.context, mView, CommonObject.getStringRes(CommonObject.context, R.string.error_occured_due_to), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }, "https://property-portal.example/management/api/sell_rent/status_change.php", builder, mAcProgressFlower).execute();
        } else {
            // In the offline case the alert is anchored to mView at the bottom centre.
            CommonObject.displayAlert(CommonObject.context, mView, CommonObject.getStringRes(CommonObject.context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
}
