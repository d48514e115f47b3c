/*
 * Converts an OK response's "result" array into a list of Discover objects with Gson and passes it
 * to the callback, while failures are forwarded unchanged. It keeps the base default, so nothing
 * reaches the callback unless a user is logged in.
 */
package talvavia.com.onekeyshare.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import talvavia.com.onekeyshare.http.callback.DiscoverRefreshCallback;
import talvavia.com.onekeyshare.model.entity.Discover;

public class DiscoverRefreshHandler extends BaseHandler {

    private static final String TAG = DiscoverRefreshHandler.class.getName();
    DiscoverRefreshCallback callback;

    public DiscoverRefreshHandler(DiscoverRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOK(JsonObject object) {
        Gson gson = new Gson();
        List<Discover> discoverList = new ArrayList<Discover>();
        JsonArray discoverJsonArray = object.get("result").getAsJsonArray();
        // An empty array yields an empty list, which is still reported as success.
        for (JsonElement ele : discoverJsonArray) {
            Discover discover = gson.fromJson(ele, Discover.class);
            discoverList.add(discover);
        }
        callback.onSuccess(discoverList);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}
