/*
 * Checks the update check that opening Settings starts against a local StandIn server whose
 * version data each test edits. serve() writes a changed copy of stubs/standin/store-data.json and
 * starts the server. Each test then opens Settings and uses Wait.until for work that finishes on
 * other threads. It then inspects the dialog, the downloaded file, the intents started on the
 * application and the request paths the server logged. tearDown stops the server after every test,
 * so each test calls serve() first.
 */
package com.telvebex.zzdc;

import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvebex.zzdc.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.util.FileUtils;
import standin.StandInServer;

/** App update on opening Settings: the list from the stand-in, the dialog, download with MD5 check, install or browser. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Request line matched against server.pathsSeen() to tell whether the apk was fetched.
     */
    private static final String FILE_PATH = "GET /update/files/zzdc-2.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private SettingActivity setting;

    /** Starts the stand-in with its zzdc version changed by the given key/value pairs. */
    private void serve(Object... change) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin/store-data.json")), UTF_8));
        JSONObject version = data.getJSONArray("versions").getJSONObject(0);
        for (int i = 0; i < change.length; i += 2) {
            version.put((String) change[i], change[i + 1]);
        }
        File copy = File.createTempFile("store-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toJSONString().getBytes(UTF_8));
        // The property holds the copy's path only while StandIn.start runs; the finally clears it
        // even if the start throws, so later starts in the same JVM do not see it.
        System.setProperty("standin.data", copy.getPath());
        try {
            server = StandIn.start();
        } finally {
            System.clearProperty("standin.data");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens Settings, waits for the update dialog and presses the given button. */
    private AlertDialog openSettingsAndPress(int button) {
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version check replies on another thread, so the test polls for the dialog instead of
        // expecting it right after setup.
        Wait.until("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs what the button click posted, such as the download start or the browser launch.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private File apk() {
        // The app's external downloads folder, where the test expects the update saved as
        // zzdc.apk.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zzdc.apk");
    }

    private boolean loadingShown() {
        // Each call first advances the main looper clock by 500 ms. SVProgressHUD adds its layer
        // as an extra child of android.R.id.content, so more than one child means the loading
        // layer is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((ViewGroup) setting.findViewById(android.R.id.content)).getChildCount() > 1;
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalled() throws IOException {
        serve();
        // With the READ_MEDIA_* permissions granted, XXPermissions finds none missing and reports
        // them granted without a request.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_AUDIO, READ_MEDIA_VIDEO);
        AlertDialog dialog = openSettingsAndPress(AlertDialog.BUTTON_POSITIVE);
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
        // The install intent appears only after the download finishes off the main thread.
        Wait.until("install", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(app, "com.telvebex.zzdc.fileprovider", apk()), install.getData());
        // The expected md5 is read from the update list the server serves and compared with the
        // file saved on disk.
        String list = new String(new URL("http://" + StandIn.HOST + "/update/AppUpdate.txt").openStream().readAllBytes(), UTF_8);
        assertEquals(JSON.parseArray(list).getJSONObject(0).getString("md5"), FileUtils.getFileMD5(apk().getPath()));
    }

    @Test
    public void equalVersionShowsNoDialogAndDropsAStaleDownload() throws IOException {
        serve("versionCode", 1);
        // A leftover one-byte file is expected to be deleted when the listed version is not newer.
        Files.write(apk().toPath(), new byte[]{1});
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Wait.until("stale download dropped", () -> !apk().exists());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fileWithAnotherMd5IsNotInstalled() throws IOException {
        serve("md5", "00000000000000000000000000000000");
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, READ_MEDIA_AUDIO, READ_MEDIA_VIDEO);
        openSettingsAndPress(AlertDialog.BUTTON_POSITIVE);
        assertTrue(loadingShown());
        // Done once the apk request has been logged and the loading layer is gone; each poll also
        // moves the clock 500 ms through loadingShown.
        Wait.until("download ends", () -> server.pathsSeen().contains(FILE_PATH) && !loadingShown());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateType3OpensTheBrowserInsteadOfDownloading() throws IOException {
        serve("updateType", 3, "url", "http://" + StandIn.HOST + "/zzdc");
        AlertDialog dialog = openSettingsAndPress(AlertDialog.BUTTON_POSITIVE);
        // With updateType 3 the dialog is expected to hide its negative button.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://" + StandIn.HOST + "/zzdc", browser.getDataString());
        // The apk path never reaching the server shows that the browser was opened instead of a
        // download.
        assertFalse(server.pathsSeen().contains(FILE_PATH));
    }
}
