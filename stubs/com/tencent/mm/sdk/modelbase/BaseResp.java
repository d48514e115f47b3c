// Stands in for the WeChat SDK's BaseResp: the common part of WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public static final String KEY_KIND = "response_kind";
    public static final String KEY_ERR_CODE = "response_err_code";
    public static final String KEY_TRANSACTION = "response_transaction";

    /**
     * Lacks ERR_UNSUPPORT (-5), which the WeChat SDK also defines.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /**
     * The transaction of the request this answers.
     */
    public String transaction;

    /**
     * Writes the response into bundle; subclasses add their kind.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    /**
     * Reads what toBundle wrote. A missing error code counts as a general failure.
     */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE, ErrCode.ERR_COMM);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
