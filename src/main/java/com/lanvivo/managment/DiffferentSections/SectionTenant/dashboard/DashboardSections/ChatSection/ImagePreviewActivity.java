/*
 * Shows one image from the "imageUrl" intent extra and lets the user save it. Display goes through
 * Universal Image Loader with memory and disk caching, and the image fades in once loaded. The
 * download button starts a background task that streams the same URL to a timestamped .png under a
 * Community_Images folder in external storage while updating a horizontal progress dialog. A toast
 * then reports the saved location or an error. The file field carries the result from the
 * background step to onPostExecute and is null after any failure.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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

public class ImagePreviewActivity extends AppCompatActivity {

    ImageView imageCross, imagePreview, download_button;
    String mStringUrl;
    private File file;
    public ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Read once and used both for display and for the download.
        mStringUrl = getIntent().getStringExtra("imageUrl");
        imageCross = (ImageView) findViewById(R.id.imageCross);
        imagePreview = (ImageView) findViewById(R.id.imagePreview);

        imageCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        download_button = (ImageView) findViewById(R.id.imagedownload);
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // The loader singleton must be initialised before displayImage; here it gets the default
        // configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The view is cleared before each load and a placeholder shows while fetching; ic_stub is
        // shown on failure or for an empty URL.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub).build();
        Log.i("image_path", mStringUrl);
        download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage(ImagePreviewActivity.this, mStringUrl);
            }
        });
        showImage(imagePreview, mStringUrl);
    }

    public void showImage(final ImageView mImageView, String mUrl) {
        imageLoader.displayImage(mUrl, mImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The fade-in runs only after a successful load; the failure and cancel callbacks
                // do nothing, which leaves the fail stub from options in place.
                Animation anim = AnimationUtils.loadAnimation(ImagePreviewActivity.this,
                        R.anim.fade_in);
                mImageView.setAnimation(anim);
                anim.start();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void downloadImage(final Context context, final String mUrl) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A fixed 0 to 100 scale, because doInBackground publishes percentages.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(0);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage("Downloading");
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(String... f_url) {
                try {

                    // Images are saved under a Community_Images folder at the top of external
                    // storage.
                    String root = Environment.getExternalStorageDirectory() + "/Community_Images/";
                    URL url = new URL(mUrl);
                    // This connection only supplies the content length; the bytes are read from a
                    // separate stream opened by url.openStream().
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = conection.getContentLength();
                    Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 10240);


                    File myDir = new File(root);

                    // mkdirs also creates any missing parent folders; its result is ignored, so a
                    // folder that cannot be made surfaces as an exception when the file is opened
                    // below.
                    myDir.mkdirs();
                    // Names follow the pattern Community Img_yyyyMMdd_HHmmss.png, with second
                    // resolution, in the device's default locale.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String sFileName = "Community Img_" + timeStamp + ".png";

                    file = new File(myDir, sFileName);
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            byte data[] = new byte[1024];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // Percentage of bytes received; total is a long, so total*100 does
                                // not overflow on large files. For example, a length of 4096 after
                                // two 1024-byte reads gives 2048*100/4096 = 50. If the length is
                                // unknown (-1) or zero, progress stays 0.
                                int progress = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;
                                out.write(data, 0, count);
                                publishProgress(progress);
                            }

                            // finally closes the output even if a write throws; the catches below
                            // then set file to null so onPostExecute reports an error.
                            out.flush();
                        } finally {
                            out.close();
                        }

                    } catch (FileNotFoundException e) {

                        e.printStackTrace();
                        file = null;

                    } catch (IOException e) {

                        e.printStackTrace();
                        file = null;

                    } catch (Exception e) {

                        System.out.println("Exception is" + e);
                        file = null;

                    }
                    // Reached after the inner try whether the copy succeeded or its exceptions
                    // were caught there.
                    input.close();


                } catch (Exception e) {
                    System.out.println("Ex" + e);
                    file = null;
                }
                // The return value is always null; the outcome travels in the file field instead.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                Log.i("progress_down", "" + values);
                // One value is published per chunk, and only the first element is applied.
                mProgressDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(String file_url) {
                // Runs on the main thread after the background step has finished with file, so
                // reading the field here follows its last write.
                mProgressDialog.dismiss();
                try {

                    // The location is built from file, which doInBackground sets to null after any
                    // failure; exceptions here show an error toast instead of the location.
                    Uri path = Uri.fromFile(file);

                    Log.i("path of image ", path.toString());

                    Toast.makeText(context, "Image has been downloaded.\nImage location: " + path, Toast.LENGTH_SHORT).show();

                } catch (NullPointerException e) {
                    Toast.makeText(context, "Error in downloading the image", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, "Error Occured", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
