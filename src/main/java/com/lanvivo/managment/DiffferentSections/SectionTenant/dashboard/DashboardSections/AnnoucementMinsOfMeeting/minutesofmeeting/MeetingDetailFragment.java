/*
 * Shows one minutes entry, received as the Parcelable "data" argument, and offers downloading its
 * attached file as a PDF. The download runs in an AsyncTask. It writes the bytes to a timestamped
 * file in a "Management" folder under external storage and reports percent progress to a
 * horizontal dialog. It then offers the saved file to a viewer through a chooser. The anonymous
 * task shares the file field with the fragment: the background step sets it and the post-execute
 * step reads it. The host activity is held as an AnnoucementContainerActivity, and its hideView is
 * called each time the view is built.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting;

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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement.AnnoucementContainerActivity;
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

public class MeetingDetailFragment extends Fragment {
    MinutesData minutesData;
    TextView textNested, textDownload, textHeading;
    LinearLayout linearRemark;
    InputStream input;
    private ProgressDialog mProgressDialog;
    AnnoucementContainerActivity mAnnoucementContainerActivity;
    private String pdfPath;
    private File file;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be an AnnoucementContainerActivity; any other host throws
        // ClassCastException at this cast.
        mAnnoucementContainerActivity = (AnnoucementContainerActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.meetingdetail, container, false);
        // The "data" argument must be present; MinutesMettingAdapter puts it there before showing
        // this fragment.
        minutesData = getArguments().getParcelable("data");
        // The title view belongs to the host's layout, not to this fragment's view.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        textNested = (TextView) rootView.findViewById(R.id.textNested);
        textDownload = (TextView) rootView.findViewById(R.id.textDownload);
        textHeading = (TextView) rootView.findViewById(R.id.textHeading);
        txt_center.setText(minutesData.getHeading());
        // An empty file string hides the download link, so entries without an attachment cannot
        // start a download.
        if (minutesData.getFile().isEmpty()) {
            textDownload.setVisibility(View.GONE);
        } else {
            textDownload.setVisibility(View.VISIBLE);
        }
        textDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownlaoding();
            }
        });
        mAnnoucementContainerActivity.hideView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Text is filled in onStart, so it is set again each time the fragment becomes visible.
        textNested.setText(minutesData.getDetail());
        textHeading.setText(minutesData.getHeading());
    }

    private void startDownlaoding() {
        // Without connectivity the click does nothing and shows no message.
        if (CommonObject.checkInternet(getActivity())) {
            startPdfDownload(minutesData.getFile());
        }
    }

    private void startPdfDownload(final String Pdfurl) {

        new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {
                // The dialog is determinate from 0 to 100 and cannot be cancelled, so it stays
                // until onPostExecute dismisses it.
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

                    String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Management/";
                    URL url = new URL(Pdfurl);
                    // This connection is used only to read the content length; the bytes come from
                    // the separate stream opened by url.openStream below.
                    URLConnection conection = url.openConnection();
                    conection.connect();

                    // getContentLength returns -1 when the server sends no length, which the
                    // progress formula treats as unknown.
                    int lenghtOfFile = conection.getContentLength();

                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                    InputStream input = new BufferedInputStream(url.openStream(), 10240);

                    File myDir = new File(root);
                    myDir.mkdirs();

                    // A second-resolution timestamp gives each download its own name; two
                    // downloads within the same second would write to the same file.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String sFileName = "Document_" + timeStamp + ".pdf";
                    file = new File(myDir, sFileName);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        byte[] data = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;

                            // total is a long, so total * 100 cannot overflow an int; e.g. 5120 of
                            // 10240 bytes gives 50, and an unknown length always reports 0.
                            int progres = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;

                            out.write(data, 0, count);
                            publishProgress(progres);
                        }
                        out.flush();
                        out.close();
                        // Returning the absolute path signals success; the finally block below
                        // still runs and closes both streams.
                        return file.getAbsolutePath();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        System.out.println("Exception is" + e);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Ex" + e);
                }
                // Any failure falls through to null, which onPostExecute treats as an invalid
                // link.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                mProgressDialog.setProgress(values[0]);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mProgressDialog.dismiss();
                // A null result shows the invalid-link alert anchored to the download link, and no
                // viewer is opened.
                if (s == null) {
                    CommonObject.displayAlert(getActivity(), textDownload, getString(R.string.link_unvalid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    return;
                }
                Intent target = new Intent(Intent.ACTION_VIEW);
                if (file != null) {
                    // Up to API 21 a plain file URI is passed; newer versions need a FileProvider
                    // content URI with read permission granted to the viewer.
                    if (Build.VERSION.SDK_INT <= 21) {
                        Log.i("pdf_path below:", "" + Uri.fromFile(file));
                        target.setDataAndType(Uri.fromFile(file), "application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    } else {
                        // getUriForFile needs a FileProvider registered under this authority whose
                        // configured paths cover the Management folder.
                        Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement"
                                + ".fileprovider", file);
                        Log.i("pdf_path above:", "" + fileUri);
                        target.setDataAndType(fileUri, "application/pdf");
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // The chooser lets the user pick the PDF viewer; if no app can handle it, the
                // exception is swallowed and nothing opens.
                Intent intent = Intent.createChooser(target, "Open File");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

            }
        }.execute();
    }
}
