package com.midanor.publictransport.dthybridengine.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message between the page and the app. A call names its handler and carries data, with a
 * callback id when the caller waits for an answer; an answer carries the response id (the call's
 * callback id) and the response data.
 */
class BridgeMessage {
    String handlerName;
    String data;
    String callbackId;
    String responseId;
    String responseData;

    String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("handlerName", handlerName);
            json.put("data", data);
            json.put("callbackId", callbackId);
            json.put("responseId", responseId);
            json.put("responseData", responseData);
        } catch (JSONException e) {
            // Only string values are put, which cannot fail.
        }
        return json.toString();
    }

    /**
     * The messages of the page's queue, a JSON array; data that is not a string (an object the page
     * passed) is kept as its JSON text.
     */
    static List<BridgeMessage> listFromJson(String json) throws JSONException {
        List<BridgeMessage> messages = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            BridgeMessage message = new BridgeMessage();
            message.handlerName = text(item, "handlerName");
            message.data = text(item, "data");
            message.callbackId = text(item, "callbackId");
            message.responseId = text(item, "responseId");
            message.responseData = text(item, "responseData");
            messages.add(message);
        }
        return messages;
    }

    private static String text(JSONObject item, String name) {
        return item.isNull(name) ? null : item.opt(name).toString();
    }
}
