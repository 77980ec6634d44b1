/*
 * Runs a community chat screen inside CommunityContainerActivity. Messages live under the Firebase
 * Realtime Database node named by the stored "dvID" preference and are listed by
 * CommunityChatAdapter in a RecyclerView. Each outgoing text or image is pushed to that node and
 * its text is also posted to a web endpoint through AsynchronousTask. Text goes through
 * sendMessageButtonPressed, which builds a Chat either as a plain message or, when the activity's
 * isReplying flag is set, as a reply that carries the fields requestFocusOnReplyEditText captured
 * from the chosen message. Images from the camera or gallery return through onActivityResult, are
 * compressed and uploaded to Firebase Storage off the main thread, and their download URL is then
 * stored as an attachment Chat. Reply state is shared with the host activity through its
 * isReplying, position and title fields.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.adapter.CommunityChatAdapter;
import com.lanvivo.managment.MyFirebaseMessagingService;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Lifecycle order matters here: onAttach raises the chat flag, onCreate builds the image-sending
 * dialog from the activity, and onCreateView wires the views, the adapter and mStorageReference,
 * which the later click and result callbacks all depend on.
 */
public class CommunityChatFragment extends Fragment {

    /**
     * Request type checked by getOutputMediaFile; only this value makes that method return a file
     * rather than null.
     */
    final int MEDIA_TYPE_IMAGE = 5;
    public static final String URL_STORAGE_REFERENCE = "gs://YOUR_PROJECT_ID.appspot.com";
    /**
     * Static, so it is computed once when the class is first loaded and reads
     * CommonObject.preferences at that moment. The preferences must already be initialized, and a
     * later change to "tid" in the same process is not reflected. With no stored tid the folder is
     * just "images/".
     */
    public static final String FOLDER_STORAGE_IMG = "images/" + CommonObject.preferences.getString("tid", "");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here and cleared in onDetach, so the messaging service's static flag is true only
        // while this fragment is attached to an activity.
        MyFirebaseMessagingService.isChatSectionOn = true;
    }

    private DisplayImageOptions options;


    FirebaseStorage storage = FirebaseStorage.getInstance();

    /**
     * A 12-hour clock with AM/PM marker in the default locale; it produces the short text stored
     * in each Chat's time field, while the date field holds epoch milliseconds.
     */
    DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
    Date dateobj = new Date();

    CommonObject mCommonObject = new CommonObject();

    ACProgressFlower mAcProgressFlower;

    /**
     * Bound to the looper of the thread that constructs the fragment; sendFileFirebase posts the
     * server notification through it.
     */
    Handler mHandler = new Handler();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after onAttach, so getActivity() is non-null here. This one dialog is
        // shown and dismissed by every sendImageFile call.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),getString(R.string.sending_image));
    }

    public CommunityChatAdapter firebaseAdapter;
    public DatabaseReference mDatabaseReference;

    private RecyclerView recyclerViewList;
    private ImageView send_button;
    ImageView cameraView;

    ImageView galleryView;

    LinearLayoutManager linearLayoutManager;

    public EditText editMessage;

    CommunityContainerActivity activity;

    public ImageLoader imageLoader;

    private View mRelative;

    private Calendar alarm;

    public LinearLayout reply_temp_layout;
    TextView reply_to_message_textview, reply_to_username_textview, reply_to_time_textview;

    private ImageView reply_cancel_cross;

    private LinearLayout reply_attachment_temp_layout;
    private ImageView reply_to_attachment_imageview;

    /**
     * Empty when no reply is pending, and "text" or "attachment" once requestFocusOnReplyEditText
     * has run; sendMessageButtonPressed picks its reply branch from this value.
     */
    public String reply_to_type = "";
    private String reply_to_time = "", reply_to_username = "", reply_to_ImageURL = "",reply_to_message = "";
    /**
     * Kept until the next reply overwrites it; every text Chat, reply or not, copies it into its
     * messageID.
     */
    private int reply_to_position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.community_chatroom, container, false);

        // Root of the database; the chat node itself is the child named by the "dvID" preference,
        // both here and in every write below.
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        mRelative = getActivity().findViewById(R.id.mRelativeLayout);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // The host must be a CommunityContainerActivity, or this cast throws ClassCastException;
        // its chatType string resource, title view, back image and reply flags are used
        // throughout.
        activity = (CommunityContainerActivity) getActivity();

        activity.txt_center.setText(getString(activity.chatType));

        // Keeps the keyboard hidden when the screen opens and resizes the window when it does
        // appear, so the input row stays above it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Display image from server in ImageView
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();

        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(activity.chatType));

        //reset to main chatroom area cross button press listener
        reply_cancel_cross = (ImageView) rootView.findViewById(R.id.reply_cancel_cross);
        send_button = (ImageView) rootView.findViewById(R.id.send_button);
        cameraView = (ImageView) rootView.findViewById(R.id.cameraView);
        reply_temp_layout = (LinearLayout) rootView.findViewById(R.id.chat_reply_layout);
        reply_to_message_textview = (TextView) rootView.findViewById(R.id.reply_to_message);
        reply_to_username_textview = (TextView) rootView.findViewById(R.id.reply_to_username);
        reply_to_time_textview = (TextView) rootView.findViewById(R.id.reply_to_time);

        reply_attachment_temp_layout = (LinearLayout) rootView.findViewById(R.id.reply_attachment_temp_layout);
        reply_to_attachment_imageview = (ImageView) rootView.findViewById(R.id.reply_to_attachment_imageview);

        galleryView = (ImageView) rootView.findViewById(R.id.galleryView);

        recyclerViewList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        editMessage = (EditText) rootView.findViewById(R.id.editMessage);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Uploaded images go under images/<tid> in the bucket; sendFileFirebase adds a time-based
        // file name below this folder.
        mStorageReference = storage.getReferenceFromUrl(URL_STORAGE_REFERENCE).child(FOLDER_STORAGE_IMG);

        // The adapter is handed the dvID node, the host activity, the tenant id and the list view;
        // the same node is the write target for every message sent from this screen.
        firebaseAdapter = new CommunityChatAdapter(
                mDatabaseReference.child(CommonObject.preferences.getString("dvID","")),
                activity,
                CommonObject.preferences.getString("tid", ""),
                recyclerViewList);

        firebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Example: with 10 items after an insert at positionStart 9, the second test needs
                // 9 >= 9 and the last fully visible row to be 8, so the list follows the new
                // message. If the user has scrolled up to row 5 it stays put. A value of -1 means
                // no row is fully laid out yet, so the list always jumps.
                int friendlyMessageCount = firebaseAdapter.getItemCount();
                int lastVisiblePosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the
                // user is at the bottom of the list, scroll to the bottom
                // of the list to show the newly added message.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (friendlyMessageCount - 1) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    recyclerViewList.scrollToPosition(positionStart);
                }
            }
        });

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageButtonPressed();
            }
        });

        reply_cancel_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling a reply restores the plain title, clears the shared isReplying flag,
                // hides the reply preview and resets the activity's position to -1. It then
                // re-binds every row so the list reflects the cleared state.
                activity.txt_center.setText(getString(activity.chatType));
                activity.isReplying = false;
                reply_temp_layout.setVisibility(View.GONE);
                activity.position = -1;
                firebaseAdapter.notifyDataSetChanged();
            }
        });

        recyclerViewList.setLayoutManager(linearLayoutManager);
        // Fills the list from the bottom, so a short chat sits next to the input box and new rows
        // appear at the end.
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewList.setAdapter(firebaseAdapter);




        editMessage = (EditText) rootView.findViewById(R.id.editMessage);

        //call the method if the done action is pressed on the soft keyboard
        editMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // The keyboard's Done action sends exactly as the send button does; other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessageButtonPressed();
                    handled = false;
                }
                return handled;
            }
        });

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGallery();
            }
        });
        return rootView;
    }

    /**
     * Validates connectivity and input, builds one Chat from the text and the pending reply state,
     * pushes it to the dvID node, then posts the same text to the server. Reply fields are cleared
     * afterwards so the next message starts plain.
     */
    private void sendMessageButtonPressed() {
        if (CommonObject.checkInternet(getActivity())) {
            // Whitespace-only input is ignored without any message or alert, and the box keeps its
            // content.
            if (editMessage.getText().toString().trim().length() != 0) {

                activity.txt_center.setText(getString(activity.chatType));
                activity.Img_back.setImageResource(R.drawable.back_arrow_new);

                if (activity.isReplying) {
                    // Each field is set to its own current value, so getTimeInMillis still returns
                    // the instant of getInstance(); the Chat date is that number as a decimal
                    // string, which ConvertMilliSecondsToFormattedDate later parses.
                    alarm = Calendar.getInstance();
                    alarm.set(Calendar.YEAR, alarm.get(Calendar.YEAR));
                    alarm.set(Calendar.MONTH, alarm.get(Calendar.MONTH));
                    alarm.set(Calendar.DAY_OF_MONTH, alarm.get(Calendar.DAY_OF_MONTH));
                    alarm.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
                    alarm.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
                    alarm.set(Calendar.SECOND, alarm.get(Calendar.SECOND));

                    // An attachment reply leaves replyToMessage empty and relies on
                    // reply_to_ImageURL for the preview, while the text branch below stores the
                    // quoted message. If reply_to_type is neither value, nothing is written and
                    // the text stays in the box.
                    if (reply_to_type.equals("attachment")) {
                        Chat mChat = new Chat();

                        mChat.setBlock(CommonObject.preferences.getString("blockName", ""));
                        mChat.setDate("" + alarm.getTimeInMillis());
                        mChat.setImage("");
                        mChat.setMessageID("" + reply_to_position);
                        mChat.setMessage(editMessage.getText().toString().trim());
                        mChat.setOwner(CommonObject.preferences.getString("owner_name", ""));
                        mChat.setReplyToMessage("");
                        mChat.setReplyToTime(reply_to_time);
                        mChat.setReplyToType("attachment");
                        mChat.setReplyToImageURl(reply_to_ImageURL);
                        mChat.setReplyToUserName(reply_to_username);
                        mChat.setTenant_id(CommonObject.preferences.getString("tid", ""));
                        mChat.setTime("" + dateFormat.format(new Date().getTime()));
                        mChat.setType("reply");
                        // The reply preview and the shared flag are reset before the write, so the
                        // next message is plain even if the push fails.
                        reply_temp_layout.setVisibility(View.GONE);
                        activity.isReplying = false;
                        // push() creates a new child with a unique, time-ordered key, so messages
                        // never overwrite one another and the adapter's order follows send order.
                        mDatabaseReference.child(CommonObject.preferences.getString("dvID","")).push().setValue(mChat);

                        editMessage.setText("");

                        hideSoftKeyboard();
                        // The server is notified after the local write; the two are independent,
                        // so a failed post leaves the database entry in place.
                        sendMessage(mChat.getMessage());
                    } else if (reply_to_type.equals("text")) {


                        Chat mChat = new Chat();

                        mChat.setBlock(CommonObject.preferences.getString("blockName", ""));
                        mChat.setDate("" + alarm.getTimeInMillis());
                        mChat.setImage("");
                        mChat.setMessageID("" + reply_to_position);
                        mChat.setMessage(editMessage.getText().toString().trim());
                        mChat.setOwner(CommonObject.preferences.getString("owner_name", ""));
                        mChat.setReplyToMessage(reply_to_message);
                        mChat.setReplyToTime(reply_to_time);
                        mChat.setReplyToType("text");
                        mChat.setReplyToImageURl(reply_to_ImageURL);
                        mChat.setReplyToUserName(reply_to_username);
                        mChat.setTenant_id(CommonObject.preferences.getString("tid", ""));
                        mChat.setTime("" + dateFormat.format(new Date().getTime()));
                        mChat.setType("reply");
                        reply_temp_layout.setVisibility(View.GONE);
                        activity.isReplying = false;
                        mDatabaseReference.child(CommonObject.preferences.getString("dvID", "")).push().setValue(mChat);

                        editMessage.setText("");

                        hideSoftKeyboard();
                        sendMessage(mChat.getMessage());

                    }
                } else {
                    // A plain message has type "message" and empty reply fields; the same
                    // timestamp steps as the reply path give its date.
                    alarm = Calendar.getInstance();
                    alarm.set(Calendar.YEAR, alarm.get(Calendar.YEAR));
                    alarm.set(Calendar.MONTH, alarm.get(Calendar.MONTH));
                    alarm.set(Calendar.DAY_OF_MONTH, alarm.get(Calendar.DAY_OF_MONTH));
                    alarm.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
                    alarm.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
                    alarm.set(Calendar.SECOND, alarm.get(Calendar.SECOND));


                    Chat mChat = new Chat();

                    mChat.setBlock(CommonObject.preferences.getString("blockName",""));
                    mChat.setDate(""+alarm.getTimeInMillis());
                    mChat.setImage("");
                    mChat.setMessageID("" + reply_to_position);
                    mChat.setMessage(editMessage.getText().toString().trim());
                    mChat.setOwner(CommonObject.preferences.getString("owner_name",""));
                    mChat.setReplyToMessage("");
                    mChat.setReplyToTime("");
                    mChat.setReplyToType("");
                    mChat.setReplyToImageURl("");
                    mChat.setReplyToUserName("");
                    mChat.setTenant_id(CommonObject.preferences.getString("tid",""));
                    mChat.setTime(""+dateFormat.format(new Date().getTime()));
                    mChat.setType("message");
                    mDatabaseReference.child(CommonObject.preferences.getString("dvID","")).push().setValue(mChat);

                    editMessage.setText("");

                    hideSoftKeyboard();
                    sendMessage(mChat.getMessage());
                }
                // Runs after any non-empty send attempt, including the case where neither reply
                // branch matched, so stale reply data never leaks into the next message.
                reply_to_message = "";
                reply_to_type = "";
                reply_to_time = "";
                reply_to_username = "";
                reply_to_ImageURL = "";
            }
        } else {
            // Offline: nothing is written and the typed text is kept so it can be sent later.
            CommonObject.displayAlert(getActivity(), mRelative, getString(R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    @Override
    public void onDetach() {
        MyFirebaseMessagingService.isChatSectionOn = false;
        super.onDetach();
    }

    private String filePaths;

    private File image;

    /**
     * Opens the camera with a file target prepared in advance, so the full image is written to
     * that file and onActivityResult only needs the path stored in filePaths.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to handle image capture, the method does nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {
                // Clears any flags on the intent before it is launched.
                takePictureIntent.setFlags(0);
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority is declared for the app and covers the file's directory.
                Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.vadevelopment.Questmanagement.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The result comes back to this fragment's onActivityResult under
                // REQUEST_IMAGE_CAPTURE.
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Builds a name such as JPEG_<yyyyMMdd_HHmmss>_.jpg in the Management folder on external
     * storage. As a side effect it stores the path in filePaths, which the camera result handler
     * reads back.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = null;
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Management/";
            storageDir = new File(dir);
            // mkdir's result is not checked and it creates only the last folder; if it fails, the
            // camera is still handed a path in a missing directory.
            storageDir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        image = new File(storageDir, imageFileName + ".jpg");
        filePaths = image.getAbsolutePath();


        return image;
    }


    /**
     * returning image
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }


    @SuppressLint("SimpleDateFormat")
    private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(CommonObject.INTERNAL_PATH);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("tag", "Oops! Failed create "
                        + CommonObject.INTERNAL_PATH + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        }
        return mediaFile;
    }

    /**
     * Lets the user pick any image through a chooser; the choice returns to onActivityResult under
     * IMAGE_GALLERY_22_LOGO.
     */
    public void gotoGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                IMAGE_GALLERY_22_LOGO);
    }

    /**
     * Hides the keyboard only when some view has focus, using that view's window token; with
     * nothing focused it does nothing.
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            assert inputMethodManager != null;
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera and gallery
     * results apart by these values.
     */
    final int REQUEST_IMAGE_CAPTURE = 100;
    protected static final int IMAGE_GALLERY_22_LOGO = 5;
    StorageReference mStorageReference;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; a cancelled capture or pick falls to the superclass
        // and nothing is uploaded.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            Log.e("capture", String.valueOf(filePaths));
            // filePaths is set only by createImageFile on this instance; if it is empty nothing is
            // uploaded.
            if (!TextUtils.isEmpty(filePaths)) {
                final File mFile = new File(filePaths);
                sendImageFile(mStorageReference,mFile);
            }
        } else if (requestCode == IMAGE_GALLERY_22_LOGO && resultCode == Activity.RESULT_OK) {
            // The picked content Uri is turned into a filesystem path by the CommonObject helper
            // before compression, because sendImageFile works on a File.
            String path = CommonObject.getRealPathFromURI_API11to18(getActivity(), data.getData());
            final File mFile = new File(path);
            sendImageFile(mStorageReference,mFile);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    //For uri to file selection for gallery
    public String getPath(Uri uri) {
        // try to retrieve the image from the media store first
        // this will only work for images selected from gallery
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks the media store for the DATA column of the Uri; if the resolver returns no cursor,
        // the Uri's own path is used instead.
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        String path;

        if (cursor == null) {
            path = uri.getPath();

        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }

    @SuppressLint("StaticFieldLeak")
    public void sendImageFile(final StorageReference storageReference, final File file){

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // compressImage returns a path string, and the compressed file at that path is
                // what gets uploaded rather than the original.
                File downgradeImage = new File(mCommonObject.compressImage(getActivity(),file.getAbsolutePath()));
                sendFileFirebase(storageReference, downgradeImage);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The dismiss is guarded so a dialog already closed elsewhere is left alone.
                if(mAcProgressFlower.isShowing()){
                    mAcProgressFlower.dismiss();
                }
            }
        }.execute();
    }

    /**
     * Uploads the file under a time-based name and, on success, records an attachment Chat holding
     * the download URL, then posts that URL to the server.
     */
    private void sendFileFirebase(StorageReference storageReference, File file) {
        if (storageReference != null) {
            // android.text.format.DateFormat with "hh" gives a 12-hour hour with no AM/PM, e.g.
            // 2-digit hour, minutes and seconds after the date, then "_gallery" is appended.
            String name = android.text.format.DateFormat.format("yyyy-MM-dd_hhmmss", new Date()).toString();
            final StorageReference imageGalleryRef = storageReference.child(name + "_gallery");

            UploadTask uploadTask = imageGalleryRef.putFile(Uri.fromFile(file));

            // A failed upload is only logged: no Chat is written and the user sees no alert.
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    // The download URL from the finished snapshot is both the Chat image field and
                    // the text later sent to the server.
                    final Uri downloadUrl = taskSnapshot.getDownloadUrl();

                    alarm = Calendar.getInstance();
                    alarm.set(Calendar.YEAR, alarm.get(Calendar.YEAR));
                    alarm.set(Calendar.MONTH, alarm.get(Calendar.MONTH));
                    alarm.set(Calendar.DAY_OF_MONTH, alarm.get(Calendar.DAY_OF_MONTH));
                    alarm.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
                    alarm.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
                    alarm.set(Calendar.SECOND, alarm.get(Calendar.SECOND));

                    Chat mChat = new Chat();

                    mChat.setBlock(CommonObject.preferences.getString("blockName",""));
                    mChat.setDate("" + alarm.getTimeInMillis());
                    mChat.setImage(downloadUrl.toString());
                    mChat.setMessage("");
                    mChat.setOwner(CommonObject.preferences.getString("owner_name",""));
                    mChat.setReplyToMessage("");
                    mChat.setReplyToTime("");
                    mChat.setReplyToType("text");
                    mChat.setReplyToImageURl("");
                    mChat.setReplyToUserName("");
                    mChat.setTenant_id(CommonObject.preferences.getString("tid",""));
                    mChat.setTime(""+dateFormat.format(new Date().getTime()));
                    // Type "attachment" with an empty message marks this row as an image; the
                    // adapter and requestFocusOnReplyEditText recognise it by the non-empty image
                    // field.
                    mChat.setType("attachment");

                    mDatabaseReference.child(CommonObject.preferences.getString("dvID","")).push().setValue(mChat);

                    // The database entry above is written regardless; only the server post is
                    // skipped once the fragment has lost its activity.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The server receives the download URL as the message text, while the
                            // chat is still open.
                            if (getActivity() != null) {
                                sendMessage(downloadUrl.toString());
                            }
                        }
                    });

                }
            });
        } else {
            // A null storage reference means onCreateView has not set mStorageReference, so the
            // user sees a generic error and nothing is uploaded.
            CommonObject.displayAlert(getActivity(), mRelative, "Error",Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private FormBody.Builder builder;


    /**
     * Posts tid, dv_id and the message text as a form body to the community message endpoint
     * through AsynchronousTask; if the device is offline, only an alert is shown.
     */
    public void sendMessage(String message) {
        if (CommonObject.checkInternet(getActivity())) {
            // This local dialog, labelled "Sending", is separate from the image dialog field of
            // the same name and is handed to AsynchronousTask.
            ACProgressFlower mAcProgressFlower = CommonObject.loadingDialog(getActivity(), "Sending");

            builder = new FormBody.Builder();

            // The FormBody from build() is discarded; the builder itself is what AsynchronousTask
            // receives.
            builder.add("tid", CommonObject.preferences.getString("tid", ""))
                    .add("dv_id", CommonObject.preferences.getString("dvID",""))
                    .add("message", message)
                    .build();


            new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                    try {
                        // Only a "message" value of "success" is logged; any other value, or a
                        // missing key, ends silently, the latter through the catch.
                        if (mJsonObject.getString("message").equals("success")) {
                            Log.e("success", "success");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTaskWithError(Exception e) {
                    e.printStackTrace();
                }
            }, "https://api.example/management/api/community/message.php?", builder, mAcProgressFlower).execute();
        } else {
            CommonObject.displayAlert(getActivity(), mRelative, getString(R.string.plz_check_ur_network_settings),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Enters reply mode for the selected Chat: it sets the shared isReplying flag, copies the
     * target's date, block, image and message into the reply fields, and fills the preview bar.
     * sendMessageButtonPressed later reads those fields.
     */
    public void requestFocusOnReplyEditText(Chat selected, int reply_to_position){

        editMessage.requestFocus();
        editMessage.setFocusableInTouchMode(true);

        activity.isReplying = true;
        this.reply_to_position = reply_to_position;

        // The selected Chat's date must be an epoch-millisecond string, as every Chat built here
        // stores, or the parse throws NumberFormatException.
        reply_to_time = ConvertMilliSecondsToFormattedDate(selected.getDate());
        reply_to_username = selected.getBlock();
        reply_to_ImageURL = selected.getImage();
        reply_to_message = selected.getMessage();

        reply_to_time_textview.setText(ConvertMilliSecondsToFormattedDate(selected.getDate()));
        reply_temp_layout.setVisibility(View.VISIBLE);

        // The R.string.you label is shown when the target's block equals this user's stored
        // blockName.
        if(selected.getBlock().equals(CommonObject.preferences.getString("blockName","")))
            reply_to_username_textview.setText(R.string.you);
        else
            reply_to_username_textview.setText(reply_to_username);

        // An empty image field marks a text message, so the preview shows the quoted text.
        // Otherwise it shows a thumbnail of the attachment and reply_to_type becomes "attachment".
        if(selected.getImage().equals("")) {

            reply_attachment_temp_layout.setVisibility(View.GONE);
            reply_to_message_textview.setVisibility(View.VISIBLE);
            reply_to_message_textview.setText(reply_to_message);

            reply_to_type = "text";
        }else{
            reply_to_type = "attachment";

            showImage(reply_to_attachment_imageview, reply_to_ImageURL);

            reply_attachment_temp_layout.setVisibility(View.VISIBLE);
            reply_to_message_textview.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the URL into the view with the shared cache and placeholder options, playing a fade-in
     * once the bitmap has arrived; start, failure and cancel do nothing beyond the placeholders in
     * options.
     */
    public void showImage(final ImageView mImageView, String mUrl) {

        imageLoader.displayImage(mUrl,
                mImageView,
                options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                        mImageView.setAnimation(anim);
                        anim.start();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

    }

    /**
     * Fixed to Locale.US, so month names and the AM/PM marker come out in English whatever the
     * device language, e.g. two-digit day, three-letter month, four-digit year, then a 12-hour
     * time.
     */
    private static DateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US);
    public static String ConvertMilliSecondsToFormattedDate(String milliSeconds){

        Calendar calendar = Calendar.getInstance();
        // A non-numeric or empty string makes Long.parseLong throw NumberFormatException; the
        // value is then shown in the device's default time zone.
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));

        return simpleDateFormat.format(calendar.getTime());

    }
}
