/*
 * Shows the grocery services screen. The toolbar title comes from the grocery string, and the
 * account and unit labels show the owner name and block name saved in shared preferences. The ad
 * pager is set up through CommonObject. The back icon runs the normal back press handling.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.GrocerySection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

public class GroceryActivtiy extends AppCompatActivity {
    TextView txt_center,account_value,unit_no_value;
    AutoScrollViewPager ads_view;

    ImageView toolbar_back_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_activtiy);
         account_value=findViewById(R.id.account_value);
         unit_no_value=findViewById(R.id.unit_no_value);
         txt_center=findViewById(R.id.txt_center);
         ads_view=findViewById(R.id.pager);

         // Missing keys give empty labels rather than null. CommonObject.preferences must already
         // be set up before this screen opens.
         account_value.setText(CommonObject.preferences.getString("owner_name",""));
         unit_no_value.setText(CommonObject.preferences.getString("blockName",""));
         txt_center.setText(getString(R.string.grocery));


         CommonObject.setFullAdsPager(ads_view,this);

        toolbar_back_button = findViewById(R.id.Img_back);
        toolbar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
