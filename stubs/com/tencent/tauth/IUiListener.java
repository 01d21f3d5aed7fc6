/* Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: no QQ login service is reached, and every login reports that the user cancelled. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
