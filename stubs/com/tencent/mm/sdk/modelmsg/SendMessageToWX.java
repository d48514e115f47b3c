// Stands in for the WeChat SDK's SendMessageToWX: sharing a message to a chat or to the timeline.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static final String KIND = "send_message";

    public static class Req extends BaseReq {

        public static final String KEY_SCENE = "request_scene";

        /**
         * Sent to a chat the user picks in WeChat.
         */
        public static final int WXSceneSession = 0;
        /**
         * Posted to the user's timeline.
         */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_KIND, KIND);
            bundle.putInt(KEY_SCENE, scene);
            if (message != null) {
                message.toBundle(bundle);
            }
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_KIND, KIND);
        }
    }
}
