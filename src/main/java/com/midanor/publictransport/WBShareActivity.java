package com.midanor.publictransport;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享的界面
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
