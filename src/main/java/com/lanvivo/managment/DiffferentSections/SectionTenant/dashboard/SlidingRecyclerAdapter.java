/*
 * Binds each AdsData to an ImageView row, loading the image through the shared Universal Image
 * Loader instance with memory and disk caching. The item is stored as the view's tag, and a click
 * reads it back to build a VIEW intent from its Android link.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Shows the dashboard's sliding ads; a tap opens the ad's android link.
 */
public class SlidingRecyclerAdapter extends RecyclerView.Adapter<SlidingRecyclerAdapter.ViewHolder> {

    Context ctx;
    ArrayList<AdsData> mImageList;
    ImageLoader mImageLoader;
    DisplayImageOptions mImageOptions;

    public SlidingRecyclerAdapter(Context ctx, ArrayList<AdsData> mImageList) {
        this.ctx = ctx;
        // The caller's list reference is kept as given, so getItemCount and binding follow later
        // changes to that list.
        this.mImageList = mImageList;
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; the options built below apply only to this
        // adapter's displayImage calls.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // resetViewBeforeLoading clears a recycled view, so it does not show the previous ad while
        // the new one loads. ic_stub stands in for a failed load or an empty URI.
        mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sliding_ads, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsData mAdsData = mImageList.get(position);
        mImageLoader.displayImage(mAdsData.getImage(), holder.imageSliding, mImageOptions);
        // The tag carries the bound item, so the click handler reads the ad currently on this view
        // rather than one from an older position.
        holder.imageSliding.setTag(mAdsData);
        holder.imageSliding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsData mAdsData = (AdsData) v.getTag();
                // A null link, or no app able to open it, throws here. The catch only prints the
                // trace, so the tap does nothing visible.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(mAdsData.getAndroidLink()));
                    // The adapter is given the application context, so the browser starts in a
                    // new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageSliding;

        public ViewHolder(View itemView) {
            super(itemView);
            imageSliding = (ImageView) itemView.findViewById(R.id.imageSliding);
        }
    }
}
