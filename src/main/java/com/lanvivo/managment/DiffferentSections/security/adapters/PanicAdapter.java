/*
 * Shows panic entries from SecurityDataModel objects in a RecyclerView and supports prefix search
 * over them. Two list references are kept. mPanicData is what the adapter currently displays, and
 * filteredData holds the full list last supplied by the constructor or panicNotifyList; every
 * search runs over that full list. A filter pass replaces mPanicData with its result, so counting
 * and binding follow the filtered list until a new list is pushed. Each row shows username, time,
 * status and a block/address line built from colored HTML font tags.
 */
package com.lanvivo.managment.DiffferentSections.security.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class PanicAdapter extends RecyclerView.Adapter<PanicAdapter.ViewHolder> implements Filterable {
    /**
     * Set to the last position animated by setAnimation; -1 means nothing has been animated yet.
     */
    private int lastPosition = -1;
    Context ctx;
    ArrayList<SecurityDataModel> mPanicData,filteredData;

    public PanicAdapter(Context ctx,ArrayList<SecurityDataModel> mPanicData) {
        this.ctx = ctx;
        // Both references point to the same list object until a filter publishes a new one.
        this.filteredData = this.mPanicData = mPanicData;
    }

    /**
     * Resets both the displayed list and the search source, which drops any active filter result,
     * then redraws every row.
     */
    public void panicNotifyList(ArrayList<SecurityDataModel> mPanicData){
        this.filteredData = this.mPanicData = mPanicData;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_panic, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(PanicAdapter.ViewHolder holder, int position) {
        SecurityDataModel mData = mPanicData.get(position);
        holder.textUsername.setText(mData.getPanicUsername());
        // Alternating row tint by parity; both branches set a color so recycled holders never keep
        // the previous color.
        if((position%2)==0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F1F3FF"));
        }
        else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Block and address are wrapped in grey tags and the separator in blue, then Html.fromHtml
        // parses the joined markup. For example, block "A" and address "Main St" give <font
        // color=#5D5D5D>A</font><font color=#05497B>/ </font><font color=#5D5D5D>Main St</font>.
        String name = getColoredSpanned(mData.getPanicBlock(),"#5D5D5D");
        String inBetween = getColoredSpanned("/ ","#05497B");
        String address = getColoredSpanned(mData.getPanicAddress(),"#5D5D5D");
        holder.textBlockAddress.setText(Html.fromHtml(name+inBetween+address));
        holder.textTime.setText(mData.getPanicTime());
        holder.textStatus.setText(mData.getPanicStatus());
    }

    @Override
    public int getItemCount() {
        return mPanicData.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty constraint returns the full list unchanged, which clears any
                // earlier filter.
                if(constraint!=null&&constraint.length()>0){
                    ArrayList<SecurityDataModel> mList = new ArrayList<>();
                    for(int i=0;i<filteredData.size();i++){
                        SecurityDataModel securityData = filteredData.get(i);
                        // Case-insensitive prefix match on username, block or address. For
                        // example, "bl" matches block "Block C" but not the address "North Block".
                        if(securityData.getPanicUsername().toLowerCase().startsWith(constraint.toString().toLowerCase())
                                ||securityData.getPanicBlock().toLowerCase().startsWith(constraint.toString().toLowerCase())
                                ||securityData.getPanicAddress().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                            mList.add(securityData);
                        }
                    }
                    results.count = mList.size();
                    results.values = mList;
                }else {
                    results.count = filteredData.size();
                    results.values = filteredData;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and swaps in the result as the displayed list.
                // filteredData is left untouched, so the next search starts again from the full
                // list.
                mPanicData = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textUsername,textBlockAddress,textTime,textStatus;
        LinearLayout linearPanic,linearInCard;
        public ViewHolder(View itemView) {
            super(itemView);
            textUsername = (TextView) itemView.findViewById(R.id.textUsername);
            textBlockAddress = (TextView) itemView.findViewById(R.id.textBlockAddress);
            textTime = (TextView) itemView.findViewById(R.id.textTime);
            textStatus = (TextView) itemView.findViewById(R.id.textStatus);
            linearPanic = (LinearLayout) itemView.findViewById(R.id.linearPanic);
            linearInCard = (LinearLayout) itemView.findViewById(R.id.linearInCard);
        }
    }

    /**
     * Slides the view in from the left, records its position, and tints the inner card by parity,
     * using darker grey for even positions.
     */
    private void setAnimation(View viewToAnimate, int position,LinearLayout linearInCard)
    {
        Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
        if((position%2)==0) {
            linearInCard.setBackgroundColor(Color.parseColor("#E5E4E4"));
        }
        else {
            linearInCard.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
    /**
     * Returns the text inside a font tag; for example, ("x", "#FFFFFF") gives <font
     * color=#FFFFFF>x</font>.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }
}
