/*
 * Binds each ImageData to a grid cell by loading its path through the image loader with the
 * display options built in the constructor. The bound item is stored as the ImageView's tag, and
 * the click listener reads the item back from the tag instead of capturing a position. A tap wraps
 * that item in a Bundle and hands a new ImagePreviewFragment to the static PanelContainerActivity
 * instance, which must exist when the tap arrives. The list is held by reference, so the caller's
 * own changes show up once it notifies the adapter.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.ImagePreviewFragment;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Grid of a renovator's portfolio photos; a tap opens the photo in ImagePreviewFragment.
 */
public class RecyclerGridAdapter extends RecyclerView.Adapter<RecyclerGridAdapter.ViewHolder> {
    Context ctx;
    ArrayList<ImageData> mImageDataArrayList;
    /**
     * Holds the preview fragment from the most recent tap; each click replaces it.
     */
    Fragment mFragment;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;

    public RecyclerGridAdapter(Context ctx, ArrayList<ImageData> mImageDataArrayList) {
        this.ctx = ctx;
        this.mImageDataArrayList = mImageDataArrayList;
        // getInstance returns the process-wide loader, which RecyclerGridSecondAdapter also
        // obtains and initialises.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // resetViewBeforeLoading clears a recycled cell so it does not briefly show its previous
        // photo; ic_stub covers both a failed load and an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageData mImageData = mImageDataArrayList.get(position);
        imageLoader.displayImage(mImageData.getImage_path(), holder.imageGrid, options);
        holder.imageGrid.setTag(mImageData);
        holder.imageGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The key "dataobj" must match the one the preview fragment reads; ImageData can
                // go into the Bundle because it is Parcelable.
                mBundle.putParcelable("dataobj", (ImageData) v.getTag());
                mFragment = new ImagePreviewFragment();
                mFragment.setArguments(mBundle);
                PanelContainerActivity.mPanelContainerActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per inflated cell, so onBindViewHolder does not
            // search the view tree again.
            imageGrid = (ImageView) itemView.findViewById(R.id.imageGrid);
        }
    }
}
