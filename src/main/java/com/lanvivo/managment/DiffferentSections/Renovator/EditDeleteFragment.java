/*
 * Shows the images passed in the fragment arguments under the key "imagelist" in a three-column
 * grid, and lets the user clear them all or close the screen. onCreate keeps the hosting activity
 * as a DefectContractorContainer. onCreateView builds the grid and its adapter and wires the click
 * listeners. onClick sends Save to the container and both delete controls to the adapter. The
 * arguments must be set before the view is created, because getArguments() is read directly.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.adapters.RecyclerGridDeleteAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class EditDeleteFragment extends Fragment implements View.OnClickListener {
    TextView delete_photo;
    DefectContractorContainer mContainer;
    TextView textSave;
    ImageView imageEditClick, imageDelete;
    protected ArrayList<ImageData> imageDataArrayList;
    private RecyclerView recyclerGridView;
    private GridLayoutManager mLayoutManager;
    private View mLayout;
    private RecyclerGridDeleteAdapter mAdapter;
    TextView txt_center;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host activity is a
        // DefectContractorContainer; onClick later relies on that container to remove this
        // fragment.
        mContainer = (DefectContractorContainer) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Intital Declaraion */
        View rootView = inflater.inflate(R.layout.editphoto, container, false);
        // The title view is looked up in the activity's layout rather than in this fragment's
        // layout, so that layout must contain txt_center or the setText call fails with a
        // NullPointerException.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(R.string.edit_photos);
        imageDataArrayList = new ArrayList<>();
        mLayout = rootView.findViewById(R.id.relativeLayout);
        /* Intital Declaraion */

        imageDataArrayList = getArguments().getParcelableArrayList("imagelist");

        imageEditClick = (ImageView) rootView.findViewById(R.id.imageEditClick);
        imageDelete = (ImageView) rootView.findViewById(R.id.imageDelete);
        recyclerGridView = (RecyclerView) rootView.findViewById(R.id.recyclerGridView);
        textSave = (TextView) rootView.findViewById(R.id.textSave);
        delete_photo = (TextView) rootView.findViewById(R.id.delete_photo);

        // The arguments are the span count 3, orientation 1 (RecyclerView.VERTICAL) and no reverse
        // layout, so the images fill rows of three from the top down.
        mLayoutManager = new GridLayoutManager(getActivity(), 3, 1, false);
        recyclerGridView.addItemDecoration(new GridSpacingItemDecoration(8));
        recyclerGridView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerGridDeleteAdapter(getActivity(), imageDataArrayList, mLayout);
        recyclerGridView.setAdapter(mAdapter);
        /* Click Events */
        imageDelete.setOnClickListener(this);
        textSave.setOnClickListener(this);
        delete_photo.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Save only removes the fragment through the container, both delete controls clear every
        // item, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.textSave:
                mContainer.removeFragment(this);
                break;
            case R.id.imageDelete:
            case R.id.delete_photo:
                mAdapter.deleteAllItems();
                break;
        }
    }
}
