package com.obvetor.general.controller;

import android.os.AsyncTask;

/**
 * Network work off the main thread; the result reaches onPostExecute on the main thread.
 */
public abstract class MyHttpTask<Params> extends AsyncTask<Params, Void, Object> {
}
