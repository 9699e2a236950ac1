// Stand-in for the QQ open SDK, which no registry serves: the result of a QQ request.
package com.open.sdk;

public interface SdkListener {
    void onSuccess(Object response);
    void onError(SdkError error);
    void onCancel();
}
