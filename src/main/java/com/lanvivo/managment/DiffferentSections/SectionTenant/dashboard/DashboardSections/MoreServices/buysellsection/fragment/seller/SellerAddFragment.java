/*
 * Creates a new seller listing. onViewCreated pre-fills the location from the "blockName"
 * preference and wires the save control to validation, a connectivity check and addSellToServer.
 * That method posts the form fields and the selected images as one multipart form to the add
 * endpoint on an AsyncTask, with a horizontal progress dialog fed by per-file upload progress. A
 * "success" message pops the back stack; any other message shows the reply's "alert" text.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.fragment.seller;

import android.annotation.SuppressLint;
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

public class SellerAddFragment extends AddingBaseFragment {

    /**
     * Created in each onPreExecute. It must exist before onProgressUpdate or onPostExecute run.
     */
    private ProgressDialog pDialog;
    private OkHttpClient client;
    CommonObject mCommonObject;
    /**
     * Recreated at the start of every upload, so parts from an earlier attempt are not carried
     * over.
     */
    private MultipartBody.Builder mMultiBuilder;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the location is pre-filled, with "" when no block name is stored. All other fields
        // start empty for a new listing.
        currentLocationText.setText(CommonObject.preferences.getString("blockName",""));
        getTextSave().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAllValue must pass before connectivity is checked, and only then is the
                // upload started.
                if(checkAllValue()){
                    if (CommonObject.checkInternet(getActivity()))
                        addSellToServer();
                    else
                        showInternetMessage();
                }
            }
        });

    }
    @Override
    public String getTitleText() {
        return getString(R.string.sellerText);
    }


    /**
     * Suppresses the lint warning about the anonymous AsyncTask holding a reference to this
     * fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public void addSellToServer() {
        new AsyncTask<String, String, String>() {

            private String responseString;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is built from getActivity(), so the fragment has to be attached when
                // the task starts.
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
                    // A new listing is keyed by the "tid" preference rather than by an item id.
                    // Both tid and dv_id fall back to "" when missing.
                    mMultiBuilder
                            .addFormDataPart("tid", CommonObject.preferences.getString("tid", ""))
                            .addFormDataPart("dv_id",CommonObject.preferences.getString("dvID", ""))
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
                    // Images are compressed one by one and added as parts file[0], file[1] and so
                    // on, each named image<i>.png. With no images selected, only the text parts
                    // are sent.
                    for (int i = 0; i < getmImageSelected().size(); i++) {
                        File mFile = new File(mCommonObject.compressImage(getActivity(), getmImageSelected().get(i).getImage_path()));
                        mMultiBuilder.addFormDataPart("file[" + i + "]", "image" + i + ".png", new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                                    // Reports the upload progress as a percentage to the dialog
                                    @Override
                                    public void transferred(long num, long total) {
                                        // Float division followed by truncation: 300 of 1200 bytes
                                        // gives 25.
                                        Long percentageUsed = ((long) ((float) num / total * 100.0f));
                                        Log.e("% ", "" + percentageUsed);
                                        publishProgress("" + percentageUsed);
                                    }
                                }))
                                .build();
                    }
                    // Network failures are logged and leave responseString null. onPostExecute
                    // then closes the dialog and shows the internet message.
                    try {
                        RequestBody formBody = mMultiBuilder.build();
                        Request request = new Request.Builder().url("https://portal.example/management/api/sell_rent/add_sell.php")
                                .post(formBody).build();
                        // A new client is created for the request. writeTimeoutMillis only reads
                        // the timeout and sets nothing.
                        client = new OkHttpClient();
                        client.writeTimeoutMillis();
                        Response response = client.newCall(request).execute();
                        // The body is read fully into a string, and the stream is closed
                        // afterwards.
                        responseString = response.body().string();
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returns the raw reply text, or null when building or sending the request threw.
                return responseString;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
                // The string published from transferred is turned back into the int progress of
                // the bar.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }


            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result throws at this point or at the JSON parse, which sends control
                    // to the catch block.
                    Log.i("getSeller>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    pDialog.dismiss();
                    // Unlike the edit screen, success only pops the back stack.
                    if (message != null && message.equals("success")) {
                        getFragmentManager().popBackStack();
                    } else {
                        // A missing "alert" key throws and is handled by the catch block below.
                        showSimpleMessage(obj.getString("alert"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    // When a reply arrived but could not be parsed, the dialog closes and no
                    // message is shown.
                    if (result == null)
                        showInternetMessage();
                }
            }
        }.execute();
    }

}
