/*
 * Shows one grid cell per RenovatorDataModel. Each cell loads its local image path through
 * Universal Image Loader with a fade-in, and shows the "chosen" text only while the path is empty.
 * Tapping a cell's attach text opens a dialog with gallery and camera options. Either choice
 * dismisses the dialog and passes the list and the cell position to
 * SelectImageAttach.displayImage, with mode 100 for the picker and 1 for the camera, so the
 * callback does the actual picking. The context must be a DefectContractorContainer, because the
 * constructor casts it and the dialog is built on it. A helper also builds timestamped file URIs
 * under CommonObject.INTERNAL_PATH.
 */
package com.lanvivo.managment.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractorContainer;
import com.lanvivo.managment.DiffferentSections.Renovator.RenovatorDataModel;
import com.lanvivo.managment.DiffferentSections.Renovator.SelectImageAttach;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DocumentRecyclerAdapter extends RecyclerView.Adapter<DocumentRecyclerAdapter.ViewHolder> {

    private View view;
    private RecyclerView recyclerGridView;

    private AlertDialog.Builder dialogBuilder;
    /**
     * Kept as a field so the listeners created in getImagesDialog can dismiss it. They run only
     * after create() below has assigned it.
     */
    private AlertDialog alertDialog;
    private LayoutInflater inflater;
    Fragment mFragment;
    private RelativeLayout relativeChooser, relativeGallery;
    GridLayoutManager mLayoutManager;
    /**
     * Reassigned each time the dialog is built, so they refer only to the most recent dialog's
     * views.
     */
    public TextView textSubmitPhoto, textCamera;
    public TextView textSubmit;
    private Intent mIntent;
    String TAG = "Hello BAse Adapter";
    Context ctx;
    ArrayList<RenovatorDataModel> mList;
    private View mLayout;
    public ImageLoader imageLoader;
    SelectImageAttach mSelectImageAttach;
    private DisplayImageOptions options;
    DefectContractorContainer mContainer;

    public DocumentRecyclerAdapter(Context ctx, ArrayList<RenovatorDataModel> list, View mLayout, SelectImageAttach mSelectImageAttach) {
        this.ctx = ctx;
        mList = list;
        this.mLayout = mLayout;
        // getInstance returns a process-wide singleton. Calling init from a later adapter does not
        // replace the configuration already set.
        imageLoader = ImageLoader.getInstance();
        this.mSelectImageAttach = mSelectImageAttach;
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.ctx));
        // Caches in memory and on disk, and clears the view before loading so a recycled cell does
        // not show the previous image. The stub drawable is shown on failure and for a null URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc().showImageOnLoading(R.anim.progress_bar).showImageOnFail(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub).build();
        // Throws ClassCastException unless the context passed in is a DefectContractorContainer.
        mContainer = (DefectContractorContainer) ctx;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageGrid;
        TextView textAttach, textChosen;

        public ViewHolder(View itemView) {
            super(itemView);
            imageGrid = (ImageView) itemView.findViewById(R.id.gridImage);
            textAttach = (TextView) itemView.findViewById(R.id.textAttach);
            textChosen = (TextView) itemView.findViewById(R.id.textChosen);
        }
    }

    @Override
    public DocumentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemdocument, parent, false);
        return new DocumentRecyclerAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final DocumentRecyclerAdapter.ViewHolder holder, final int position) {
        if (mList.size() > 0) {
            final RenovatorDataModel mData = mList.get(position);
            holder.imageGrid.setTag(mData);
            String mUrl = null;
            // Reset to visible on every bind so a recycled cell shows it again for an item with an
            // empty path.
            holder.textChosen.setVisibility(View.VISIBLE);
            // getImagePath() must not return null here, or equals throws.
            if (!mData.getImagePath().equals("")) {
                holder.textChosen.setVisibility(View.GONE);
                mUrl = "file://" + mData.getImagePath();
            }
            imageLoader.displayImage(mUrl, holder.imageGrid, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The fade-in starts only once loading completes, including loads served from
                    // cache.
                    Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
                    holder.imageGrid.setAnimation(anim);
                    anim.start();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            holder.textAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RenovatorDataModel tag = (RenovatorDataModel) view.getTag();
                    // Passes the position captured at bind time together with the whole list, so
                    // the dialog's choice applies to that cell's item.
                    showGallery(mList, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void getImagesDialog(final ArrayList<RenovatorDataModel> mContractorDatas, final int changeImagePos) {
        // Display width in pixels, used below to make the dialog nearly full width. The context
        // must be an AppCompatActivity for these casts.
        int width = ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((AppCompatActivity) ctx).getWindowManager().getDefaultDisplay().getHeight();

        dialogBuilder = new AlertDialog.Builder(mContainer);
        inflater = ((AppCompatActivity) ctx).getLayoutInflater();

        view = inflater.inflate(R.layout.dialoggridimage, null);
        ImageView imageCross = (ImageView) view.findViewById(R.id.imageCross);
        TextView textPhoto = (TextView) view.findViewById(R.id.textPhoto);
        textSubmitPhoto = (TextView) view.findViewById(R.id.textSubmitPhoto);
        textCamera = (TextView) view.findViewById(R.id.textCamera);
        relativeChooser = (RelativeLayout) view.findViewById(R.id.relativeChooser);
        relativeGallery = (RelativeLayout) view.findViewById(R.id.relativeGallery);

        recyclerGridView = (RecyclerView) view.findViewById(R.id.recyclerImageGallery);
        // A vertical grid with three columns and 8 spacing between items.
        mLayoutManager = new GridLayoutManager(ctx, 3, GridLayoutManager.VERTICAL, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        dialogBuilder.setView(view);
        // This listener and the two below refer to alertDialog, which create() sets before show(),
        // so it is assigned by the time any click arrives.
        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        textPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs, and the same list and position
                // are handed on.
                alertDialog.dismiss();
                pickImage(mContractorDatas, changeImagePos);
            }
        });
        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                captureImage(mContractorDatas, changeImagePos);
            }
        });
        alertDialog = dialogBuilder.create();
        // Sized before show(): 10 pixels narrower than the screen, with wrapped height. For
        // example, a width of 1080 gives 1070.
        alertDialog.getWindow().setLayout(width - 10, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();

    }

    private void captureImage(ArrayList<RenovatorDataModel> mContractorDatas, int changeImagePos) {
        // Mode 1 marks the camera path, and pickImage uses 100 for the gallery; SelectImageAttach
        // tells the two apart by this value.
        mSelectImageAttach.displayImage(mContractorDatas, changeImagePos, 1);
    }

    private void pickImage(ArrayList<RenovatorDataModel> mContractorDatas, int changeImagePos) {
        mSelectImageAttach.displayImage(mContractorDatas, changeImagePos, 100);
    }

    public void showGallery(ArrayList<RenovatorDataModel> mContractorDatas, int changeImagePos) {

        // Logs, then opens the chooser dialog for the given position.
        Log.i(TAG, "Show contacts button pressed. Checking permissions.");
        getImagesDialog(mContractorDatas, changeImagePos);
    }

    private void requestStoragePermissions() {
        // A nonzero result means the permission is not granted. If a rationale is due, an alert is
        // shown over mLayout instead of a request; otherwise the request goes out with code 1 to
        // the activity's result callback.
        if (PermissionChecker.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) ctx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                CommonObject.displayInterNetAlert(ctx, this.mLayout, ctx.getResources().getString(R.string.permission_denied), "Ok");
            } else {
                ActivityCompat.requestPermissions((AppCompatActivity) ctx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        // Uri.fromFile throws NullPointerException when getOutputMediaFile returns null.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /*
     * returning image file, or null if the directory cannot be created or the type is not 5
     */
    private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs also creates any missing parent directories. If creation fails, the method
            // gives up and returns null.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create "
                        + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }

        File mediaFile = null;
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        if (type == 5) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

}
