/*
 * Shows one rent listing passed in as a parcel: an image pager with a page counter, an
 * auto-advance timer when there are several images, the listing's fields, and call and message
 * buttons for its contact number. The options menu offers edit, which opens OwnRentEditFragment
 * with the same parcel. It also offers delete, which asks for confirmation in a dialog and then
 * posts the listing id and device id through AsynchronousTask. A successful delete pops this
 * fragment off the back stack.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent;

import android.app.Dialog;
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.RentDetail;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.CustomReusingDialog;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnRentDetailFragment extends AbstractDetailFragment {

    public SlidingImage_Adapter mSlidingImage_adapter;
    /**
     * Read from the arguments in onCreate and used by every later step; the edit screen receives
     * it unchanged.
     */
    RentDetail mRentDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Callers must pass a RentDetail parcel under the key "data"; onViewCreated uses it
        // without a null check.
        mRentDetail = getArguments().getParcelable("data");
    }

    @Override
    public String getCenterText() {
        return getString(R.string.rentText);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter pages over the listing's image list, and the size of that list also drives
        // the counter and the timer below.
        mSlidingImage_adapter = new SlidingImage_Adapter(getContext(), mRentDetail.getmStringList());

        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            public void onPageScrolled(int position, float v, int i1) {
            }

            // Updates the counter to a one-based position: selecting the third of five images (pos
            // 2) shows "3 / 5"; with no images the text is left unchanged.
            public void onPageSelected(int pos) {
                currentPage = pos;
                NUM_PAGES = mRentDetail.getmStringList().size();
                if (NUM_PAGES > 0)
                    getTextImageCount().setText((currentPage + 1) + " / " + NUM_PAGES);

            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        getViewPager().setAdapter(mSlidingImage_adapter);
        // Auto-sliding starts only when there is more than one image to move between.
        if (mRentDetail.getmStringList().size() > 1) {
            setTimer();
        }


        // Before any page change the counter starts at "1 / N"; with an empty image list the
        // counter is hidden instead.
        if (mRentDetail.getmStringList().size() > 0)
            getTextImageCount().setText("1" + " / " + mRentDetail.getmStringList().size());
        else
            getTextImageCount().setVisibility(View.GONE);
        getTextBlockAddress().setText(mRentDetail.getLocation());
        // The price gets an RM prefix, and the square-feet text view shows the per-month label
        // instead of an area.
        getRateTextView().setText("RM " + mRentDetail.getPrice());
        getSquareFeetText().setText(getString(R.string.per_month));
        getBedroomText().setText(mRentDetail.getRooms());
        getWashroomText().setText(mRentDetail.getWashroom());
        getListedText().setText(mRentDetail.getLisited());
        getTypeText().setText(mRentDetail.getType());
        getFurnishingText().setText(mRentDetail.getFurnishing());
        getTenureText().setText(mRentDetail.getTenure());
        getRemarkText().setText(mRentDetail.getRemark());
        // The name and the number share one text view, separated by a space.
        getNameNumberTextView().setText(mRentDetail.getName() + " " + mRentDetail.getContactno());
        getCallImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons use the listing's contact number, one to place a call and one to
                // start a message.
                CommonObject mCommonObject = new CommonObject();
                mCommonObject.call(getActivity(), mRentDetail.getContactno());
            }
        });
        getMessageImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject mCommonObject = new CommonObject();
                mCommonObject.sendMessageIntent(getActivity(), mRentDetail.getContactno());
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sell_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Edit puts the same RentDetail under "data", the key onCreate reads, and opens the edit
     * fragment; delete only opens the confirmation dialog. Every item still falls through to the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {

            case R.id.menu_edit:
                OwnRentEditFragment mRentEditFragment = new OwnRentEditFragment();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", mRentDetail);
                mRentEditFragment.setArguments(mBundle);

                showAnotherFragment(mRentEditFragment);

                break;
            case R.id.menu_delete:

                deleteRent();

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the activity to rebuild its options menu when this fragment pauses, because
        // onCreateOptionsMenu added the sell_menu items to it.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Shows the confirmation layout; the callback wires its yes and no texts, and each of them
     * closes the dialog before doing anything else.
     */
    void deleteRent() {

        CustomReusingDialog.Builder mBuilder = new CustomReusingDialog.Builder(getActivity(), new CustomReusingDialog.OnDialogShowListener() {
            @Override
            public void onGetDialog(final Dialog mDialog, View mView) {
                TextView textYesClick = (TextView) mView.findViewById(R.id.textYesClick);
                TextView textNoClick = (TextView) mView.findViewById(R.id.textNoClick);


                textYesClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Yes deletes only when the device is online and a listing is loaded;
                        // offline it shows the connection message instead.
                        if (CommonObject.checkInternet(getContext())) {
                            if (mRentDetail != null)
                                deleteSellerExecute();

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

    /**
     * Sends the listing's r_id and the stored device id (empty if absent) as a form POST;
     * AsynchronousTask gets the loading flower to show while it runs and calls back with the
     * parsed JSON.
     */
    void deleteSellerExecute() {
        getActivity().getApplicationContext();
        ACProgressFlower mAcProgressFlower = CommonObject.loadingDialog(getContext(), getResources().getString(R.string.plz_wait_loading_text));
        FormBody.Builder mBuilder = new FormBody.Builder();
        mBuilder.add("r_id", mRentDetail.getR_id()).add("dv_id", CommonObject.preferences.getString("dvID", "")).build();

        new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                try {
                    String message = mJsonObject.getString("message");
                    if (message != null) {
                        // Success is matched ignoring case; the user sees a confirmation and
                        // returns to the previous screen.
                        if (message.toLowerCase().equals("success")) {
                            showSimpleMessage(getString(R.string.deleted_successfully));
                            getFragmentManager().popBackStack();
                        } else {
                            // For any other message, the server's alert text is shown, or the
                            // message itself when the reply has no alert.
                            showSimpleMessage(mJsonObject.optString("alert", message));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTaskWithError(Exception e) {
                // Errors are only logged; the user gets no message from this path.
                e.printStackTrace();

            }
        }, "https://app-server.example/management/api/sell_rent/delete_myrent_data.php", mBuilder, mAcProgressFlower).execute();
    }
}
