/*
 * Binds a list of BillingData to rows of the itembilling layout, showing what each bill is for,
 * its amount and its date. Each row keeps its bound item as the tag of its clickable LinearLayout.
 * A tap checks connectivity and then opens that item's file link with an ACTION_VIEW intent.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class BillingAdapter  extends RecyclerView.Adapter<BillingAdapter.ViewHolder>{
    ArrayList<BillingData> mBillingDatas;
    Context ctx;
    Fragment mFragment;
    CommonObject mCObject;
    public BillingAdapter(Context ctx,ArrayList<BillingData> mBillingDatas){
        this.ctx = ctx;
        mCObject= new CommonObject();
        this.mBillingDatas = mBillingDatas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itembilling, parent, false);
        ViewHolder mViewHolder = new ViewHolder(v);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BillingData mData = mBillingDatas .get(position);
        // The click listener reads this tag, so a tap always acts on the item currently bound to
        // the recycled row rather than on a captured position.
        holder.linearBill.setTag(mData);
        holder.textLatest.setText(mData.getPayment_for());
        holder.textAmount.setText(mData.getAmount());
        holder.dateText.setText(mData.getsDate());

        holder.linearBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                BillingData mData = (BillingData) mView.getTag();
                if(CommonObject.checkInternet(ctx)){
                    try {
                        // Any failure to open the link ends in the invalid-link toast. This
                        // includes a null or malformed URI and having no app that can handle the
                        // intent.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(mData.getsFile()));
                        ctx.startActivity(i);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(ctx,ctx.getResources().getString(R.string.link_unvalid),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // When offline, a tap shows a toast instead of trying to open the link.
                    Toast.makeText(ctx,ctx.getResources().getString(R.string.plz_check_ur_network_settings),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is held by reference
        // rather than copied.
        return mBillingDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textLatest, textAmount, dateText;
        LinearLayout linearBill;
        public ViewHolder(View mView) {
            super(mView);

            textLatest = (TextView) mView.findViewById(R.id.textLatest);
            textAmount = (TextView) mView.findViewById(R.id.textAmount);
            dateText = (TextView) mView.findViewById(R.id.dateText);
            linearBill = (LinearLayout) mView.findViewById(R.id.linearBill);
        }
    }
}
