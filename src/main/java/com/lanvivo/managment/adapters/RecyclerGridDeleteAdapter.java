package com.lanvivo.managment.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.Renovator.RenovatorDataModel;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

/*
 *   The purpose of this class to delete the Renovator Images of the FollowUps
 */

public class RecyclerGridDeleteAdapter extends RecyclerView.Adapter<RecyclerGridDeleteAdapter.ViewHolder> {

    private ACProgressFlower mAcProgressFlower;
    ArrayList<ImageData> mImageDataArrayList;
    Context ctx;
    Fragment mFragment;
    private View mView;
    /**
     * Rebuilt from scratch by getCheckedList on every call. It is empty when nothing is selected.
     */
    private ArrayList<ImageData> mList;
    /**
     * Holds the items sent to the server by the last delete.
     */
    ArrayList<ImageData> deletelist;
    /**
     * Written on the background thread and returned from it. A failed request makes it null.
     */
    private String responseString;
    private DisplayImageOptions options;
    public ImageLoader imageLoader;

    public RecyclerGridDeleteAdapter(Context ctx, ArrayList<ImageData> mImageDataArrayList, View mView) {
        this.ctx = ctx;

        //configure the asynchronous loading library to load the images with the given url
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));

        this.mImageDataArrayList = mImageDataArrayList;
        this.mView = mView;

        //set up the progress dialog shown while deleting images
        mAcProgressFlower = CommonObject.loadingDialog(ctx, "Deleting Images");

        /*
        * Display options is used to display the images with the progress bar and the options are used to display the image View
        * It contains the following parameters
        * 0 - resetViewBeforeLoading : Set reset View before Loading to true
        *1 - cacheInMemory : Set cache in memory and disc to true tp cache the urls
        *2 - showImageOnLoading(R.anim.progress_bar) :  path of the resource to be displayed on the loading process of image
        *3 - showImageOnFail(R.drawable.ic_stub) : path of the resource to display on failure of the loading process
        *4 - showImageForEmptyUri(R.drawable.ic_stub) : path of the resource to display on the failure of the url
        *5 - build() : set this particular options
        *
        * */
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdeleteeditphoto, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each cell loads its image from the item's path and shows a checkbox bound to the item's
        // select flag.
        String mUrl = mImageDataArrayList.get(position).getImage_path();

        //display the images on the image view by using the url of each image
        imageLoader.displayImage(mUrl, holder.imageGrid, options, new ImageLoadingListener() {

            /*
            *
            * a fade-in animation is played once an image has been loaded
            * */
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The fade-in plays only after a successful load. A failed or empty URL shows the
                // stub image with no animation.
                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
                holder.imageGrid.setAnimation(anim);
                anim.start();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        holder.checkBoxDelete.setOnCheckedChangeListener(null);
        holder.checkBoxDelete.setChecked(mImageDataArrayList.get(position).isSelect());
        holder.checkBoxDelete.setTag(mImageDataArrayList.get(position));

        //item onclick listener to set the images object to selected clicked
        holder.checkBoxDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the item from the checkbox tag at the moment of the change, not at bind
                // time.
                ImageData element = (ImageData) holder.checkBoxDelete.getTag();
                element.setSelect(isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mImageDataArrayList.size();
    }

    //get the selected list
    public void getCheckedList() {
        // Collects every item whose select flag is set, in list order.
        mList = new ArrayList<>();
        for (ImageData model :
                mImageDataArrayList) {
            if (model.isSelect()) {
                mList.add(model);
            }
        }
    }

    /*
    *
    *
    * delete the slected item from the list
    *
    * */
    public void deleteAllItems() {
        // With no items selected, nothing is removed, no request is sent and no dialog is shown.
        getCheckedList();
        if (mList.size() != 0) {
            deletelist = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                // The selected items leave the shown list only after a success reply, when the
                // view is refreshed.
                deletelist.add(mList.get(i));
            }
            deleteImages(ctx, mView, deletelist);
        }
    }

    //hit server api
    public void deleteImages(final Context ctx, final View mView, final ArrayList<ImageData> mList) {
        AsyncTask<String, Void, String> mAsyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The form sends rv_id followed by one indexed sr field per image id. For example,
                // three selected images give sr[0], sr[1] and sr[2].
                builder.add("rv_id", RenovatorDataModel.getInstance().getRenovatorID()).build();
                for (int i = 0; i < mList.size(); i++) {
                    builder.add("sr[" + i + "]", mList.get(i).getId()).build();
                }

                try {
                    responseString = CommonObject.hitServerApi(builder,
                            "https://api.example/management/api/renovator/delete_images.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    Log.i("getServer>>>", s);
                    // A "message" equal to "success" redraws the grid. Any other reply shows its
                    // "alert" text at the bottom centre. Parse errors are caught and alerted, and
                    // the dialog is dismissed in every case.
                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        mImageDataArrayList.removeAll(mList);
                        notifyDataSetChanged();
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(ctx, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } finally {
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown on the UI thread before the background request starts.
                mAcProgressFlower.show();
            }
        };
        mAsyncTask.execute();
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGrid;
        AppCompatCheckBox checkBoxDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            checkBoxDelete = itemView.findViewById(R.id.checkBoxDelete);
            imageGrid = itemView.findViewById(R.id.gridImage);
        }
    }
}
