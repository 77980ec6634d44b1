/*
 * Transparent activity that can show over the lock screen and exists only to present one
 * notification dialog. onCreate reads a "bundle" extra and, by its "type" string, builds either a
 * visitor dialog or a security dialog. In the visitor dialog, View opens the visitor approval
 * screen and Reject posts a reply to the server. The security dialog has a single button. Both
 * inflate the same layout, keep the AlertDialog in a field their click handlers cancel, and reset
 * the matching NotificationStrings state once shown. The activity finishes itself only when the
 * reject request completes or fails.
 */
package com.lanvivo.managment.notificationutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.security.SecurityContainerActivity;
import com.lanvivo.managment.notificationutil.visitorapproval.ContainerActivity;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONObject;

public class TransParentNotificationActivity extends AppCompatActivity {

    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    View mView;
    LayoutInflater inflater;
    ACProgressFlower mAcProgressFlower;
    /**
     * Extras from the launching intent; the security dialog's button reads the visitor id from it
     * again on click.
     */
    Bundle mBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // A transparent background with the dim flag cleared leaves only the dialog visible over
        // the previous screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // Lets the dialog appear over the lock screen and wakes the display when a notification
        // launches this activity.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);


        setContentView(R.layout.activity_transparent);

        // The intent must carry a "bundle" extra holding a "type" string; if either is missing the
        // lines below throw NullPointerException.
        mBundle = getIntent().getBundleExtra("bundle");
        // Any other type shows no dialog and leaves the transparent activity open.
        if(mBundle.getString("type").equals("com.lanvivo.managment.VISITOR_DIALOG"))
        {
            getVisitorDialog(mBundle.getString("sVID"));
        }
        else if(mBundle.getString("type").equals("com.lanvivo.managment.SECURITY_DIALOG"))
        {

            // The heading comes from "message"; the visitor id for the View button is read later
            // from the "visitorId" key, not "sVID".
            getApprovedDialog(mBundle.getString("message"));
        }
    }

    /**
     * The visitor id is captured by both click handlers.
     */
    public void getVisitorDialog(final String visitorId){


        // Used below to make the dialog 20 pixels narrower than the display.
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        int height=getWindowManager().getDefaultDisplay().getHeight();

        final Animation mAnimation= AnimationUtils.loadAnimation(this,R.anim.slide_in_appear);



        dialogBuilder=new AlertDialog.Builder(this);
        inflater=getLayoutInflater();

        mView=inflater.inflate(R.layout.dialogviewios,null);

        TextView textYesClick=(TextView)mView.findViewById(R.id.textYesClick);
        textYesClick.setText(getString(R.string.viewText));
        TextView textNoClick = (TextView) mView.findViewById(R.id.textNoClick);
        textNoClick.setText(getString(R.string.rejectText));
        TextView headingText=(TextView)mView.findViewById(R.id.headingText);
        headingText.setText(getString(R.string.visitor_at_doorstep));

        dialogBuilder.setView(mView);

        // Reject closes the dialog, then sends reply "1" for this visitor only if a connection is
        // available; otherwise only a toast appears and the activity stays open.
        textNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned before show, so it is always set by the time a click
                // arrives.
                alertDialog.cancel();
                if(CommonObject.checkInternet(TransParentNotificationActivity.this))
                {
                    hitApi("1",TransParentNotificationActivity.this,visitorId);
                }
                else
                {
                    Toast.makeText(TransParentNotificationActivity.this, getString(R.string.internetText), Toast.LENGTH_SHORT).show();
                }
            }
        });

        textYesClick.setOnClickListener(new View.OnClickListener() {




            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // The id is passed through the singleton rather than as an intent extra, since the
                // intent below carries no extras.
                NotificationStrings.getInstance().setvVisitorId(visitorId);

                Intent mIntent = new Intent(TransParentNotificationActivity.this,ContainerActivity.class);
                startActivity(mIntent);


            }
        });



        alertDialog=dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not dismiss the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        // Width is the display width minus 20 pixels, e.g. a 1080-pixel display gives 1060.
        alertDialog.getWindow().setLayout(width-20, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        mView.setAnimation(mAnimation);
        mAnimation.start();

        // Clears the visitor flag in the singleton once the dialog is on screen.
        NotificationStrings.getInstance().setNotificationVisitor(false);
    }

    /**
     * Scans running tasks and brings to the front each one whose base activity name contains a
     * fixed package string; MOVE_TASK_WITH_HOME places the home screen behind it.
     */
    protected void moveToFront() {
        // moveTaskToFront exists only from Honeycomb onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Running tasks
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < taskList.size(); i++) {
                Log.d("Executed app", "Application executed : "
                        + taskList.get(i).baseActivity.toShortString() + "\t\t ID: "
                        + taskList.get(i).id + "");
                //to move the task to foreground you can do as follows
                if (taskList.get(i).baseActivity.toShortString().indexOf(
                        "com.vadevelopment.Questmanagement") > -1) {
                    am.moveTaskToFront(taskList.get(i).id,
                            ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }





    /**
     * Posts tid, v_id and reply as form fields to the visitor reply endpoint through
     * AsynchronousTask, with a loading dialog handed to the task.
     */
    private void hitApi(String reply, final Context context,String visitorId) {
        // Building POst parameters
        // key and value pair
        FormBody.Builder mBuilder=new FormBody.Builder();
        // tid falls back to an empty string when not stored; the built body is not kept, and the
        // builder itself is passed to the task.
        mBuilder.add("tid",CommonObject.preferences.getString("tid","")).add("v_id",visitorId).add("reply",reply).build();

        mAcProgressFlower = CommonObject.loadingDialog(context, getResources().getString(R.string.plz_wait_loading_text));

        // Call post on AsyneTask Class
        new AsynchronousTask(context, new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                try {
                    // Only a "message" of "success" shows the toast; a null result shows nothing,
                    // and a missing "message" key throws JSONException into the catch, which shows
                    // the error toast.
                    if(mJsonObject!=null && mJsonObject.getString("message").equals("success"))
                    {
                        Toast.makeText(context, "Rejected SuccessFully", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(context, R.string.error_occured_due_to, Toast.LENGTH_SHORT).show();

                }
                finally {
                    // Runs whatever the outcome, closing the transparent activity.
                    finish();
                }
            }

            @Override
            public void onTaskWithError(Exception e) {
                // On a task error the activity closes without any message to the user.
                e.printStackTrace();
                finish();
            }
        }, "https://api.example/management/api/tenant/visitor_reply.php", mBuilder, mAcProgressFlower).execute();
    }


    /**
     * Single-button security dialog headed by the message; the button label and action depend on
     * whether the message contains "Approved".
     */
    public void getApprovedDialog(final String message){

        final int width = getWindowManager().getDefaultDisplay().getWidth();
        int height=getWindowManager().getDefaultDisplay().getHeight();

        final Animation mAnimation= AnimationUtils.loadAnimation(this,R.anim.slide_in_appear);



        dialogBuilder=new AlertDialog.Builder(this);
        inflater=getLayoutInflater();

        mView=inflater.inflate(R.layout.dialogviewios,null);
        dialogBuilder.setView(mView);
        TextView headingText=(TextView)mView.findViewById(R.id.headingText);
        headingText.setText(message);

        TextView textOkClick =(TextView)mView.findViewById(R.id.textOkClick);
        //to remove or hide the linear options
        LinearLayout linearOptions =(LinearLayout)mView.findViewById(R.id.linearOption);
        linearOptions.setVisibility(View.GONE);
        textOkClick.setVisibility(View.VISIBLE);

        // The check is case-sensitive, so "Request approved" gets "Ok" while "Request Approved"
        // gets "View".
        if(message.contains("Approved"))
        {
            textOkClick.setText("View");
        }
        else
        {
            textOkClick.setText("Ok");
        }


        textOkClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // moveToFront runs for either label, before any navigation.
                moveToFront();
                if(message.contains("Approved"))
                {
                    Intent mIntent = new Intent(TransParentNotificationActivity.this, SecurityContainerActivity.class);
                    // Reads the visitor id from the launch bundle kept in mBundle.
                    mIntent.putExtra("vid", mBundle.getString("visitorId"));
                    mIntent.putExtra("from", "approved_dialog");
                    startActivity(mIntent);
                }
            }

        });


        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(width - 20, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        mView.setAnimation(mAnimation);
        mAnimation.start();

        // Clears the pending flag and empties the stored message once this dialog is shown.
        NotificationStrings.getInstance().setnotificationSecurityPending(false);
        NotificationStrings.getInstance().setsSecurityMessage("");

    }
}
