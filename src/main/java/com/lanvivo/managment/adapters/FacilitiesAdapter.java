/*
 * Adapts a list of EventBookingData to list rows, showing each facility's name, detail and image.
 * Rows are recycled: a new row is inflated only when convertView is null, and its child views are
 * cached in a ViewHolder stored as the row's tag. Every call rebinds all three views from the item
 * at that position.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventBookingData;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Lists the facilities of the tenant's property that can be booked: image, name and detail.
 */
public class FacilitiesAdapter extends BaseAdapter {
    Context ctx;
    ArrayList<EventBookingData> mEventBookingDatas;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;

    public FacilitiesAdapter(Context ctx, ArrayList<EventBookingData> mEventBookingDatas) {
        this.ctx = ctx;
        this.mEventBookingDatas = mEventBookingDatas;
        imageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton; options holds this adapter's own caching
        // and placeholder settings.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // Memory and disk caching avoid reloading the same facility image. resetViewBeforeLoading
        // blanks a reused row first, so it does not briefly show another facility's picture.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }

    @Override
    public int getCount() {
        return mEventBookingDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventBookingDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the parent's layout params without attaching the
            // row, since the list attaches it itself.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_facility, parent, false);
            holder = new ViewHolder();
            holder.imageFacility = (ImageView) convertView.findViewById(R.id.imageFacility);
            holder.textFacilityName = (TextView) convertView.findViewById(R.id.textFacilityName);
            holder.textFacilityDetail = (TextView) convertView.findViewById(R.id.textFacilityDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventBookingData mData = mEventBookingDatas.get(position);
        holder.textFacilityName.setText(mData.getName());
        holder.textFacilityDetail.setText(mData.getDetail());
        imageLoader.displayImage(mData.getImage(), holder.imageFacility, options);
        return convertView;
    }

    static class ViewHolder {
        ImageView imageFacility;
        TextView textFacilityName, textFacilityDetail;
    }
}
