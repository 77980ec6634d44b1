/*
 * A generic RecyclerView adapter that inflates the item_buy row layout and hands each position's
 * item, together with its ViewHolder, to the ItemDetail callback supplied by the caller. The
 * adapter only keeps the caller's list by reference and reads it for counts and items, so callers
 * change the rows by editing that list and calling notifyDataSetChanged.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.buyer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.util.ArrayList;

public class BuyerListAdapter<T> extends RecyclerView.Adapter<BuyerListAdapter.ViewHolder> {


    Context mContext;
    /**
     * The caller's own list object, not a copy; getItemCount and onBindViewHolder read it
     * directly.
     */
    ArrayList<T> mArrayList;


    /**
     * Declared without a type argument, so the callback receives items as T from the list without
     * any cast here.
     */
    ItemDetail mItemDetail;

    public BuyerListAdapter(Context context, ArrayList<T> mArrayList, ItemDetail mItemDetail) {
        mContext = context;
        this.mItemDetail = mItemDetail;
        this.mArrayList = mArrayList;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_buy, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Binding is skipped when the list is null, though getItemCount still dereferences it.
        if (mArrayList != null) {
            T object = mArrayList.get(position);
            mItemDetail.sendData(object, holder, position);
        }


    }

    /**
     * Implemented by each fragment that uses the adapter; it decides what each row view shows and
     * what a click does.
     */
    public interface ItemDetail<T> {
        void sendData(T data, ViewHolder holder, int position);
    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not have to search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewClick;
        public ImageView imageView;
        public TextView textLocationName;
        public TextView priceName;
        public TextView textSquareFeet;
        public TextView blockBedsSheet;

        public LinearLayout linearGroup;


        public ViewHolder(View itemView) {
            super(itemView);
            textViewClick = (TextView) itemView.findViewById(R.id.textViewClick);
            imageView = (ImageView) itemView.findViewById(R.id.giftImageView);

            textLocationName = (TextView) itemView.findViewById(R.id.textLocationName);
            priceName = (TextView) itemView.findViewById(R.id.priceName);
            textSquareFeet = (TextView) itemView.findViewById(R.id.textSquareFeet);
            blockBedsSheet = (TextView) itemView.findViewById(R.id.blockBedsSheet);
            linearGroup = (LinearLayout) itemView.findViewById(R.id.linearGroup);

        }
    }
}
