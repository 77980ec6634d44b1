/*
 * Shows one seller listing, received as the "data" parcelable argument. The screen has an image
 * pager with a page counter, the listing's text fields, and call and message buttons. Edit and
 * delete are offered both as toolbar buttons on the container activity and as options-menu items.
 * Edit opens SellEditFragment with the same item. Delete asks for confirmation, posts the listing
 * id to the server and pops back on success. The toolbar buttons are shown when the view is
 * created and hidden when it is destroyed, and the slideshow timer is cancelled on pause.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.SlidingImage_Adapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.AbstractDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.SellerDetailItem;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view.SellBuyerRentContainer;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.CustomReusingDialog;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerDetailFragment extends AbstractDetailFragment {
    private Context context;
    public SlidingImage_Adapter mSlidingImage_adapter;
    SellBuyerRentContainer activity;
    /**
     * Set once in onCreate from the "data" argument and then read by the view setup, both toolbar
     * actions and the menu handlers, so this fragment must be created with that argument.
     */
    SellerDetailItem mDetailItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is not called and the edit and delete menu items
        // never appear.
        setHasOptionsMenu(true);
        mDetailItem = getArguments().getParcelable("data");
    }

    @Override
    public String getCenterText() {
        return (getString(R.string.sellerText));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity().getApplicationContext();
        // The cast requires the host activity to be a SellBuyerRentContainer, whose toolbar_edit
        // and toolbar_delete buttons are toggled here and in onDestroyView.
        activity = (SellBuyerRentContainer) getActivity();
        mSlidingImage_adapter = new SlidingImage_Adapter(getContext(), mDetailItem.getImages());
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with three images, selecting page index 1 shows "2/3". The image count
                // is read again on every selection.
                currentPage = position;
                NUM_PAGES = mDetailItem.getImages().size();
                if (NUM_PAGES > 0) {
                    getTextImageCount().setText((currentPage + 1) + "/" + NUM_PAGES);
                } else {
                    getTextImageCount().setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        getViewPager().setAdapter(mSlidingImage_adapter);
        // Auto-advance is started only when there is more than one image, so a listing with a
        // single image or none gets no timer.
        if (mDetailItem.getImages().size() > 1) {
            setTimer();
        }
        // Counter text before any page is selected, e.g. "1 / 3" for three images. With no images
        // the counter is hidden instead.
        if (mDetailItem.getImages().size() > 0) {
            getTextImageCount().setText("1 / " + mDetailItem.getImages().size());
        } else {
            getTextImageCount().setVisibility(View.GONE);
        }
        getTextBlockAddress().setText(mDetailItem.getLocation());
        // The price gets an "RM" prefix and the area a "sq.ft" suffix. The remaining fields are
        // shown exactly as they came from the list response.
        getRateTextView().setText("RM " + mDetailItem.getPrice());
        getSquareFeetText().setText(mDetailItem.getFeet() + " sq.ft");
        getBedroomText().setText(mDetailItem.getRooms());
        getWashroomText().setText(mDetailItem.getWashrooms());
        getListedText().setText(mDetailItem.getLisited());
        getTypeText().setText(mDetailItem.getType());
        getFurnishingText().setText(mDetailItem.getFurnishing());
        getTenureText().setText(mDetailItem.getTenure());
        getRemarkText().setText(mDetailItem.getRemark());
        getNameNumberTextView().setText(mDetailItem.getName() + " " + mDetailItem.getContactno());
        getCallImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonObject().call(getActivity(), mDetailItem.getContactno());
            }
        });

        getMessageImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonObject().sendMessageIntent(getActivity(), mDetailItem.getContactno());
            }
        });
        // These buttons are hidden again in onDestroyView, so they are visible only while this
        // detail view exists.
        activity.toolbar_edit.setVisibility(View.VISIBLE);
        activity.toolbar_delete.setVisibility(View.VISIBLE);

        // Same route as the menu_edit item below: the current item is passed to SellEditFragment
        // as its "data" argument.
        activity.toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", mDetailItem);
                SellEditFragment mEditFragment = new SellEditFragment();
                mEditFragment.setArguments(mBundle);
                showAnotherFragment(mEditFragment);
            }
        });
        activity.toolbar_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSeller(mDetailItem);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The edit and delete items inflated here are handled in onOptionsItemSelected.
        inflater.inflate(R.menu.sell_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", mDetailItem);
                SellEditFragment mEditFragment = new SellEditFragment();
                mEditFragment.setArguments(mBundle);
                showAnotherFragment(mEditFragment);
                break;
            case R.id.menu_delete:
                deleteSeller(mDetailItem);
                break;
        }
        // Both handled items still fall through to the superclass, and its return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Confirmation step only. It shows the dialogviewios layout and wires its yes and no views,
     * and nothing is sent to the server until yes is tapped.
     */
    void deleteSeller(final SellerDetailItem mSellerDetailItem) {
        CustomReusingDialog.Builder mBuilder = new CustomReusingDialog.Builder(getActivity(),
                new CustomReusingDialog.OnDialogShowListener() {
                    @Override
                    public void onGetDialog(final Dialog mDialog, View mView) {
                        TextView textYesClick = (TextView) mView.findViewById(R.id.textYesClick);
                        TextView textNoClick = (TextView) mView.findViewById(R.id.textNoClick);
                        textYesClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the connectivity check, so
                                // tapping yes while offline closes it and shows the internet
                                // message instead.
                                mDialog.dismiss();
                                if (CommonObject.checkInternet(getContext())) {
                                    deleteSellerExecute(mSellerDetailItem);
                                } else {
                                    showInternetMessage();
                                }
                            }
                        });
                        textNoClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    }
                }).setDialogLayout(R.layout.dialogviewios);
        CustomReusingDialog mCustomReusingDialog = CustomReusingDialog.newInstance(mBuilder);
        mCustomReusingDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    void deleteSellerExecute(SellerDetailItem mSellerDetailItem) {
        // The loading dialog is handed to the task together with the request.
        ACProgressFlower mAcProgressFlower = CommonObject.loadingDialog(getContext(), getResources().getString(R.string.plz_wait_loading_text));
        FormBody.Builder mBuilder = new FormBody.Builder();
        // Identifies the listing by its u_id and the device by the stored "dvID" preference, which
        // is sent as an empty string if it is not set.
        mBuilder.add("u_id", mSellerDetailItem.getUId())
                .add("dv_id", CommonObject.preferences.getString("dvID", "")).build();

        AsynchronousTask mAsynchronousTask = new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                try {
                    String message = mJsonObject.getString("message");
                    // Case-insensitive match, so "Success" also counts. On success the back stack
                    // is popped, returning to the screen that opened this one.
                    if (message != null && message.toLowerCase().equals("success")) {
                        showSimpleMessage("Deleted Succesfully");
                        getFragmentManager().popBackStack();
                    } else {
                        // The failure text comes from the "alert" field, or from the message
                        // itself when "alert" is absent.
                        showSimpleMessage(mJsonObject.optString("alert", message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskWithError(Exception e) {
                // Network errors are only logged.
                e.printStackTrace();
            }
        }, "https://listings.example/management/api/sell_rent/delete_sell.php", mBuilder, mAcProgressFlower);
        mAsynchronousTask.execute();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the image slideshow while the fragment is not in the foreground.
        cancelTimer();
        // Asks the activity to rebuild its options menu.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses the toolbar changes made in onViewCreated, so later screens in the same
        // container don't keep showing edit and delete.
        activity.toolbar_edit.setVisibility(View.GONE);
        activity.toolbar_delete.setVisibility(View.GONE);

    }
}
