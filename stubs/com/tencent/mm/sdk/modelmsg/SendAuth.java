// Stands in for the WeChat SDK's SendAuth: WeChat's answer to a login authorisation request.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static final String KIND = "auth";

    public static class Resp extends BaseResp {

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_KIND, KIND);
        }
    }
}
