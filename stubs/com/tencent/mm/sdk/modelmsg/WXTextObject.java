// Stands in for the WeChat SDK's WXTextObject: plain text as the content of a message.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public static final String KEY_TEXT = "message_text";

    public String text;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_TEXT, text);
    }
}
