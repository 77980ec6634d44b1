/*
 * The fragment reads a FloorPlan from its arguments, loads the plan's image into a
 * CustomImageView, and lets Next go ahead only after that view reports a touch. It then renders
 * the view, marker included, into a timestamped PNG under CommonObject.INTERNAL_PATH. The file
 * path is passed on through the static AddDefectContainer instance. The title text and the alert
 * anchor belong to the host activity, so this fragment shares them with its neighbours in that
 * container.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter.FloorPlan;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the floor plan chosen in FloorSelectFragment; the tenant marks the spot of the defect on it,
 * and the marked plan is saved as an image that AddDefectFragment uploads as "floor".
 */
public class MapDefectFragment extends Fragment {

    /**
     * mLayout and txt_center are looked up in the activity, not in this fragment's layout, so they
     * exist only while the host activity has those ids.
     */
    private View mLayout;
    TextView txt_center, textFloorName, textNext;
    CustomImageView imageFloorMap;
    FloorPlan mFloorPlan;
    private Fragment mfragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map_defect_floor, container, false);
        mLayout = getActivity().findViewById(R.id.mRelativeLayout);
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        // The fragment must be given a FloorPlan under "floorData", because every later step reads
        // from mFloorPlan.
        mFloorPlan = getArguments().getParcelable("floorData");

        textFloorName = (TextView) rootView.findViewById(R.id.textFloorName);
        imageFloorMap = (CustomImageView) rootView.findViewById(R.id.imageFloorMap);
        textNext = (TextView) rootView.findViewById(R.id.textNext);
        textFloorName.setText(mFloorPlan.getFloorPlanName());

        ImageLoader mImageLoader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is set up with the default configuration before the
        // first displayImage call.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        // Caching in memory and on disc avoids refetching the same plan. The stub drawable stands
        // in when the URL is empty or the load fails.
        DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();
        mImageLoader.displayImage(mFloorPlan.getFloorNameUrl(), imageFloorMap, mImageOptions);

        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next proceeds only when the view's touchView flag is true. Otherwise the user
                // gets an alert and stays on this screen.
                if (!imageFloorMap.touchView) {
                    CommonObject.displayAlert(getActivity(), mLayout, "Please mark the defect on the floor plan",
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    return;
                }
                // A null path means the directory could not be created or the image could not be
                // written.
                String floorFilePath = saveMarkedFloor();
                if (floorFilePath == null) {
                    CommonObject.displayAlert(getActivity(), mLayout, getString(R.string.error_occured),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    return;
                }
                mfragment = new AddDefectFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("floorFilePath", floorFilePath);
                mfragment.setArguments(mBundle);
                // The marked plan reaches AddDefectFragment only as the "floorFilePath" string, so
                // the file must still exist when that fragment reads it.
                AddDefectContainer.mAddDefectContainer.displayView(mfragment);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting the title in onStart restores it each time this fragment becomes visible again,
        // after another fragment in the container may have changed it.
        txt_center.setText(getString(R.string.select_floor));
    }

    /**
     * Draws the plan with its marker into a bitmap and writes it as a png under INTERNAL_PATH.
     */
    private String saveMarkedFloor() {
        // The directory is created on demand. If mkdirs fails, the method returns null before
        // anything is drawn.
        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create " + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }
        // Names take the form FLOOR_yyyyMMdd_HHmmss.png, to the second, so two saves in the same
        // second share a name and the later one replaces the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File floorFile = new File(mediaStorageDir.getPath() + File.separator + "FLOOR_" + timeStamp + ".png");
        try {
            // The bitmap matches the view's current on-screen size. Drawing the view captures the
            // loaded plan together with whatever the view paints over it. A zero width or height
            // makes createBitmap throw, and the catch below then returns null.
            Bitmap bitmap = Bitmap.createBitmap(imageFloorMap.getWidth(), imageFloorMap.getHeight(), Bitmap.Config.ARGB_8888);
            imageFloorMap.draw(new Canvas(bitmap));
            FileOutputStream outputStream = new FileOutputStream(floorFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return floorFile.getAbsolutePath();
    }
}
