package com.lanvivo.managment.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class DefectAnimatedRecyclerAdapter extends RecyclerView.Adapter<DefectAnimatedRecyclerAdapter.ViewHolder>{
    Context ctx;
    /**
     * The caller's list, read live for binding, counting and the counter's total.
     */
    ArrayList<DefectDataModel> mImageList;
    /**
     * ImageLoader.getInstance returns a shared singleton, so every adapter instance uses the same
     * loader.
     */
    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    Fragment mFragment;
    /**
     * Null when the two-argument constructor is used; then no scroll listener is added and no
     * counter is updated.
     */
    TextView ImageCount;
    public DefectAnimatedRecyclerAdapter(Context ctx, ArrayList<DefectDataModel> mImageList){
        this.ctx=ctx;
        this.mImageList=mImageList;
        imageLoader = ImageLoader.getInstance();
        // init is called on the shared singleton each time an adapter is constructed, using
        // ImageLoaderConfiguration.createDefault for ctx.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // Images are cached in memory and on disk, and the view is cleared before each load so a
        // recycled row doesn't keep its old picture. Separate placeholders are set for loading,
        // failed and empty URIs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory().cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }
    /**
     * Same setup as the two-argument constructor, plus the counter view that
     * onAttachedToRecyclerView uses.
     */
    public DefectAnimatedRecyclerAdapter(Context ctx, ArrayList<DefectDataModel> mImageList,TextView ImageCount){
        this.ctx=ctx;
        this.mImageList=mImageList;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
        // With this constructor, the list's layout and scrolling update the counter text.
        this.ImageCount=ImageCount;
        // Options identical to the other constructor, so both forms display images the same way.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory().cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }

    @Override
    public DefectAnimatedRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        return new DefectAnimatedRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if(ImageCount!=null) {
            // The counter follows the photo shown whole once the list lays out or scrolls, not the
            // rows bound ahead of being seen; between two photos it keeps the last one.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Assumes the list uses a LinearLayoutManager; any other layout manager makes
                    // this cast throw.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    // NO_POSITION comes back when no item is fully on screen.
                    if (position != RecyclerView.NO_POSITION) {
                        // position + 1 is added as numbers before the strings are joined. For
                        // example, position 2 of 5 items shows "3", the localized "of", then "5".
                        ImageCount.setText(position + 1 + " " + ctx.getString(R.string.of) + " " + String.valueOf(mImageList.size()));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final DefectAnimatedRecyclerAdapter.ViewHolder holder, int position) {
        String sUrl ;
        if(mImageList.get(position).getImagePath().startsWith("http")) {
            sUrl= mImageList.get(position).getImagePath();
        } else {
            sUrl ="file://"+ mImageList.get(position).getImagePath();
        }
        // The loader cancels or replaces any earlier request for the same ImageView, so a recycled
        // holder shows only its latest URI.
        imageLoader.displayImage(sUrl, holder.imageGrid,options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
                // The animation is attached to the view and started right away, so each completed
                // load fades in once.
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
     * Holds the single ImageView that each bind loads into.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            imageGrid = (ImageView) itemView.findViewById(R.id.imageGrid);
        }
    }
}
