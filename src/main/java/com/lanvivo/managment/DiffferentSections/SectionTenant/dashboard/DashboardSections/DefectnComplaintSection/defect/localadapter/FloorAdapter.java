/*
 * Shows floor plans in a RecyclerView, one row each with a name and an image loaded by Universal
 * Image Loader, and reports taps on the image through ClickItem. The caller supplies the backing
 * list. addAllItems must run before any row is bound, because only that method sets up the image
 * loader and display options that onBindViewHolder uses.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.ViewHolder> {

    Context mContext;
    /**
     * Backing list given by the caller; addAllItems clears and refills this same object, so the
     * caller's list changes too.
     */
    ArrayList<FloorPlan> mFloorPlanArrayList;
    ClickItem mClickItem;
    /**
     * Null until addAllItems runs, and onBindViewHolder dereferences it.
     */
    ImageLoader mImageLoader;
    DisplayImageOptions mImageOptions;

    public FloorAdapter(Context mContext, ArrayList<FloorPlan> floorPlanArrayList, ClickItem mClickItem) {
        this.mContext = mContext;
        this.mFloorPlanArrayList = floorPlanArrayList;
        this.mClickItem = mClickItem;
    }

    public void addAllItems(ArrayList<FloorPlan> mFloorPlanArrayList) {
        mImageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader singleton with a default configuration built
        // from the adapter's context, on every refill.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Each row resets its image view before loading so a recycled row does not briefly show
        // the previous plan's picture, and falls back to ic_stub when the URL is empty or loading
        // fails.
        mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
        this.mFloorPlanArrayList.clear();
        this.mFloorPlanArrayList.addAll(mFloorPlanArrayList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floor, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FloorPlan mFloorPlan = mFloorPlanArrayList.get(position);
        holder.titleTextView.setText(mFloorPlan.getFloorPlanName());
        // Loads the plan's image URL asynchronously into the row; only the completion callback
        // does anything.
        mImageLoader.displayImage(mFloorPlan.getFloorNameUrl(), holder.imageFloorView, mImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                // Set the animation type's to ImageView
                holder.imageFloorView.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Tagging the view with the bound plan lets the click listener read the plan shown at tap
        // time, since a recycled holder is re-tagged on each bind.
        holder.imageFloorView.setTag(mFloorPlan);
        holder.imageFloorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloorPlan mFloorPlan = (FloorPlan) v.getTag();
                mClickItem.getItem(mFloorPlan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFloorPlanArrayList.size();
    }

    /**
     * Holds the image and title views of one item_floor row, looked up once when the row is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageFloorView;
        TextView titleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageFloorView = itemView.findViewById(R.id.imageFloorView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
        }
    }


}
