/*
 * Shows one announcement's heading and detail, taken from the parcel under "data" in its
 * arguments, and offers a download link when the announcement has a file. Tapping the link checks
 * connectivity and starts a background download. The download streams the file into a folder on
 * external storage with a progress dialog, then opens the saved PDF through a chooser. The shared
 * file field carries the outcome from the background step to onPostExecute and is null when the
 * download failed. While shown, the fragment hides the activity's tabs, and the list fragment
 * restores them when it resumes.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnoucementDetailFragment extends Fragment {

    TextView textNested;
    LinearLayout linearRemark;
    TextView textDownload;
    private CommonObject mCommonObject;
    AnnoucementContainerActivity mAnnoucementContainerActivity;
    private File file;

    private TextView textHeading;
    private View mView;
    private ProgressDialog mProgressDialog;
    private TextView txt_center;

    InputStream input;

    AnnouncementData mData;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires AnnoucementContainerActivity as the host, because onCreateView calls
        // hideView on it.
        mAnnoucementContainerActivity = (AnnoucementContainerActivity) getActivity();

    }

    private String pdfPath;
    @Override
    public void onStart() {
        super.onStart();

        // The arguments are read again here, after onCreateView has found the views, so the texts
        // are set on every start.
        mData = getArguments().getParcelable("data");

         // txt_center belongs to the activity layout, so the heading also replaces the toolbar
         // title while this fragment is shown.
         txt_center.setText(mData.getHeading());
           textNested.setText(mData.getDetail());

           textHeading.setText(mData.getHeading());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.meetingdetail, container, false);

        mView = getActivity().findViewById(R.id.mRelativeLayout);
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        textHeading = (TextView) rootView.findViewById(R.id.textHeading);

        textNested = (TextView) rootView.findViewById(R.id.textNested);

        textDownload = (TextView) rootView.findViewById(R.id.textDownload);


        mData = getArguments().getParcelable("data");

        // Java assertions do not run on a normal Android runtime, so a missing "data" argument
        // throws at the getsFile call below instead.
        assert mData != null;
        // An empty file string means the announcement has no attachment, so the download link is
        // hidden.
        if(mData.getsFile().isEmpty()){

            textDownload.setVisibility(View.GONE);

        }else {
            textDownload.setVisibility(View.VISIBLE);
        }

        mCommonObject = new CommonObject(mAnnoucementContainerActivity);
        textDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonObject.checkInternet(getActivity())) {

                    try{
                        // This catch covers only errors raised while starting the task; failures
                        // during the download itself are reported from onPostExecute.
                        startPdfDownload(mData.getsFile());
                    }catch(Exception e){
                        e.printStackTrace();
                        CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.link_unvalid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                } else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(getActivity().getApplicationContext(), R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

            }
        });

        mAnnoucementContainerActivity.hideView();
        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    private void startPdfDownload(String Pdfurl) {
        new AsyncTask<String ,Integer,String >(){


            @Override
            protected void onPreExecute() {
                // The horizontal dialog runs from 0 to 100 to match the percentages published by
                // the copy loop, and it cannot be cancelled, so it stays until onPostExecute.
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage(getResources().getString(R.string.downloadTheFile));
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {

                try {
                    // Files go under a Management folder at the root of shared external storage.
                    // mkdirs creates that folder when needed and leaves an existing one alone.
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String pathOfFile = root + "/Management/";
                    // A malformed or unreachable URL throws here; the outer catch then clears
                    // file, so onPostExecute shows the invalid-link alert.
                    URL url = new URL(Pdfurl);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting the file size of url
                    int lenghtOfFile = conection.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    // input stream to read file
                    InputStream input  = new BufferedInputStream(url.openStream(), 10240);
                    File myDir = new File(pathOfFile);
                    myDir.mkdirs();

                    // The name is Document_ followed by the current time in yyyyMMdd_HHmmss form
                    // and .pdf, so downloads started in different seconds get separate files.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String sFileName = "Document_"+timeStamp+".pdf";
                    // file is assigned before any bytes are written. It is deleted and cleared if
                    // writing fails.
                    file = new File(myDir, sFileName);

                    FileOutputStream out = null;
                    boolean done = false;
                    try{
                        out = new FileOutputStream(file);

                        byte data[] = new byte[1024];//saving the file

                        long total = 0;
                        int count;
                        // read returns -1 at end of stream; each chunk of up to 1024 bytes is
                        // written before progress is computed.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            out.write(data, 0, count);
                            if (lenghtOfFile > 0) {
                                // total is a long, so total * 100 does not overflow on large
                                // files. Example: after 512000 of 1024000 bytes, 51200000 /
                                // 1024000 gives 50.
                                int prog = (int) ((total * 100) / lenghtOfFile);
                                publishProgress(prog);
                            }
                        }
                        // flushing output
                        out.flush();

                        // closing streams
                        out.close();
                        // done is set only after the last write, the flush and the close succeed.
                        // Any exception leaves it false, and the finally block then deletes the
                        // partial file.
                        done = true;
                    }catch (FileNotFoundException fe){
                        fe.printStackTrace();
                    }catch (IOException ie){
                        ie.printStackTrace();
                    }catch(Exception e){
                        System.out.println("Exception is"+e);
                    }finally {
                        if (out != null) {
                            try { out.close(); } catch (IOException ignored) { }
                        }
                        if (!done) {
                            file.delete();
                            file = null;
                        }
                        // The input stream is closed on both success and failure. If this close
                        // throws, the outer catch clears file even after a complete write.
                        input.close();
                    }
                }catch (Exception e){
                    file = null;
                    System.out.println("Ex"+e);
                }


                return null;
            }
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                Log.i("progress_down",""+values);
                // values[0] is the percentage passed to publishProgress.
                mProgressDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed before either the error alert or the viewer appears.
                mProgressDialog.dismiss();

                if (file == null) {
                    CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.link_unvalid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    return;
                }

                //below code or open the pdf file using in-built native pdf app

                Intent target = new Intent(Intent.ACTION_VIEW);
                if (file != null) {
                    // Up to API 21 a plain file Uri is passed. Newer versions get a content Uri
                    // from FileProvider with a read grant, because from API 24 the platform
                    // rejects file Uris handed to other apps.
                    if (Build.VERSION.SDK_INT <= 21) {
                        Log.i("pdf_path below:", "" + Uri.fromFile(file));
                        target.setDataAndType(Uri.fromFile(file), "application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    } else {
                        // The authority must match a FileProvider declared for the app; otherwise
                        // getUriForFile throws IllegalArgumentException.
                        Uri fileUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.vadevelopment.Questmanagement.fileprovider", file);
                        Log.i("pdf_path above:", "" + fileUri);
                        target.setDataAndType(fileUri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }

                // The chooser opens only when the download produced a file.
                Intent intent = Intent.createChooser(target, "Open File");
                try {
                    // If no app can take the intent, the exception is caught and nothing further
                    // happens; the downloaded file stays on storage.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app available to open the PDF
                }
            }
        }.execute();
    }
}
