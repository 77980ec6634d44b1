/*
 * Turns a list of EventModel items into rows of the item_event layout, showing each item's name in
 * its textSpinner view. getView inflates a new row only when no recycled view is offered. It
 * stores the found TextView in an EventHolder kept as the row's tag, so reused rows skip the
 * lookup.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.util.ArrayList;

public class ArrayEventAdapter  extends ArrayAdapter<EventModel> {

    Context context;
    int layoutResourceId;
    ArrayList<EventModel> modelArrayList;
    GetDurationInter mGetDurationInter;

    public ArrayEventAdapter(Context context , ArrayList<EventModel> modelArrayList, GetDurationInter mGetDurationInter){
        // The same list goes to ArrayAdapter, which uses it for its count, so every position
        // handed to getView is a valid index into modelArrayList.
        super(context,layoutID,textID,modelArrayList);
        this.context=context;
        this.modelArrayList=modelArrayList;
        this.mGetDurationInter=mGetDurationInter;

    }
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;
        EventHolder holder = null;
        if(row==null){
            // The cast requires the context to be an Activity; an application context would throw
            // ClassCastException here.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row=inflater.inflate(layoutID,parent,false);
            holder=new EventHolder();
            holder.textSpinner=(TextView)row.findViewById(textID);
            row.setTag(holder);
        }
        else{
            holder=(EventHolder)row.getTag();
        }
        holder.textSpinner.setText(modelArrayList.get(position).getName());
        return row;
    }

    /**
     * These are static so the constructor can pass them to super before any instance field exists.
     */
    private static final int layoutID= R.layout.item_event;
    private static final int textID= R.id.textSpinner;

    static class EventHolder{
        TextView textSpinner;
    }
}
