/*
 * Lists property records, one row each showing block and address. Tapping a row copies that
 * record's fields into the shared preferences editor and opens ViewPropertyContainer.
 * SelectPropertyConfirm later reads the "owner_name", "id_number", "blockName" and "usercontact"
 * keys written here. The adapter keeps the list reference it is given rather than its own list.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class RecyclerPropertyAdapter extends RecyclerView.Adapter<RecyclerPropertyAdapter.ViewHolder>
{
    ArrayList<PropertyData> mPropertyDataArrayList;
    private AppCompatActivity mAppCompatActivity;

    public RecyclerPropertyAdapter(Context ctx, ArrayList<PropertyData> mPropertyDataArrayList)
    {
        // The cast needs the context to be an AppCompatActivity, or it throws ClassCastException;
        // this activity is later used to start the next screen.
        this.mAppCompatActivity = (AppCompatActivity)ctx;
        this.mPropertyDataArrayList = mPropertyDataArrayList;
    }


    /**
     * Reuses the itemdefectexpandable row layout; only the date text view carries property text
     * here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout linearItem;

        TextView txt_defectName, txt_dateDefect;

        public ViewHolder(View itemView)
        {
            super(itemView);
            linearItem =(LinearLayout)itemView.findViewById(R.id.linearItem);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_dateDefect = (TextView)itemView.findViewById(R.id.txt_dateDefect);
            // The name label is hidden, so each row shows one line of text.
            txt_defectName.setVisibility(View.GONE);
        }
    }

    public int getItemCount()
    {
        // An empty list shows no rows; a null list throws NullPointerException here.
        return mPropertyDataArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemdefectexpandable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final PropertyData mPropertyData = mPropertyDataArrayList.get(position);
        // For block "A" and address "12 Main" the row reads "A 12 Main"; a null field shows as
        // "null" through string concatenation.
        holder.txt_dateDefect.setText(mPropertyData.getBlock()+" "+mPropertyData.getAddress());
        // The click listener reads the record back from this tag, so a view always carries the
        // record it was last bound to.
        holder.linearItem.setTag(mPropertyData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                PropertyData mPropertyData = (PropertyData)v.getTag();
                CommonObject.editor.putString("blockID",mPropertyData.getB_id());
                CommonObject.editor.putString("blockName",mPropertyData.getBlock());
                CommonObject.editor.putString("address",mPropertyData.getAddress());
                CommonObject.editor.putString("floor_plan",mPropertyData.getFloor_plan());
                CommonObject.editor.putString("floorUrl",mPropertyData.getFloorUrl());
                CommonObject.editor.putString("owner_name",mPropertyData.getOwner_name());
                CommonObject.editor.putString("id_number",mPropertyData.getId_number());
                CommonObject.editor.putString("usercontact",mPropertyData.getOwner_contact());
                // The owner contact is stored under two keys; the confirmation screen reads
                // "usercontact".
                CommonObject.editor.putString("ownerContact",mPropertyData.getOwner_contact());
                // The ads flag is set to true for every selected property.
                CommonObject.editor.putBoolean("showAds",true);
                CommonObject.editor.putString("adsImageUrl",mPropertyData.getAd_image());
                CommonObject.editor.putString("adsLink",mPropertyData.getAd_url());
                CommonObject.editor.putString("dvID",mPropertyData.getDv_id());
                // commit() writes before returning, so the values are in place when the started
                // screen reads them.
                CommonObject.editor.commit();
                Intent mIntent = new Intent(mAppCompatActivity,ViewPropertyContainer.class);
                // Marks this launch with "fragment" = "select".
                mIntent.putExtra("fragment","select");
                mAppCompatActivity.startActivity(mIntent);
            }
        });
    }
}
