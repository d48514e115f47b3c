// Stands in for the WeChat SDK's WXMediaMessage: the message carried by a share request.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {

    public static final String KEY_DESCRIPTION = "message_description";

    /**
     * The content of a message; it writes its own fields into the request.
     */
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    public IMediaObject mediaObject;
    public String description;

    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_DESCRIPTION, description);
        if (mediaObject != null) {
            mediaObject.toBundle(bundle);
        }
    }
}
