/*
 * Shows one progress bar per file. The first time each file is bound, it queues a task that adds
 * that file as an upload part to the shared MultipartBody.Builder. progressMap keeps each file's
 * last reported percentage so that recycled rows can redraw it, and each bar's tag tells a task
 * whether the bar still shows its file. Updates reach a bar through a Handler, two seconds after
 * each report.
 */
package com.lanvivo.managment.utility;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.james.Questmanagement.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MultipartBody;

/**
 * Custom class for the Uploading for the self defect detail
 */
public class UploaderAdapter extends BaseAdapter {

    private final ArrayList<File> fileList;
    private Context ctx;
    LayoutInflater inflaterft;
    View convrtview;
    MultipartBody.Builder mMultiBuilder;

    Handler handler = new Handler();

    ExecutorService executor1;

    private final Map<File, Integer> progressMap = new ConcurrentHashMap<>();

    public UploaderAdapter(Context c, ArrayList<File> fileListvar, MultipartBody.Builder multiBuilder) {
        ctx = c;
        fileList = fileListvar;
        inflaterft = LayoutInflater.from(ctx);
        mMultiBuilder = multiBuilder;


    }

    @Override
    public int getCount() {
        return fileList.size();
    }


    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convrtview = convertView;
        ViewHolder viobj;
        if (convrtview == null) { //if no record
            viobj = new ViewHolder();

            // Created lazily with one thread per file; getView is only called when there is at
            // least one row, so the size is above zero here.
            if (executor1 == null) {
                executor1 = Executors.newFixedThreadPool(fileList.size());
            }

            convrtview = inflaterft.inflate(R.layout.executorbar, null);

            viobj.fileProgrsbar = (ProgressBar) convrtview.findViewById(R.id.progressDownloader);

            convrtview.setTag(viobj);

        } else {
            viobj = (ViewHolder) convrtview.getTag();
        }
        File file = fileList.get(position);
        // Tagging the bar with its current file lets a task notice when this row has been recycled
        // for another file.
        viobj.fileProgrsbar.setTag(file);
        Integer progress = progressMap.get(file);
        // A null entry means this file has never been bound. It is set to 0 before the task is
        // submitted, so later binds reuse the stored value instead of starting a second task.
        if (progress == null) {
            progressMap.put(file, 0);
            Thread t1 = new Thread(new Downloadingbar(viobj.fileProgrsbar, file));
            executor1.submit(t1);
        } else {
            viobj.fileProgrsbar.setProgress(progress);
        }
        return convrtview;
    }


    public static class ViewHolder {
        public ProgressBar fileProgrsbar;
    }


    private void updatebar(final ProgressBar pb, final int sPb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra thread only posts to handler, so the bar changes on the handler's
                // thread after 2000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.setProgress(sPb);
                    }
                }, 2000);

            }
        }).start();
    }


    public class Downloadingbar implements Runnable {
        int count;
        ProgressBar pb;
        File mFile;

        public Downloadingbar(ProgressBar pb, File file) {
            this.pb = pb;
            this.pb.setProgress(0);
            this.mFile = file;
        }

        @Override
        public void run() {
            mMultiBuilder.addPart(new UploadRequestBody(mFile, "image/*", new UploadRequestBody.ProgressListener() {
                @Override
                public void transferred(long num, long size) {

                    // Example: num 512 of size 2048 gives 0.25 * 100 = 25; the float cast stops
                    // integer division from turning every partial value into 0.
                    Long percentage_used = (long) ((num / (float) size) * 100);
                    Log.e("% ", "" + percentage_used);
                    progressMap.put(mFile, percentage_used.intValue());
                    // The identity check skips a bar that now shows another file, but the
                    // percentage is still stored for this file.
                    if (pb.getTag() == mFile) {
                        updatebar(pb, percentage_used.intValue());
                    }

                }
            })).build();

        }
    }
}
