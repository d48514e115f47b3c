// Stands in for the WeChat SDK's BaseReq: the common part of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public static final String KEY_KIND = "request_kind";
    public static final String KEY_TRANSACTION = "request_transaction";

    /**
     * Chosen by the caller; WeChat hands it back in the matching response.
     */
    public String transaction;

    /**
     * Writes the request into bundle; subclasses add their kind and their own fields.
     */
    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_TRANSACTION, transaction);
    }
}
