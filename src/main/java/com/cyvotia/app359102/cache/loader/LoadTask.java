/*
 * Runs one load request on an AsyncTask: the background step calls the request's loadable, stores
 * the returned code on it and reports progress, then the main-thread step passes the same code to
 * onSuccess.
 */
package com.cyvotia.app359102.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.error.ExceptionLogger;

public final class LoadTask extends AsyncTask<LoadRequest, Integer, Integer> {

    private LoadRequest request;

    @Override
    protected final Integer doInBackground(LoadRequest... requests) {
        return load(requests);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if (request != null)
            if (request.getCallback() != null)
                request.getCallback().onSuccess(request.getCacheable(), result);

    }

    private Integer load(LoadRequest... request) {
        Integer result = 0;
        try {
            // Only the first request is used; it is kept in a field so that onPostExecute can
            // reach its callback and loadable.
            this.request = request[0];
            result = this.request.getCacheable().load(this.request.getContext(), this.request.getCallback());
            this.request.getCacheable().setResult(result);
            if (this.request.getCallback() != null)
                this.request.getCallback().onProgress(this.request.getCacheable(), result);

        } catch (Exception e) {
            ExceptionLogger.report(e);
            // Any exception is reported and turned into RESULT_FAIL_UNKNOWN, so onSuccess still
            // runs with a failure code.
            result = ResultCodes.RESULT_FAIL_UNKNOWN;
        }
        return result;
    }

}
