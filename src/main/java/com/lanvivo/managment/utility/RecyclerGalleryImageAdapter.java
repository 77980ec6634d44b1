package com.lanvivo.managment.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * A RecyclerView adapter that shows gallery images with a checkbox for selecting them.
 * The data is contained within {@link #mImageDataArrayList}.
 */
public class RecyclerGalleryImageAdapter extends RecyclerView.Adapter<RecyclerGalleryImageAdapter.ViewHolder> {
    ArrayList<ImageData> mImageDataArrayList = new ArrayList<>();
    Context ctx;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;

    public RecyclerGalleryImageAdapter(Context c, ArrayList<ImageData> mImageDataArrayListConst) {
        ctx = c;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
        this.mImageDataArrayList = mImageDataArrayListConst;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
    }


/**
 * ViewHolder class that represents each row of data in our RecyclerView.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageVIewGallery;
    AppCompatCheckBox checkboxSelect;

    public ViewHolder(View itemView) {
        super(itemView);
        imageVIewGallery = (ImageView) itemView.findViewById(R.id.imageVIewGallery);
        checkboxSelect = (AppCompatCheckBox) itemView.findViewById(R.id.checkboxSelect);
    }
}

    /**
     * Required method for creating the viewholder objects.
     *
     * @param parent The RecyclerView that these viewholder objects are reference
     *               by
     * @param viewType The type of the View to be inflated
     * @return The newly created ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemimageselect, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Required method for binding the data to the viewholder objects (which were
     * created in onCreateViewHolder() ).
     *
     * @param holder The ViewHolder object containing the view to be displayed
     * @param position The position of the current item in the ArrayList
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final String mUrl = "file://" + mImageDataArrayList.get(position).getImage_path();
        imageLoader.displayImage(mUrl, holder.imageVIewGallery, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
                holder.imageVIewGallery.setAnimation(anim);
                anim.start();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        holder.checkboxSelect.setTag(mImageDataArrayList.get(position));
        holder.checkboxSelect.setChecked(mImageDataArrayList.get(position).isSelect());
        holder.checkboxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ImageData element = (ImageData) holder.checkboxSelect.getTag();
                element.setSelect(isChecked);

            }
        });
    }


    /**
     * Required method that lets the RecyclerView know how many items will be displayed in this list
     *
     * @return The size of the ArrayList containing the images to be displayed
     * @see RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        return mImageDataArrayList.size();
    }


    public ArrayList<ImageData> getCheckedList() {
        ArrayList<ImageData> mList = new ArrayList<>();
        for (ImageData element : mImageDataArrayList) {
            if (element.isSelect()) {
                mList.add(element);
            }
        }
        return mList;
    }

}
