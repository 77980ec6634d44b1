/*
 * Displays the images of RenovatorDataModel items in a RecyclerView. Each bind turns the item's
 * path into a loader URI and asks the shared ImageLoader to fetch it into the row's ImageView,
 * with caching and placeholder images. A fade-in animation plays once the bitmap arrives, while
 * failures fall back to ic_stub with no animation.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanvivo.managment.DiffferentSections.Renovator.RenovatorDataModel;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Shows the photos of a renovation request, from web URLs or local paths, fading each one in once
 * it loads.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ViewHolder> {
    Context ctx;
    ArrayList<RenovatorDataModel> mImageList;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ImageRecyclerAdapter(Context ctx, ArrayList<RenovatorDataModel> mImageList) {
        this.ctx = ctx;
        // Each element supplies one image through getImagePath; the list reference is kept as
        // given.
        this.mImageList = mImageList;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // resetViewBeforeLoading clears a recycled row, so it does not show the previous photo
        // while the next one loads.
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
    public ImageRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        return new ImageRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageRecyclerAdapter.ViewHolder holder, int position) {
        String sUrl;
        if (mImageList.get(position).getImagePath().startsWith("http")) {
            sUrl = mImageList.get(position).getImagePath();
        } else {
            sUrl = "file://" + mImageList.get(position).getImagePath();
        }
        // Only onLoadingComplete acts. Start, failure and cancellation are left empty, so those
        // cases just show what the display options set.
        imageLoader.displayImage(sUrl, holder.imageGrid, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The animation is loaded fresh for each completed image and attached to the row's
                // ImageView before it starts.
                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
                holder.imageGrid.setAnimation(anim);
                anim.start();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            imageGrid = (ImageView) itemView.findViewById(R.id.imageGrid);
        }
    }
}
