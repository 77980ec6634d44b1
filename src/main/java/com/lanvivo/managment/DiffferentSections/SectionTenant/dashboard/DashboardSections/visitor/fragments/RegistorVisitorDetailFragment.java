/*
 * Shows a registered visitor's details with a QR code for the visit, and lets the tenant share the
 * screen as a JPEG. onCreate fixes today's date as yyyyMMdd. onStart fills the text views from the
 * VisitorData parcelable under the data argument. onResume then builds the QR code from the
 * visitor's v_id and that date on a background task. The bitmap is stored in qrBitmap and shown
 * through a Handler message. The Done button captures rootView to a JPEG in the public Pictures
 * directory and opens a share chooser through a FileProvider URI, but only once qrBitmap is set.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.VisitorData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.james.Questmanagement.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegistorVisitorDetailFragment extends Fragment {

    private View rootView;
    private View linearScreenShot;
    private TextView textViewDone;
    private ImageView img_Add;
    private ImageView imageBarCode;
    /**
     * Written on the background thread in makeQrCode and read on the main thread by the handler
     * and the Done button. Null means the code is not ready yet or encoding failed.
     */
    private Bitmap qrBitmap;
    private VisitorData mVisitorData;
    private View mViewLayout;
    private TextView txt_center;
    private ACProgressFlower mAcProgressFlower;
    ProgressBar flowerProgress;

    TextView textBlock, textName, textIdNumber, textCarPlate, textVisitorCount, textDate, textVisitingTime, textNoOfVisit;

    /**
     * Formatted once in onCreate. A fragment that stays alive past midnight still encodes the day
     * it was created.
     */
    String currentDate;
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    String QRcode;

    public RegistorVisitorDetailFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Date date = new Date();
        currentDate = dateFormat.format(date);
        Log.e("currentDate>>", currentDate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.visitorregisterdetail, container, false);
        linearScreenShot = rootView.findViewById(R.id.linearScreenShot);

        imageBarCode = rootView.findViewById(R.id.imageBarCode);
        textViewDone = rootView.findViewById(R.id.textViewDone);
        textBlock = rootView.findViewById(R.id.textBlock);
        textName = rootView.findViewById(R.id.textName);
        textIdNumber = rootView.findViewById(R.id.textIdNumber);
        textCarPlate = rootView.findViewById(R.id.textCarPlate);
        textVisitorCount = rootView.findViewById(R.id.textVisitorCount);
        textNoOfVisit = rootView.findViewById(R.id.textNoOfVisit);
        textDate = rootView.findViewById(R.id.textDate);
        textVisitingTime = rootView.findViewById(R.id.textVisitingTime);
        textNoOfVisit.setText(getResources().getString(R.string.numberOfVisitors));
        // The title and the alert anchor belong to the host activity's layout, not to this
        // fragment's, so they are looked up there.
        txt_center = getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.visitorDetail));
        mViewLayout = getActivity().findViewById(R.id.mRelativeLayout);
        flowerProgress = rootView.findViewById(R.id.flowerProgress);
        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means the QR task has not finished or encoding failed. Capturing now would
                // share the screen without the code.
                if (qrBitmap != null) {
                    takeScreenShot();
                } else {
                    CommonObject.displayAlert(getActivity(), mViewLayout, getResources().getString(R.string.please_wait_for_QR_code), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

            }
        });

        return rootView;
    }

    /**
     * Builds a path of the form JPEG_<yyyyMMdd_HHmmss>_.jpg in the public Pictures directory. It
     * only names the file; the caller's FileOutputStream creates it. If the directory lookup
     * throws, storageDir stays null and new File(null, name) treats the name alone as the path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;

        try {
            storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        File image = new File(storageDir,imageFileName + ".jpg");

        return image;
    }

    private void takeScreenShot() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        // Any failure in capturing, creating the file, writing or sharing ends in the catch below,
        // which shows a generic alert. Because the catch takes Throwable, errors are caught as
        // well as exceptions.
        try {
            // create bitmap screen capture
            View v1 = rootView;
            // The drawing cache must be on for getDrawingCache to return the rendered view. It is
            // switched off again once the bitmap has been made.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = createImageFile();

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 is the top of the 0 to 100 range that compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (Throwable e) {
            e.printStackTrace();
            CommonObject.displayAlert(getActivity(), mViewLayout, getResources().getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority must match a FileProvider declared for the app, and the file's directory
        // must be among that provider's paths. Otherwise getUriForFile throws
        // IllegalArgumentException, which reaches the catch in takeScreenShot.
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app that receives the image read the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "Share images to.."));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so mVisitorData is set before makeQrCode reads its v_id.
        mVisitorData = getArguments().getParcelable("data");
        textBlock.setText(mVisitorData.getBlock());
        textName.setText(mVisitorData.getName());
        textIdNumber.setText(mVisitorData.getId_number());
        textVisitorCount.setText(mVisitorData.getPax());
        textDate.setText(mVisitorData.getDate());
        textVisitingTime.setText(mVisitorData.getTime());
        textCarPlate.setText(mVisitorData.getCar_plate());

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getActivity().getApplicationContext();

            // A new dialog is made on every resume, and makeQrCode runs again, so each return to
            // the screen regenerates the QR code.
            mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
            makeQrCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void makeQrCode() {

        new AsyncTask<String, Void, Boolean>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                mAcProgressFlower.show();

            }

            @Override
            protected Boolean doInBackground(String... params) {
                // The payload is abc_, then the visitor's v_id, an underscore, the yyyyMMdd date
                // and _abc. For example, v_id 42 gives abc_42_<date>_abc.
                QRcode = "abc_" + mVisitorData.getV_id() + "_" + currentDate + "_abc";


                try {

                    // Cleared first so that a WriterException, which skips the assignment below,
                    // leaves it null instead of holding an older bitmap.
                    qrBitmap = null;
                    qrBitmap = encodeAsBitmap(QRcode);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                // Returns true on every path, so the handler always sets qrBitmap as it stands.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                mAcProgressFlower.dismiss();
                // The image update is sent to the Handler as a message. The handler belongs to the
                // main thread's looper, so handleMessage runs there after this method returns.
                threadMsg(aBoolean);
            }


        }.execute();

    }

    /**
     * Created when the fragment is constructed, so it is bound to the looper of the thread that
     * built the fragment.
     */
    final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            boolean val = msg.getData().getBoolean("message");

            if (val) {
                imageBarCode.setImageBitmap(qrBitmap);
            }
            // The inline progress bar is hidden whatever the flag says.
            flowerProgress.setVisibility(View.GONE);

        }

    };

    private void threadMsg(boolean msg) {
        Message msgObj = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putBoolean("message", msg);
        msgObj.setData(b);
        handler.sendMessage(msgObj);
    }

    /**
     * Encodes str as a 500 by 500 QR BitMatrix and maps each module to a black or white pixel.
     * Pixels are stored row by row, with pixel (x, y) at index y*w + x. Returns null if zxing
     * rejects the arguments. A WriterException is passed on to the caller.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {

        BitMatrix result;
        Bitmap bitmap = null;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Start of row y in the flat array. For w = 500, row 3 begins at index 1500.
            final int offset = y * w;
            for (int x = 0; x < w; x++) {
                try {
                    pixels[offset + x] = result.get(x, y) ? getResources()
                            .getColor(android.R.color.black)
                            : getResources().getColor(android.R.color.white);
                } catch (Exception e) {
                    break;
                }
            }
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stride is the row length in pixels, given here as the requested width of 500.
        bitmap.setPixels(pixels, 0, 500, 0, 0, w, h);
        return bitmap;
    }
}
