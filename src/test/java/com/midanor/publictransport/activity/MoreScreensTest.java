/*
 * Covers the settings, app update and about screens against the server AppHost starts before each
 * test. The settings test picks values through the screen's choosers and checks them in SpUtils
 * and, for the reminder type, also on the server. The update tests set the "stub.version" system
 * property so that the version check answers with 1.4.0, and they clear it in finally. Outside
 * those blocks the check reports no newer version.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.Ui;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.midanor.publictransport.host.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Before
    public void startServer() {
        AppHost.startServer();
    }


    @Test
    public void settingsSaveTheReminderTypeAndTheRefreshInterval() {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemSettingActivity.class)).setup().get();
        TextView refresh = settings.findViewById(R.id.tv_refreshTime);
        TextView remind = settings.findViewById(R.id.tv_remindType);
        // The refresh interval shows 30 seconds before any choice is made.
        assertEquals("30秒", refresh.getText().toString());

        settings.findViewById(R.id.ll_refreshTime).performClick();
        // Ui.tap picks the option by its text in the chooser the row opened; the choice is stored
        // as the plain number of seconds, 10.
        Ui.tap(settings, "10秒");
        assertEquals("10秒", refresh.getText().toString());
        assertEquals(10, SpUtils.getInt("refresh_time", 0));

        settings.findViewById(R.id.ll_remindType).performClick();
        Ui.tap(settings, "铃声+振动");
        // The reminder label changes only after an asynchronous step, so the test waits for it;
        // the choice is then stored as 3 both locally and in the server's setting.
        waitUntil(() -> "铃声+振动".equals(remind.getText().toString()));
        assertEquals(3, SpUtils.getInt("remind_type", 0));
        assertEquals(3, RetrofitClient.getInstance().create(ApiService.class).getSetting()
                .blockingFirst().getItem().getRemindType());
    }

    @Test
    public void theUpdatePageDownloadsThePackageAndInstallsIt() {
        System.setProperty("stub.version", "1.4.0");
        VersionInfo info;
        try {
            // The update info is fetched through the API first and handed to the screen as the
            // "appupdate_info" extra, so the screen starts with a newer version to offer.
            info = RetrofitClient.getInstance().create(ApiService.class).checkNewVersion("1.3.0").blockingFirst();
        } finally {
            System.clearProperty("stub.version");
        }
        // Storage permission is granted up front so the download is not held at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUpdateAvtivity update = Robolectric.buildActivity(AppUpdateAvtivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppUpdateAvtivity.class)
                        .putExtra("appupdate_info", info)).setup().get();
        assertEquals("1.4.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("K8"));

        Button button = update.findViewById(R.id.btn_update);
        button.performClick();
        // While the file downloads, the progress area is shown and the button is disabled; the
        // button is enabled again, with the install label, once the download completes.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_downing).getVisibility());
        assertFalse(button.isEnabled());
        waitUntil(button::isEnabled);
        assertEquals("立即安装", button.getText().toString());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "update.apk");
        // 256 × 1024 means the file must hold 262144 bytes; the new version is also saved under
        // "ignore_version".
        assertEquals(256 * 1024, apk.length());
        assertEquals("1.4.0", SpUtils.getString("ignore_version", ""));

        button.performClick();
        AppHost.idleFor(0);
        // The second click starts a view intent with the package-archive MIME type, the standard
        // way of handing an APK to the system installer.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUpdateOfANewerOne() {
        TestRoutes.add("/app/app_update_path", AppUpdateAvtivity.class);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("版本 V1.3.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        View check = about.findViewById(R.id.tv_headerRight);
        assertEquals("检查更新", ((TextView) check).getText().toString());

        // Without the property the check finds nothing newer and reports this with a toast.
        check.performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        System.setProperty("stub.version", "1.4.0");
        try {
            check.performClick();
            // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity
            // below still returns it.
            waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } finally {
            System.clearProperty("stub.version");
        }
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppUpdateAvtivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.4.0", ((VersionInfo) update.getParcelableExtra("appupdate_info")).getItem().getVersion());
    }
}
