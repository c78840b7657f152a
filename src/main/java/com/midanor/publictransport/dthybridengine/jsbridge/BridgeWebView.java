package com.midanor.publictransport.dthybridengine.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.midanor.publictransport.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web view of the H5 pages, with the bridge between the page's script and the app.
 * <p>
 * The page's side (assets/WebViewJavascriptBridge.js, put into each page when it has loaded) queues
 * its messages and signals them by loading {@link #SCHEME_QUEUE}; the app then fetches the queue
 * and hands each call to the handler registered under its name (the default handler when it names
 * none). Answers go back to the page's callbacks as messages of their own.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    static final String SCHEME = "yy://";
    static final String SCHEME_QUEUE = SCHEME + "__QUEUE_MESSAGE__/";
    static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Answers waiting to be delivered until the page's side of the bridge is there.
     */
    private List<BridgeMessage> startupMessages = new ArrayList<>();
    private List<String> whiteUrls = new ArrayList<>();
    private String loadUrl;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * The pages that get the user's token with their address.
     */
    public void setWhiteUrls(List<String> whiteUrls) {
        this.whiteUrls = whiteUrls;
    }

    public List<String> getWhiteUrls() {
        return whiteUrls;
    }

    /**
     * The address of the page shown, which a refresh loads again.
     */
    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    /**
     * The page has loaded: its side of the bridge goes in, then the answers kept for it.
     */
    void onPageLoaded() {
        String script = readAsset(BRIDGE_JS);
        if (script != null) {
            evaluateJavascript(script, null);
        }
        if (startupMessages != null) {
            List<BridgeMessage> messages = startupMessages;
            startupMessages = null;
            for (BridgeMessage message : messages) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * The page has messages queued: fetch them.
     */
    void flushMessageQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                receiveMessages(value);
            }
        });
    }

    /**
     * Handles the messages fetched from the page (a JSON array): each call goes to its handler,
     * with a callback that answers it when the page waits for an answer.
     */
    public void receiveMessages(String messagesJson) {
        if (TextUtils.isEmpty(messagesJson) || "null".equals(messagesJson)) {
            return;
        }
        List<BridgeMessage> messages;
        try {
            messages = BridgeMessage.listFromJson(messagesJson);
        } catch (JSONException e) {
            LogUtils.log(TAG, "bad message queue: " + messagesJson);
            return;
        }
        for (BridgeMessage message : messages) {
            final String callbackId = message.callbackId;
            CallBackFunction answer;
            if (!TextUtils.isEmpty(callbackId)) {
                answer = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        BridgeMessage response = new BridgeMessage();
                        response.responseId = callbackId;
                        response.responseData = data;
                        queueMessage(response);
                    }
                };
            } else {
                answer = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        // The page waits for no answer.
                    }
                };
            }
            BridgeHandler handler = TextUtils.isEmpty(message.handlerName)
                    ? defaultHandler : messageHandlers.get(message.handlerName);
            if (handler != null) {
                handler.handler(message.data, answer);
            }
        }
    }

    private void queueMessage(BridgeMessage message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final BridgeMessage message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toJson()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private String readAsset(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.log(TAG, "no bridge script: " + e);
            return null;
        }
    }
}
