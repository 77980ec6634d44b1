/*
 * Collects a rent listing from the form inherited from AddingBaseFragment and uploads it, with
 * compressed images, as one multipart POST while a horizontal progress dialog shows how much has
 * been sent. A click on the save text checks the form values and the network, then calls
 * addOwnRent. Its AsyncTask builds and sends the body off the main thread, reports progress
 * through publishProgress, and reads the JSON reply back on the main thread. Each upload sets the
 * fields mCommonObject, pDialog, mMultiBuilder and client anew, and pDialog is created in
 * onPreExecute before any progress update or result uses it.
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

public class OwnRentAddFragment extends AddingBaseFragment {
    CommonObject mCommonObject;
    private ProgressDialog pDialog;
    private MultipartBody.Builder mMultiBuilder;
    private OkHttpClient client;

    @Override
    public String getTitleText() {
        return getString(R.string.rentText);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the location with the saved block name, or an empty string if none is stored; the
        // upload later sends this text as the location field.
        currentLocationText.setText(CommonObject.preferences.getString("blockName", ""));

        getTextSave().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the form check passes; without a connection only the
                // message is shown and no task starts.
                if(checkAllValue())
                {
                    if(CommonObject.checkInternet(getActivity()))
                    {
                        addOwnRent();

                    }
                    else
                    {
                        showInternetMessage();
                    }
                }


            }
        });

    }

    /**
     * Runs the upload as an AsyncTask: onPreExecute shows the dialog, doInBackground sends the
     * request and returns the raw reply or null, and onPostExecute decides the outcome from that
     * reply.
     */
    private void addOwnRent() {

        new AsyncTask<String, String, String>() {
            // Stays null if building or sending throws, which onPostExecute treats as a connection
            // failure.
            String responseString = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The horizontal style with a maximum of 100 matches the whole-number percentages
                // that onProgressUpdate feeds in, and the dialog cannot be cancelled, so the user
                // waits for the result.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setTitle(getString(R.string.uploading_dialog_title));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                final MediaType mediaType = MediaType.parse("image/png");
                File mFile;
                mCommonObject = new CommonObject();
                client = new OkHttpClient();

                mMultiBuilder = new MultipartBody.Builder();
                try {
                    // Text fields go first: the stored tenant id and device id (empty strings if
                    // absent), then the current form values; the FORM type makes the body
                    // multipart/form-data.
                    mMultiBuilder
                            .addFormDataPart("tid", CommonObject
                                    .preferences.getString(
                                            "tid", ""))
                            .addFormDataPart("dv_id", CommonObject
                                    .preferences.getString(
                                            "dvID", ""))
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
                    // Each selected image is compressed to a file and appended as file[0], file[1]
                    // and so on, named image0.png, image1.png and so on; with no images selected,
                    // only the text fields are posted.
                    for (int i = 0; i < getmImageSelected().size(); i++) {

                        mFile = new File(mCommonObject.compressImage(getActivity(), getmImageSelected().get(i).getImage_path()));
                        mMultiBuilder.addFormDataPart("file[" + i + "]", "image" + i + ".png", new UploadRequestBody(mFile,
                                        "image/*", new UploadRequestBody.ProgressListener() {

                                    @Override
                                    public void transferred(long num, long total) {
                                        // Turns bytes sent into a whole percent: for 512 of 2048
                                        // bytes, 512 / 2048f = 0.25, times 100 gives 25, which is
                                        // published as the string "25".
                                        Long percentage_used = (long) ((num) / (float) (total) * 100);
                                        Log.e("% ", "" + percentage_used);
                                        publishProgress("" + percentage_used);
                                    }
                                }))
                                .build();
                    }
                    try {
                        // Built only after the loop, so the posted body holds the text fields and
                        // every image part.
                        RequestBody requestBody_new = mMultiBuilder.build();
                        Request request = new Request.Builder()
                                .url("https://app-server.example/management/api/sell_rent/add_rent.php")
                                .post(requestBody_new)
                                .build();

                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        // The call blocks this background thread until the server replies; any
                        // exception here leaves responseString null.
                        Response response = client.newCall(request).execute();
                        responseString = response.body().string();
                        response.body().close();


                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // The string came from a whole number, so parsing gives back the percentage, for
                // example "25" sets the bar to 25 of 100.
                pDialog.setProgress(Integer.parseInt(progress[0]));


            }


            @Override
            protected void onPostExecute(final String result) {
                super.onPostExecute(result);
                // A null result means the request failed or threw, so the dialog closes and the
                // connection message is shown.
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
                    // Only the exact message "success" returns to the previous fragment; any other
                    // message shows the server's alert text.
                    if (message != null && message.equals("success")) {

                        getFragmentManager().popBackStack();

                    } else {
                        showSimpleMessage(obj.getString("alert"));

                    }

                } catch (Exception e) {
                    // the dialog is not cancelable, so it must not stay open after a failed upload
                    pDialog.dismiss();
                    e.printStackTrace();
                }


            }
        }.execute();


    }
}
