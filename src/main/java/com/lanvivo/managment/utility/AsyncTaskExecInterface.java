package com.lanvivo.managment.utility;

import android.os.AsyncTask;

/**
 * Executes an AsyncTask with the given parameters.
 */
public interface AsyncTaskExecInterface {

    <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
