package com.midanor.publictransport.host;

import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Signs a user in on the stub server the way a user does (SMS code, then login by code) and stores
 * the token and id where the app keeps them. The SMS stand-in prints the code; it is read from
 * there.
 */
public final class StubLogin {

    interface Account {
        @GET("user/account/sendLoginVerifyCode")
        Observable<Object> sendCode(@Query("mobile") String mobile);

        @GET("user/account/loginByVerifyCode")
        Observable<Answer> login(@Query("mobile") String mobile, @Query("code") String code);
    }

    static class Answer {
        User item;
    }

    static class User {
        String token;
        int id;
    }

    private StubLogin() {
    }

    /**
     * Signs in the mobile (the server makes the account on first use) and returns the token.
     */
    public static String login(String mobile) {
        AppHost.startServer();
        Account account = RetrofitClient.getInstance().create(Account.class);
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
        try {
            account.sendCode(mobile).blockingFirst();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + " \\(login\\): (\\d{6})").matcher(printed.toString());
        if (!m.find()) {
            throw new IllegalStateException("no SMS code printed for " + mobile);
        }
        User user = account.login(mobile, m.group(1)).blockingFirst().item;
        SpUtils.putString("user_token", user.token);
        SpUtils.putInt("user_id", user.id);
        return user.token;
    }
}
