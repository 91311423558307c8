package com.android.kechong.lib.http.listener;

/**
 * Stand-in for the kechong library's request listener, called on the main thread.
 */
public interface JsonRequestListener {

    void onSuccess(Object result);

    void onProgressUpdate(int cur, int count);

    void onFilure(Exception e);
}
