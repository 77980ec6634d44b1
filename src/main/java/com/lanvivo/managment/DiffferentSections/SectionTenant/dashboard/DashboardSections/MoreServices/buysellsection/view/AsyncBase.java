/*
 * Adapts one AsynchronousTask to ActivityView so callers can start and stop it through the
 * interface; with a null task both calls do nothing.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.view;

import android.os.AsyncTask;

import com.lanvivo.managment.taskcommon.AsynchronousTask;

public class AsyncBase implements ActivityView {
    public AsynchronousTask mAsynchronousTask;

    public AsyncBase(AsynchronousTask mAsynchronousTask) {
        this.mAsynchronousTask = mAsynchronousTask;
    }

    @Override
    public void executeAsyncTask() {
        if (mAsynchronousTask!=null)
            mAsynchronousTask.execute();
    }

    @Override
    public void stopAsyncTask() {

        if (mAsynchronousTask!=null)
            if(mAsynchronousTask.getStatus()== AsyncTask.Status.RUNNING){
                mAsynchronousTask.cancel(false);
            }
    }
}
