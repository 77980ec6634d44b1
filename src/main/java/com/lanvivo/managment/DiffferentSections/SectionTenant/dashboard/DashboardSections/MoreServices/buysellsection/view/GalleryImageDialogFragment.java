/*
 * Bottom sheet that returns images to its caller, either picked from a grid of the device's photos
 * or taken with the camera. getInstance stores the DataImageSend callback, and onViewCreated wires
 * the buttons. The photo option runs getImageList, which reads image paths from MediaStore on a
 * worker thread; showImageInDialog then swaps the chooser panel for the grid and stretches the
 * sheet, and submit passes the adapter's checked items to the callback. The camera option creates
 * a target path first, and onActivityResult later sends that stored path back, so createImageFile
 * must run before the result arrives.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.ImageData;
import com.lanvivo.managment.utility.RecyclerGalleryImageAdapter;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryImageDialogFragment extends BottomSheetDialogFragment
{
    /**
     * Request code matched in onActivityResult; results with any other code go to the superclass.
     */
    final int REQUEST_IMAGE_CAPTURE = 1;
    public TextView textSubmitPhoto, textCamera, textSubmit;
    private RecyclerView gallaryRecycler;
    private GridLayoutManager mLayoutManager;
    public RecyclerGalleryImageAdapter mRecyclerGalleryImageAdapter;
    /**
     * Filled on the worker thread in getImageList and handed to the adapter on the main thread
     * afterwards; each scan empties it first.
     */
    private ArrayList<ImageData> mImageDataArrayList;
    private RelativeLayout relativeChooser, relativeGallery;
    private BottomSheetBehavior bottomSheetBehavior;
    private File image;
    /**
     * Absolute path set by createImageFile and read in onActivityResult, so the camera result
     * reports whichever file was created last in this instance.
     */
    private String filePaths;

    /**
     * The callback is held only in a field, so the fragment must be created here for results to be
     * delivered; one that the system recreates without it closes itself.
     */
    public static GalleryImageDialogFragment getInstance(DataImageSend mDataImageSend)
    {
        GalleryImageDialogFragment mDialogFragment = new GalleryImageDialogFragment();
        mDialogFragment.mDataImageSend = mDataImageSend;
        return mDialogFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialoggridimage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (mDataImageSend == null) {
            // Recreated by the system, not by getInstance: with no callback the sheet closes, and
            // the screen opens a new one on the next tap.
            dismiss();
        }
        ImageView imageCross    = view.findViewById(R.id.imageCross);
        TextView textPhoto      = view.findViewById(R.id.textPhoto);
        textSubmitPhoto     = view.findViewById(R.id.textSubmitPhoto);
        textCamera     = view.findViewById(R.id.textCamera);
        relativeChooser     = view.findViewById(R.id.relativeChooser);
        relativeGallery     = view.findViewById(R.id.relativeGallery);
        gallaryRecycler     = view.findViewById(R.id.recyclerImageGallery);
        // Three columns, scrolling vertically.
        mLayoutManager      = new GridLayoutManager(getActivity(), 3,GridLayoutManager.VERTICAL,false);
        gallaryRecycler . addItemDecoration(new GridSpacingItemDecoration(8));
        gallaryRecycler . setLayoutManager(mLayoutManager);
        mImageDataArrayList = new ArrayList<>();
        imageCross.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        textPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getImageList();
            }
        });
        textSubmitPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The adapter is created only in showImageInDialog, so this relies on the gallery
                // scan having finished and shown the grid.
                ArrayList<ImageData> selectedItems = mRecyclerGalleryImageAdapter.getCheckedList();
                // Hand the selected images back to the caller
                mDataImageSend.sendArrayList(selectedItems);
                dismiss();
            }
        });
        textCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dispatchTakePictureIntent();
            }
        });

    }
    private void dispatchTakePictureIntent() {
        // With EXTRA_OUTPUT set, the camera app writes the full image to the given Uri instead of
        // returning it in the result Intent, which is why onActivityResult uses filePaths and
        // ignores data.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // Only a File object and its path are made here; the photo file itself is written
                // later by the camera app.
                photoFile = createImageFile();

            }
            catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null)
            {
                takePictureIntent.setFlags(0);
                // Converts the path into a content Uri the camera app can write to; getUriForFile
                // throws IllegalArgumentException when the authority or the file's directory is
                // not configured for a FileProvider in the app.
                Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }
    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is JPEG_ plus a timestamp to the second plus _.jpg, so two captures within one
        // second reuse the same path.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        try
        {
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(path);
            // Creates just this one folder and ignores the result, which is false when the folder
            // already exists. If the try block throws, storageDir stays null and the File below
            // resolves the name relative to the process's working directory.
            storageDir.mkdir();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");
        filePaths =  image.getAbsolutePath();
        return image;
    }
    /*
     * Add all Gallery images here
     * */
    @SuppressLint("StaticFieldLeak")
    public void getImageList()
    {
        // Taken now: a sheet closed before the scan runs has no activity any more.
        final Activity activity = getActivity();
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                String[] projection={MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                // Asks for the file path and id only, newest first by DATE_TAKEN; managedQuery
                // ties the cursor's lifecycle to the activity.
                Cursor imagecursor = activity.managedQuery(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // Cleared so that repeated taps on the photo option rebuild the list instead of
                // appending duplicates.
                mImageDataArrayList.clear();
                for (int i = 0; i < imagecursor.getCount(); i++)
                {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // The id is the 1-based row position as text, not the MediaStore _ID: the
                    // third row becomes '3'.
                    mImageDataArrayList.add(new ImageData(""+(i+1),imagecursor.getString(dataColumnIndex)));
                }
                System.out.println("=====> Image Size => "+mImageDataArrayList.size());
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                // Runs on the main thread, where view changes are allowed; a sheet closed during
                // the scan has no dialog left to show the images in.
                if (getDialog() != null) {
                    showImageInDialog(mImageDataArrayList);
                }
            }
        }.execute();
    }
    /**
     * Set by getInstance; it receives both gallery selections and camera captures.
     */
    public DataImageSend mDataImageSend;
    public interface DataImageSend
    {
        void sendArrayList(ArrayList<ImageData> mImageDataArrayList);
    }
    /*
     *   Show all images in dialog here
     *
     * */
    private void showImageInDialog(ArrayList<ImageData> mArrayList)
    {
        // Hides the camera/gallery choice and shows the grid panel in its place.
        relativeChooser.setVisibility(View.GONE);
        relativeGallery.setVisibility(View.VISIBLE);
        mRecyclerGalleryImageAdapter = new RecyclerGalleryImageAdapter(getActivity(),mArrayList);
        gallaryRecycler.setAdapter(mRecyclerGalleryImageAdapter);

        // BottomSheetDialog puts the content in a FrameLayout with id design_bottom_sheet inside a
        // CoordinatorLayout. A peek height of 2000 pixels opens the sheet far enough to show the
        // grid without dragging, and requestLayout makes the new height take effect.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
        BottomSheetBehavior.from(bottomSheet).setPeekHeight(2000);

        coordinatorLayout.getParent().requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == REQUEST_IMAGE_CAPTURE)
        {
            // Make sure the request was successful
            if (resultCode == getActivity().RESULT_OK)
            {
                Log.i("cameraCapture", filePaths);
                ArrayList<ImageData> mImageCameraList = new ArrayList<>();
                // One-item list whose id is '1' and whose path is the file created before the
                // camera started.
                mImageCameraList.add(new ImageData("1",filePaths));
                mDataImageSend.sendArrayList(mImageCameraList);
                dismiss();
                // Returns so the superclass does not also handle this request.
                return;
            }
        }
        // Reached when the capture was cancelled or the request code is another one; nothing is
        // sent and the sheet stays open.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
