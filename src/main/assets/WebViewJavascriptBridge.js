// The page's side of the bridge between the app's H5 pages and the app (BridgeWebView).
// The app puts this script into each page once it has loaded. A page calls the app with
// WebViewJavascriptBridge.callHandler(name, data, callback); its messages wait in a queue, which
// the app fetches after the page loads the address yy://__QUEUE_MESSAGE__/. The app's messages
// (answers to the page's callbacks, or calls of the page's own handlers) come through
// _handleMessageFromNative. Pages that load before the script listen for the document event
// WebViewJavascriptBridgeReady.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var QUEUE_URL = 'yy://__QUEUE_MESSAGE__/';
    var sendQueue = [];
    var receiveQueue = [];
    var handlers = {};
    var callbacks = {};
    var nextCallbackId = 1;
    var defaultHandler = null;

    var signalFrame = document.createElement('iframe');
    signalFrame.style.display = 'none';
    document.documentElement.appendChild(signalFrame);

    function queueMessage(message, callback) {
        if (callback) {
            var callbackId = 'cb_' + (nextCallbackId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        signalFrame.src = QUEUE_URL;
    }

    function dispatch(messageJson) {
        setTimeout(function () {
            var message = JSON.parse(messageJson);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                if (callback) {
                    delete callbacks[message.responseId];
                    callback(message.responseData);
                }
                return;
            }
            var respond = function () {
            };
            if (message.callbackId) {
                var answerTo = message.callbackId;
                respond = function (data) {
                    queueMessage({responseId: answerTo, responseData: data});
                };
            }
            var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
            if (handler) {
                handler(message.data, respond);
            }
        }, 0);
    }

    var bridge = {
        // Sets the handler of the app's messages that name none, and delivers what came before.
        init: function (messageHandler) {
            defaultHandler = messageHandler;
            var waiting = receiveQueue;
            receiveQueue = null;
            if (waiting) {
                for (var i = 0; i < waiting.length; i++) {
                    dispatch(waiting[i]);
                }
            }
        },
        registerHandler: function (name, handler) {
            handlers[name] = handler;
        },
        callHandler: function (name, data, callback) {
            queueMessage({handlerName: name, data: data}, callback);
        },
        send: function (data, callback) {
            queueMessage({data: data}, callback);
        },
        // Called by the app: hands over the queued messages and empties the queue.
        _fetchQueue: function () {
            var messages = sendQueue;
            sendQueue = [];
            return messages;
        },
        // Called by the app with one message as JSON text. Answers go to their callbacks at once;
        // calls of the page's handlers wait until the page has called init.
        _handleMessageFromNative: function (messageJson) {
            if (receiveQueue && !JSON.parse(messageJson).responseId) {
                receiveQueue.push(messageJson);
            } else {
                dispatch(messageJson);
            }
        }
    };
    window.WebViewJavascriptBridge = bridge;

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
