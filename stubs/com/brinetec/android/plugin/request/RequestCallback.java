/* Stand-in for com.brinetec.android.plugin.request.RequestCallback (payment plug-in, not served): a request's outcome. */
package com.brinetec.android.plugin.request;

public interface RequestCallback {
    void onSuccess(HttpResponse response);

    void onError(Exception e);
}
