/*
 * Runs one form request in the background and reports the server's reply to a TaskDelegate. It
 * shows a progress indicator before the request starts and hides it when the task is cancelled or
 * finishes. The indicator is either an ACProgressFlower or a SwipeRefreshLayout, chosen by the
 * type of the last constructor argument. The request itself is done by CommonObject.hitServerApi.
 * On the main thread the reply is parsed into a JSONObject and passed to onTaskEndWithResult
 * together with the raw string, and a parse failure goes to onTaskWithError instead.
 */
package com.lanvivo.managment.taskcommon;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;

import okhttp3.FormBody;

import org.json.JSONObject;

public class AsynchronousTask extends AsyncTask<String, Void, String> {

    String sUrl;
    SwipeRefreshLayout swipeRefreshLayout;
    private ACProgressFlower mProgressFlower;
    TaskDelegate taskDelegate;
    Context mContext;
    AppCompatActivity mAppCompatActivity;
    private FormBody.Builder builder;


    public interface TaskDelegate {
        void onTaskEndWithResult(JSONObject json, String getformresult);

        void onTaskWithError(Exception exception);
    }

    /**
     * The context is cast to AppCompatActivity, so callers must pass an activity of that type. The
     * last argument decides the indicator: for example a flower sets mProgressFlower and leaves
     * swipeRefreshLayout null.
     */
    public AsynchronousTask(Context context, TaskDelegate taskDelegate, String sUrl, FormBody.Builder builder, Object tmpVariable) {
        this.mContext = context;
        mAppCompatActivity = (AppCompatActivity) context;
        this.sUrl = sUrl;
        this.taskDelegate = taskDelegate;
        this.builder = builder;
        if (tmpVariable instanceof SwipeRefreshLayout) {
            this.swipeRefreshLayout = (SwipeRefreshLayout) tmpVariable;
        } else if ((tmpVariable instanceof ACProgressFlower)) {
            this.mProgressFlower = (ACProgressFlower) tmpVariable;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showingDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // The flag is set only on the two normal return paths, so the finally block cancels the
        // task only when an exception skipped them.
        boolean flag=false;
        String responseString = null;
        try {
            responseString = CommonObject.hitServerApi(builder, sUrl);
            if (responseString != null ){
                flag=true;
                return responseString;
            } else{
                flag=true;
                // Cancelling before returning makes AsyncTask run onCancelled instead of
                // onPostExecute, so a null reply only hides the indicator and the delegate is not
                // told.
                cancel(false);
                return responseString;
        }

        } catch (Exception e) {
            e.printStackTrace();
            cancelDialog();
            // The delegate gets the exception here, on the background thread. Because the finally
            // block then cancels the task, onPostExecute does not also run with the null result.
            taskDelegate.onTaskWithError(e);
        }finally {
            if(!flag){
            cancel(false);
      }
    }
        return responseString;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelDialog();
    }

    @Override
    protected void onPostExecute(String sResponse) {
        super.onPostExecute(sResponse);
        try {
            JSONObject json = null;
            try {
                // An unparsable reply falls to the catch below, so the delegate gets either the
                // result call or the error call, never both.
                json = new JSONObject(sResponse);
                taskDelegate.onTaskEndWithResult(json, sResponse);
            } catch (Exception e) {
                e.printStackTrace();
                taskDelegate.onTaskWithError(e);
            }

        } finally {
            // The indicator is hidden even if a delegate callback throws.
            cancelDialog();
        }
    }

    /**
     * Uses the flower when one was given, and otherwise the swipe layout's refresh spinner.
     */
    private void showingDialog() {
        if (mProgressFlower != null) {
            mProgressFlower.show();
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @NonNull
    private void cancelDialog() {
        if (mProgressFlower != null) {
            if (mProgressFlower.isShowing()) {
                mProgressFlower.dismiss();
            }
        } else if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
