/*
 * Edits an existing seller listing. onCreate reads a SellerDetailItem from the fragment arguments,
 * and onViewCreated fills the inherited form from it and wires the save control.
 * updateSellerToServer then posts the edited fields and the selected images as one multipart form
 * to the update endpoint on an AsyncTask, with a horizontal progress dialog. On a "success"
 * message the task removes this fragment and pops the back stack; otherwise it shows the reply's
 * "alert" text or a generic error. onCreate must run before onViewCreated, because the form is
 * filled from mDetailItem.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.AddingBaseFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model.SellerDetailItem;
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

public class SellEditFragment extends AddingBaseFragment {

    /**
     * The listing being edited, set in onCreate. Its UId is sent as "u_id", so the server can tell
     * which record to update.
     */
    SellerDetailItem mDetailItem;
    /**
     * Created anew in each onPreExecute and dismissed in onPostExecute. onProgressUpdate writes
     * into it, so it has to exist before any progress is published.
     */
    private ProgressDialog pDialog;
    private OkHttpClient client;
    CommonObject mCommonObject;
    /**
     * Replaced with a fresh builder at the start of each doInBackground. Text parts and then file
     * parts accumulate here before the single final build.
     */
    private MultipartBody.Builder mMultiBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Requires arguments that hold a parcelable under the key "data". If getArguments()
        // returns null, this line throws.
        mDetailItem =getArguments().getParcelable("data");
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentLocationText.setText(mDetailItem.getLocation());
        // The stored rooms and washrooms strings are parsed and used directly as spinner
        // positions, so "3" selects the fourth entry. A non-numeric value throws
        // NumberFormatException.
        bedRoomSpinner.setSelection(Integer.parseInt(mDetailItem.getRooms()));
        bathRoomSpinner.setSelection(Integer.parseInt(mDetailItem.getWashrooms()));
        sellingEditText.setText(mDetailItem.getPrice());
        squareEditText.setText(mDetailItem.getFeet());
        textDateSet.setText(mDetailItem.getLisited());
        // Spinner positions are found by matching the stored text against the base class's option
        // lists.
        typeSpinner.setSelection(typeList.indexOf(mDetailItem.getType()));
        furnishingSpinner.setSelection(furnishList.indexOf(mDetailItem.getFurnishing()));
        tenureSpinner.setSelection(tenureList.indexOf(mDetailItem.getTenure()));
        editRemark.setText(mDetailItem.getRemark());
        contactNameEditText.setText(mDetailItem.getName());
        phoneEdiTText.setText(mDetailItem.getContactno());

        getTextSave().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is validated first. Only valid input goes on to the connectivity check,
                // and the upload starts only when a connection is present.
                if(checkUpdateValue()){
                    if (CommonObject.checkInternet(getActivity()))
                        updateSellerToServer();
                    else
                        showInternetMessage();
                }}
        });

    }

    @Override
    public String getTitleText() {
        return getString(R.string.sellerText);
    }

    public void updateSellerToServer() {

        new AsyncTask<String, String, String>() {

            private String responseString;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it in
                // either branch.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setTitle("Uploading file ");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                MediaType mediaType = MediaType.parse("image/png");
                mCommonObject = new CommonObject();
                client = new OkHttpClient();
                mMultiBuilder = new MultipartBody.Builder();
                try {
                    // u_id comes from the edited item, while dv_id comes from shared preferences
                    // and falls back to "". The trailing build() result is discarded; the same
                    // builder keeps collecting parts.
                    mMultiBuilder
                            .addFormDataPart("u_id", mDetailItem.getUId())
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
                    // Each selected image is first run through compressImage, and the path it
                    // returns is uploaded. For example, two images become parts file[0] named
                    // image0.png and file[1] named image1.png.
                    for (int i = 0; i < getmImageSelected().size(); i++) {
                        File mFile = new File(mCommonObject.compressImage(getActivity(), getmImageSelected().get(i).getImage_path()));
                        mMultiBuilder.addFormDataPart("file[" + i + "]", "image" + i + ".png", new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                    // Reports the upload progress as a percentage to the dialog
                                    @Override
                                    public void transferred(long num, long total) {
                                        // The ratio is computed in float and truncated, so 512 of
                                        // 2048 bytes gives 25.0, which becomes 25. The value is
                                        // passed as a string because the task's progress type is
                                        // String.
                                        Long percentageUsed = ((long) ((float) num / total * 100.0f));
                                        Log.e("% ", "" + percentageUsed);
                                        publishProgress("" + percentageUsed);
                                    }
                                }))
                                .build();
                    }
                    try {
                        // The complete body is built only after every text and file part has been
                        // added.
                        RequestBody formBody = mMultiBuilder.build();
                        Request request = new Request.Builder().url("https://portal.example/management/api/sell_rent/update_sell.php")
                                .post(formBody).build();
                        // This client replaces the one created earlier in the method.
                        // writeTimeoutMillis only reads the configured timeout and changes
                        // nothing.
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        Response response = client.newCall(request).execute();
                        // The whole reply is read into memory before the body is closed, so
                        // onPostExecute works on a plain string.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        // If the request fails, responseString keeps its null value, and that null
                        // is returned to onPostExecute.
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // The percentage string is parsed back to an int within the 0–100 range set by
                // setMax.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result from a failed request never reaches the JSON checks: it lands
                    // in the catch block below.
                    Log.i("getSeller>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    pDialog.dismiss();
                    // Success removes this fragment and also pops the back stack, which returns to
                    // the previous screen.
                    if (message != null && message.equals("success")) {
                        removeFragment(SellEditFragment.this);
                        getFragmentManager().popBackStack();
                    } else {
                        // Any other message shows the reply's "alert" text. If that key is
                        // missing, a JSONException sends control to the catch block.
                        showSimpleMessage(obj.getString("alert"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    // Any exception here, including a null or non-JSON reply, dismisses the dialog
                    // and shows the generic error string.
                    showSimpleMessage(getString(R.string.error_occured_due_to));
                }
            }
        }.execute();
    }

}
