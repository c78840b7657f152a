package com.midanor.publictransport.manager;

import com.umeng.message.UmengMessageHandler;

/**
 * Handles the messages that the push service delivers to the app.
 */
public class CustomUmengMessageHandler extends UmengMessageHandler {
}
