package com.midanor.publictransport.host;

import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub server's SMS stand-in prints each code it sends; this reads them from its output, as a
 * user reads the message on the phone.
 */
public final class SmsInbox {

    private static final Pattern SMS = Pattern.compile("\\[stub-server] SMS code for (\\d+) \\((\\w+)\\): (\\d+)");
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static boolean installed;

    private SmsInbox() {
    }

    /**
     * Starts reading the server's output (once), then starts the server.
     */
    public static synchronized void start() {
        if (!installed) {
            installed = true;
            System.setOut(new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    super.println(line);
                    Matcher m = SMS.matcher(line == null ? "" : line);
                    if (m.find()) {
                        CODES.put(m.group(1), m.group(3));
                    }
                }
            });
        }
        AppHost.startServer();
    }

    /**
     * The last code sent to the mobile, or null.
     */
    public static String codeFor(String mobile) {
        return CODES.get(mobile);
    }

    /**
     * Signs the mobile in through the app's login calls and keeps the user, as the login page does.
     */
    public static void signIn(String mobile) {
        start();
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        api.sendLoginVerifyCode(mobile).blockingFirst();
        UserInfo info = api.loginByVerifyCode(mobile, codeFor(mobile)).blockingFirst();
        UserManager.getInstance().saveUser(info.getItem());
    }
}
