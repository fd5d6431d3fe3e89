/*
 * Tests the settings screen and the screens and service it opens, against the stub server and
 * LoginShared. follow() builds the next screen from the intent the current one just started, so
 * one test can chain settings into the remind, font and upgrade screens. The download tests run
 * DownloadService directly and check its static threadcache, keyed by package URL, for downloads
 * in progress. openUpgrade builds the upgrade screen from a hand-made VersionModel that points at
 * the stub server's package.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.VersionModel;
import com.d1.d1topic.service.DownloadService;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.imege.MyDiscCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class SettingActivityTest extends AppTest {

    /**
     * The package file name is shared by the URL the server serves, the seeded file under
     * stubs/server/data/packages and the path the download is written to.
     */
    private static final String PACKAGE = "d1topic_v1.1.apk";

    @After
    public void forgetDownloads() {
        // threadcache is static, so an entry left by one test would make the next test's download
        // look as if it were already running.
        DownloadService.threadcache.clear();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the next started activity has the expected class, then builds it with the same
     * intent so extras such as the version reach it. A NullPointerException results if nothing was
     * started.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private SettingActivity openSettings() {
        // The tips text is filled from the version check, so waiting for it means the server's
        // answer has arrived.
        final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil(() -> text(setting, R.id.tv_tips).length() > 0);
        return setting;
    }

    /** The upgrade screen for the server's package, as the setting screen opens it. */
    private UpgradeActivity openUpgrade() {
        // Code, size and URL match the newest version the server offers, so a test can open the
        // upgrade screen without going through settings.
        VersionModel version = new VersionModel();
        version.setVersionCode("V1.1");
        version.setSize("12.5M");
        version.setPackageUrl(server.head() + "/app/ver/package/" + PACKAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("action", version);
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
    }

    // Settings: remind switches, font size, cache size and clearing, the Wi-Fi flag, log out.
    @Test
    public void savesRemindFontAndWifiChoicesClearsTheCacheAndLogsOut() throws Exception {
        login("2");
        LoginShared shared = LoginShared.getInstance(RuntimeEnvironment.getApplication());
        shared.saveMobile("13800000002");
        // A saved hashed password is put in place so the logout step can show it being cleared.
        shared.savePassword("e14fcd72fc01736928c70c08a0328de5");
        File cache = AppContext.getApplication().getDiscCache().getDirectory();
        cache.mkdirs();
        // A 2048-byte file in the image cache is what the screen shows as 2.00K: 2048 / 1024 = 2,
        // printed with two decimals.
        FileOutputStream out = new FileOutputStream(new File(cache, "cached.png"));
        out.write(new byte[2048]);
        out.close();

        SettingActivity setting = openSettings();
        assertEquals("2.00K", text(setting, R.id.tv_cache_size));

        setting.findViewById(R.id.ly_remind).performClick();
        RemideActivity remide = follow(setting, RemideActivity.class);
        // Only the sound box is clicked, so sound is on and vibration stays off in LoginShared.
        remide.findViewById(R.id.cb_sound).performClick();
        assertTrue(shared.getSound());
        assertFalse(shared.getVibration());

        setting.findViewById(R.id.ly_font_size).performClick();
        FontSizeActivity font = follow(setting, FontSizeActivity.class);
        font.findViewById(R.id.rb_font_bigger).performClick();
        // The bigger-font choice is stored as 3.
        assertEquals(3, shared.getFont());

        setting.findViewById(R.id.cb_play).performClick();
        assertTrue(shared.getWifi());

        setting.findViewById(R.id.ly_clean).performClick();
        // The confirm dialog's right button clears the cache; afterwards the folder is empty and
        // the size reads 0M.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(0, cache.listFiles().length);
        assertEquals("0M", text(setting, R.id.tv_cache_size));

        setting.findViewById(R.id.tv_logout).performClick();
        follow(setting, LoginActivity.class);
        // Logging out starts the login screen, finishes settings, resets the user type and empties
        // the saved mobile and password.
        assertTrue(setting.isFinishing());
        assertEquals(UserType.OTHER.userType, AppContext.getApplication().getUserModel().getUserType());
        assertEquals("", shared.getMobile());
        assertEquals("", shared.getPassword());
    }

    // A picture the image loader downloads is kept in the cache (counted above), even once its folder is gone.
    @Test
    public void imageCacheSavesAPictureAndSaysSo() throws Exception {
        MyDiscCache cache = AppContext.getApplication().getDiscCache();
        // The folder is emptied and deleted first, so save has to succeed with no folder and still
        // leave a 2048-byte entry.
        cache.clear();
        cache.getDirectory().delete();
        String uri = Urls.HEAD_URL + "/upload/intro1.png";
        assertTrue(cache.save(uri, new ByteArrayInputStream(new byte[2048]), null));
        assertEquals(2048, cache.get(uri).length());
    }

    // Checking for an update and downloading it.
    @Test
    public void findsANewerVersionAndDownloadsItsPackageForInstalling() throws Exception {
        SettingActivity setting = openSettings();
        // The app reports V1.0 and the server offers V1.1, so the tips offer an update.
        assertEquals("目前版本V1.0 进行更新至V1.1", text(setting, R.id.tv_tips));
        setting.findViewById(R.id.ly_upgrade).performClick();
        UpgradeActivity upgrade = follow(setting, UpgradeActivity.class);
        assertEquals("最新版本号：V1.1", text(upgrade, R.id.tv_version1));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.btn_upgrade).getVisibility());

        upgrade.findViewById(R.id.btn_upgrade).performClick();
        // The button starts DownloadService with the package URL; the test then runs that service
        // by hand with the same intent.
        Intent start = shadowOf(upgrade).getNextStartedService();
        String url = server.head() + "/app/ver/package/" + PACKAGE;
        assertEquals(url, start.getStringExtra("url"));
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // The download is registered under its URL right after startCommand. The wait relies on
        // the entry being removed when it completes.
        assertTrue(DownloadService.threadcache.containsKey(url));
        waitUntil(() -> DownloadService.threadcache.isEmpty());

        // The written file must equal the server's package byte for byte, under d1topic/download
        // on external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "d1topic/download/" + PACKAGE);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/packages/" + PACKAGE).toPath()),
                Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Installation is offered through a content URI from the app's file provider, with the
        // Android package MIME type.
        assertEquals("content://com.d1.d1topic.fileprovider/download/" + PACKAGE, install.getData().toString());
    }

    @Test
    public void saysTheNewestVersionIsInstalledAndOffersNoUpgrade() {
        // Setting the server's version to v1.0 makes it equal to the installed one, and the
        // lowercase v does not make it count as newer.
        server.first("versions", "packageType", "1").put("versionCode", "v1.0");
        SettingActivity setting = openSettings();
        assertEquals("V1.0已经是最新版本", text(setting, R.id.tv_tips));
        setting.findViewById(R.id.ly_upgrade).performClick();
        UpgradeActivity upgrade = follow(setting, UpgradeActivity.class);
        assertEquals(View.GONE, upgrade.findViewById(R.id.btn_upgrade).getVisibility());
    }

    @Test
    public void doesNotStartASecondDownloadOfTheSamePackage() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        String url = server.head() + "/app/ver/package/" + PACKAGE;
        // An entry for this URL in threadcache makes the package count as already downloading. The
        // button then only shows a toast and starts no service.
        DownloadService.threadcache.put(url, service.new MyThread(url));
        UpgradeActivity upgrade = openUpgrade();
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        assertEquals(PACKAGE + "下载运行中---", lastToast());
        assertNull(shadowOf(upgrade).getNextStartedService());
    }

    @Test
    public void refusesToDownloadWithoutANetwork() {
        UpgradeActivity upgrade = openUpgrade();
        // Every network Robolectric reports is set to disconnected, so the click shows the network
        // error and starts no service.
        for (NetworkInfo network : ((ConnectivityManager) upgrade.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        upgrade.findViewById(R.id.btn_upgrade).performClick();
        assertEquals("网络异常，请检查你的网络", lastToast());
        assertNull(shadowOf(upgrade).getNextStartedService());
    }
}
