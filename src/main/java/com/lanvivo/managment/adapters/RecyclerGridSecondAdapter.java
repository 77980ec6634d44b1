/*
 * Shows a grid of ImageData paths through the shared image loader and handles no taps. The whole
 * list can be swapped with notifyAdapter. Server URLs pass to the loader unchanged, and local
 * paths get a file scheme first.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Grid of photos that are either already on the server (URLs) or just picked from the gallery or
 * the camera (local paths).
 */
public class RecyclerGridSecondAdapter extends RecyclerView.Adapter<RecyclerGridSecondAdapter.ViewHolder> {
    Context ctx;
    ArrayList<ImageData> mImageDataArrayList;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;

    public RecyclerGridSecondAdapter(Context ctx, ArrayList<ImageData> mImageDataArrayList) {
        this.ctx = ctx;
        this.mImageDataArrayList = mImageDataArrayList;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }

    /**
     * Shows the given images in place of the current ones.
     */
    public void notifyAdapter(ArrayList<ImageData> mImageDataArrayList) {
        // Only the reference is replaced. notifyDataSetChanged then makes RecyclerView re-read
        // getItemCount and rebind every visible cell, with no per-item animations.
        this.mImageDataArrayList = mImageDataArrayList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null path throws NullPointerException at startsWith.
        String sUrl = mImageDataArrayList.get(position).getImage_path();
        if (!sUrl.startsWith("http")) {
            sUrl = "file://" + sUrl;
        }
        imageLoader.displayImage(sUrl, holder.imageGrid, options);
    }

    @Override
    public int getItemCount() {
        return mImageDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            imageGrid = (ImageView) itemView.findViewById(R.id.imageGrid);
        }
    }
}
