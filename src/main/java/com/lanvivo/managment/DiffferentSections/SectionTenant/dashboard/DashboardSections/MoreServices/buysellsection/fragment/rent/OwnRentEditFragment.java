/*
 * Lets the user edit one of their own rent listings and send the changes to the server as a
 * multipart upload. The listing arrives as a parcelable "data" argument and fills the inherited
 * form views. Tapping save validates the form and checks connectivity before starting the upload.
 * The upload runs on a background task that posts form fields and compressed images, drives a
 * horizontal progress dialog, and on a "success" message removes this fragment and pops the back
 * stack; any other message shows the server's "alert" text.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.rent;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.AddingBaseFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.RentDetail;
import com.lanvivo.managment.utility.ImageData;
import com.lanvivo.managment.utility.UploadRequestBody;
import com.james.Questmanagement.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OwnRentEditFragment extends AddingBaseFragment {
    private ProgressDialog pDialog;
    RentDetail mRentDetail;
    private MultipartBody.Builder mMultiBuilder;
    private OkHttpClient client;
    CommonObject mCommonObject;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The listing must be passed under the "data" key, because onViewCreated reads its fields
        // to fill the form.
        mRentDetail = getArguments().getParcelable("data");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentLocationText.setText(mRentDetail.getLocation());
        // The room and washroom strings are parsed as integers and used directly as spinner
        // positions, so a listing with rooms "3" selects position 3.
        bedRoomSpinner.setSelection(Integer.parseInt(mRentDetail.getRooms()));
        bathRoomSpinner.setSelection(Integer.parseInt(mRentDetail.getWashroom()));
        sellingEditText.setText(mRentDetail.getPrice());
        squareEditText.setText(getString(R.string.per_month));
        textDateSet.setText(mRentDetail.getLisited());
        // Type, furnishing and tenure are text values, so each is located by its index in the
        // matching option list.
        typeSpinner.setSelection(typeList.indexOf(mRentDetail.getType()));
        furnishingSpinner.setSelection(furnishList.indexOf(mRentDetail.getFurnishing()));
        tenureSpinner.setSelection(tenureList.indexOf(mRentDetail.getTenure()));
        editRemark.setText(mRentDetail.getRemark());
        contactNameEditText.setText(mRentDetail.getName());
        phoneEdiTText.setText(mRentDetail.getContactno());
        // The upload starts only after checkUpdateValue passes and a connection is available;
        // otherwise the internet message is shown and nothing is sent.
        getTextSave().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUpdateValue()) {
                    if (CommonObject.checkInternet(getActivity())) {
                        updateSellerToServer();
                    } else {
                        showInternetMessage();
                    }
                }
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.rentText);
    }

    public void updateSellerToServer() {
        new AsyncTask<String, String, String>() {
            private String responseString;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is held in a field so that onProgressUpdate and onPostExecute can
                // update and dismiss it later; it cannot be cancelled while the upload runs.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setTitle(getString(R.string.uploading_dialog_title));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                final MediaType MEDIA_TYPE_FORM = MediaType.parse("image/png");
                mCommonObject = new CommonObject();
                client = new OkHttpClient();
                try {
                    mMultiBuilder = new MultipartBody.Builder();
                    // r_id tells the server which listing to update, and dv_id comes from shared
                    // preferences, falling back to an empty string. The other values are read back
                    // from the current form, not from mRentDetail.
                    mMultiBuilder.addFormDataPart("r_id", mRentDetail.getR_id())
                            .addFormDataPart("dv_id", CommonObject.preferences.getString("dvID", ""))
                            .addFormDataPart("location", getCurrentLocationText())
                            .addFormDataPart("rooms", getBedRoomSelected())
                            .addFormDataPart("washrooms", getBathRoomSelected())
                            .addFormDataPart("price", getSellingEditText())
                            .addFormDataPart("feet", getSquareEditText())
                            .addFormDataPart("lisited", getTextDateSet())
                            .addFormDataPart("type", getTypeSpinTextView())
                            .addFormDataPart("furnishing", getFurnishingSpinTextView())
                            .addFormDataPart("tenure", getTenureSpinTextView())
                            .addFormDataPart("remark", getEditRemark())
                            .addFormDataPart("name", getContactNameEditText())
                            .addFormDataPart("contactno", getPhoneEdiTText())
                            .setType(MultipartBody.FORM).build();
                    // Each selected image is compressed first and attached as part "file[i]" with
                    // the name "imagei.png", so the second image becomes "file[1]" / "image1.png".
                    for (int i = 0; i < getmImageSelected().size(); i++) {
                        File mFile = new File(mCommonObject.compressImage(getActivity(), getmImageSelected().get(i).getImage_path()));
                        mMultiBuilder.addFormDataPart("file[" + i + "]", "image" + i + ".png", new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                    @Override
                                    public void transferred(long num, long size) {
                                        // The percentage comes from the num and size values the
                                        // listener receives, for example 512 of 2048 gives 25. It
                                        // is sent as a string and parsed back on the UI thread.
                                        Long percentage_used=(long)((float)num/size*100);
                                        Log.e("% ",percentage_used+"");
                                        publishProgress(percentage_used+"");
                                    }
                                }))
                                .build();
                    }
                    Request request = null;
                    try {
                        RequestBody RequestBody = mMultiBuilder.build();
                        request = new Request.Builder().url("https://backend.example/management/api/sell_rent/update_myrent.php")
                                .post(RequestBody)
                                .build();
                        client = new OkHttpClient();

                        client.writeTimeoutMillis();
                        // The call runs synchronously on the background thread. Any failure is
                        // caught below, which leaves responseString null.
                        Response response1 = client.newCall(request).execute();
                        responseString = response1.body().string();
                        response1.body().close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result means the request or the response read threw, so it is reported as
                // a connectivity problem.
                if (result == null) {
                    pDialog.dismiss();
                    showInternetMessage();
                    return;
                }
                try {
                    Log.i("getSeller>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    pDialog.dismiss();
                    // Only a "success" message closes the editor. Any other message shows the
                    // server's "alert" field, and a JSON parse error just dismisses the dialog.
                    if (message != null && message.equals("success")) {
                        removeFragment(OwnRentEditFragment.this);
                        getFragmentManager().popBackStack();
                    } else {
                        showSimpleMessage(obj.getString("alert"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }.execute();
    }
}
