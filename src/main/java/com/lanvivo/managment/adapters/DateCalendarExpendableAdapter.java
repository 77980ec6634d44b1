/*
 * Lists EventDataModel events by block and venue and starts ViewEventActivity for a tapped event.
 * Each bind writes the two texts and their color and tags the row container with its event. A
 * click builds an Intent whose "bundle" extra carries the event's fields, plus an "em_id" taken
 * from the EventDataModel singleton rather than from the tapped event. One Bundle, created in the
 * constructor, is reused by every click. notifyIT swaps in a new list and redraws all rows.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.eventmanagement.EventDataModel;
import com.lanvivo.managment.DiffferentSections.eventmanagement.ViewEventActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class DateCalendarExpendableAdapter extends RecyclerView.Adapter<DateCalendarExpendableAdapter.ViewHolder> {
    Context ctx;
    /**
     * Replaced wholesale by notifyIT; it is otherwise the caller's list, read live.
     */
    ArrayList<EventDataModel> mEventGetterSetterArrayList;
    /**
     * A single Bundle shared by all clicks. Each click rewrites every key it uses, so a new
     * event's values replace the previous ones.
     */
    Bundle mBundle;
    private Fragment mFragment;
    /**
     * Overwritten with a fresh Intent on each click.
     */
    private Intent mIntent;

    public DateCalendarExpendableAdapter(Context ctx,ArrayList<EventDataModel> mEventGetterSetterArrayList){
        this.ctx=ctx;
        this.mEventGetterSetterArrayList=mEventGetterSetterArrayList;
        mBundle=new Bundle();
    }

    @Override
    public DateCalendarExpendableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectexpandable, parent, false);
        return new DateCalendarExpendableAdapter.ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final DateCalendarExpendableAdapter.ViewHolder holder, int position) {
        // The position comes from RecyclerView and is below getItemCount.
        EventDataModel mSetter= mEventGetterSetterArrayList.get(position);
        // The view named txt_dateDefect shows the block, and txt_defectName shows the venue.
        holder.txt_dateDefect.setText(mSetter.getBlock());
        holder.txt_defectName.setText(mSetter.getVenue());
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.textcolor));
        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.textcolor));
        // The tag is refreshed on each bind so the click reaches the event this row currently
        // shows.
        holder.linearItem.setTag(mSetter);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventDataModel mSetter = (EventDataModel) v.getTag();
                mIntent = new Intent(ctx, ViewEventActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when ctx is not an Activity, for
                // example an application Context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // em_id comes from the EventDataModel singleton, so every row sends the same
                // creator ID.
                mBundle.putString("em_id",EventDataModel.getInstance().geteventCreatorID());
                // The event fields go in under these key names, with "date" filled from getDate1
                // and "created" from getCreatedTimeDate.
                mBundle.putString("eid",mSetter.getEid());
                mBundle.putString("block",mSetter.getBlock());
                mBundle.putString("venue",mSetter.getVenue());
                mBundle.putString("guests",mSetter.getGuests());
                mBundle.putString("duration",mSetter.getDuration());
                mBundle.putString("slot",mSetter.getSlot());
                mBundle.putString("date",mSetter.getDate1());
                mBundle.putString("time",mSetter.getTime());
                mBundle.putString("created",mSetter.getCreatedTimeDate());
                // The fields are nested under "bundle", so the receiving activity must read that
                // extra as a Bundle rather than reading the keys directly.
                mIntent.putExtra("bundle",mBundle);
                ctx.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEventGetterSetterArrayList.size();
    }
    /**
     * Swaps the list reference and refreshes every row with notifyDataSetChanged, without per-item
     * change animations.
     */
    public void notifyIT(ArrayList<EventDataModel> getThis){
        this.mEventGetterSetterArrayList=getThis;
        notifyDataSetChanged();
    }
    /**
     * Looks up the row container and both text views once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txt_defectName;
        TextView txt_dateDefect;
        LinearLayout linearItem;
        public ViewHolder(View itemView) {
            super(itemView);
            linearItem=(LinearLayout)itemView.findViewById(R.id.linearItem);
            txt_dateDefect=(TextView)itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName=(TextView)itemView.findViewById(R.id.txt_defectName);
        }
    }

}
