/*
 * Lists StatementData rows, each headed by the statement name and date. Tapping either the heading
 * or the download icon opens a dialog holding a PDF viewer. openDialog builds that dialog and
 * starts a task from viewPdf. The task downloads the PDF into CommonObject.INTERNAL_PATH under a
 * file name guessed from the URL, or reuses a file already stored there. It reports progress on a
 * ProgressBar and then renders the file with PDFView. The dialog's close button cancels a running
 * download before dismissing.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.utility.CustomReusingDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.ViewHolder> {

    Context mContext;
    ArrayList<StatementData> mStatementDatas;
    AppCompatActivity mAppCompatActivity;

    private CommonObject mCommonObject;


    public StatementAdapter(Context mContext, ArrayList<StatementData> mStatementDatas) {
        this.mContext = mContext;
        this.mStatementDatas = mStatementDatas;
        // The cast throws unless the context is an AppCompatActivity. The activity is needed for
        // the fragment manager, runOnUiThread and the toasts.
        mAppCompatActivity = (AppCompatActivity) mContext;
        mCommonObject = new CommonObject(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statement_download, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StatementData mStatementData = mStatementDatas.get(position);
        // The heading is the name and the date joined by a single space.
        holder.textHeading.setText(mStatementData.getName() + " " + mStatementData.getDate());
        holder.textHeading.setTag(mStatementData);
        holder.textHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the tag at click time, so a recycled holder always opens
                // the item it currently shows.
                StatementData mStatementData = (StatementData) v.getTag();
                openDialog(mStatementData);
            }
        });

        holder.imageDownload.setTag(mStatementData);

        holder.imageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon opens the same dialog, using the item captured when the row was bound.
                openDialog(mStatementData);
            }
        });
    }

    /**
     * Builds the PDF dialog for one statement. All view lookups and the download start happen in
     * onGetDialog, once the dialog's layout exists.
     */
    void openDialog(final StatementData mStatementData) {
        CustomReusingDialog.Builder mBuilder = new CustomReusingDialog.Builder(mAppCompatActivity, new CustomReusingDialog.OnDialogShowListener() {
            @Override
            public void onGetDialog(final Dialog mDialog, View mView) {
                try {
                    ImageView closeView = (ImageView) mView.findViewById(R.id.closeView);
                    PDFView mPdfView = (PDFView) mView.findViewById(R.id.pdfView);
                    ProgressBar progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
                    // The URL constructor throws MalformedURLException for an invalid pdf string.
                    // That case is handled at the bottom, with a toast and a close button that
                    // only dismisses.
                    URL mUrl = new URL(mStatementData.getPdf());
                    // The task is created before it runs, so the close listener below can refer to
                    // it and cancel it.
                    final AsyncTask<String, Integer, File> mAsyncTask = viewPdf(mUrl, progressBar, mPdfView);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // cancel(false) does not interrupt the download thread. AsyncTask
                            // still skips onPostExecute for a cancelled task, so the closed
                            // dialog's PDFView is never loaded.
                            if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                                mAsyncTask.cancel(false);
                            }
                            mDialog.dismiss();
                        }
                    });

                    // When offline, the dialog stays open with only the close button working, and
                    // the task is never executed.
                    if (CommonObject.checkInternet(mAppCompatActivity)) {
                        try {
                            // A task can be executed only once. Each dialog gets its own task from
                            // viewPdf, so this call runs a fresh one.
                            mAsyncTask.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mAppCompatActivity, CommonObject.getStringRes(mContext, R.string.internet_not_working), Toast.LENGTH_SHORT).show();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Toast.makeText(mAppCompatActivity, CommonObject.getStringRes(mContext, R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                    // In this failure path no task exists, so the close button only dismisses the
                    // dialog.
                    mView.findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
            }


        }).setDialogLayout(R.layout.dialog_pdf_viewer);

        CustomReusingDialog mCustomReusingDialog = CustomReusingDialog.newInstance(mBuilder);
        mCustomReusingDialog.show(mAppCompatActivity.getSupportFragmentManager(), "");
    }

    /**
     * Returns a task that has not started. Its fields keep the connection, the stream, the file
     * and the running byte count across its callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    AsyncTask<String, Integer, File> viewPdf(final URL mUrl, final ProgressBar mProgressBar, final PDFView mPdfView) {
        return new AsyncTask<String, Integer, File>() {
            URL url = null;
            HttpURLConnection urlConnection = null;
            File file = null;
            InputStream inputStream = null;
            int downloadedSize = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressBar.setVisibility(View.VISIBLE);
                // The maximum starts at 100, so the cached-file case below, which publishes 100,
                // shows a full bar.
                mProgressBar.setMax(100);
            }

            @Override
            protected File doInBackground(String... params) {
                // The file name is guessed from the URL, so any two statements whose URLs give the
                // same name share one cached file.
                String fileName = URLUtil.guessFileName(mUrl.toString(), null, null);
                File directory = new File(CommonObject.INTERNAL_PATH);
                if (!directory.exists()) {
                    directory.mkdir();
                }

                file = new File(CommonObject.INTERNAL_PATH, fileName);
                // An existing file is returned as it is, with no download and no check of its
                // contents.
                if (file.exists()) {
                    publishProgress(100);
                } else {
                    FileOutputStream fileOutput = null;
                    try {
                        if (!directory.exists()) {
                            directory.mkdir();
                        }
                        // Spaces are encoded as %20 before connecting; no other characters are
                        // changed.
                        url = new URL(mUrl.toString().replace(" ", "%20"));
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setDoOutput(false);
                        urlConnection.connect();
                        inputStream = urlConnection.getInputStream();
                        fileOutput = new FileOutputStream(file);
                        // The bar's maximum becomes the byte count, so progress is counted in
                        // bytes. For a 2048-byte file, two 1024-byte reads publish 1024 and then
                        // 2048 out of 2048. The call goes through runOnUiThread because
                        // doInBackground runs off the UI thread.
                        final int contentLength = urlConnection.getContentLength();
                        mAppCompatActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setMax(contentLength);
                            }
                        });
                        byte[] buffer = new byte[1024];
                        int bufferLength = 0;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            downloadedSize = downloadedSize + bufferLength;
                            fileOutput.write(buffer, 0, bufferLength);
                            publishProgress(downloadedSize);
                        }
                        fileOutput.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The partial file is deleted so a later open does not treat it as cached.
                        // The null return tells onPostExecute that the download failed.
                        file.delete();
                        file = null;
                    } finally {
                        // On success the stream was already closed above, and closing it again has
                        // no effect. These closes cover the paths where an exception skipped that
                        // first close.
                        if (fileOutput != null) {
                            try {
                                fileOutput.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                }
                return file;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                mProgressBar.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(File s) {
                super.onPostExecute(s);
                // A null file means the download failed, so the bar is hidden and a failed_to_load
                // toast is shown instead of rendering.
                if (s == null) {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(mAppCompatActivity, CommonObject.getStringRes(mContext, R.string.failed_to_load), Toast.LENGTH_SHORT).show();
                    return;
                }
                mPdfView.setMidZoom(500);
                mPdfView.setMinZoom(500);
                // The first page is shown, with annotations rendered. The bar is hidden once
                // PDFView reports that the document has loaded.
                mPdfView.fromFile(s)
                        .defaultPage(0)
                        .onPageChange(null)
                        .enableAnnotationRendering(true)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                mProgressBar.setProgress(100);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }) // called after document is loaded
                        .load();


            }
        };
    }

    @Override
    public int getItemCount() {
        return mStatementDatas.size();
    }

    /**
     * Looks up the heading and the download icon once per holder, so onBindViewHolder only sets
     * their text, tags and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textHeading;
        private RelativeLayout relativeFull;
        ImageView imageDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            textHeading = (TextView) itemView.findViewById(R.id.textHeading);
            relativeFull = (RelativeLayout) itemView.findViewById(R.id.relativeFull);
            imageDownload = (ImageView) itemView.findViewById(R.id.imageDownload);
        }
    }

}
