/*
 * Drives ResultActivity under Robolectric against a local image service on a free port, so repairs
 * really travel over HTTP. One black 80x60 JPEG is written for the whole class. Each test stores
 * the isFree preference before opening the screen on that photo's path: "1" is free, "0" is pay
 * per photo and "2" is the count pack. waitFor pumps the main looper while the background request
 * runs, and the dialog helpers read or click whichever dialog was shown last.
 */
package com.calbetix.picpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.afollestad.materialdialogs.*;
import com.billing.Billing;
import com.calbetix.picpro.bean.*;
import com.calbetix.picpro.mon.NewPDialog;
import com.sun.net.httpserver.HttpServer;
import imageai.ImageAiServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    static final File photo = new File("target/photo.jpg").getAbsoluteFile();
    static HttpServer service;
    ResultActivity activity;

    @BeforeClass
    public static void startService() throws Exception {
        // At 80x60, mode 0's doubling gives the 160x120 that repairSavesTheEnlargedPhoto checks.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Port 0 lets the system pick a free port, which pointAtService reads back.
        service = ImageAiServer.start(0);
    }

    @AfterClass
    public static void stopService() {
        service.stop(0);
    }

    @Before
    public void pointAtService() {
        // This is reset before every test because ZFParm is static and a test may point AI_URL
        // elsewhere.
        ZFParm.AI_URL = "http://127.0.0.1:" + service.getAddress().getPort();
    }

    void open(String isFree) {
        // The setting is written before the activity is built, so it is already in place when
        // setup creates the screen.
        prefs("isFree", isFree);
        activity = open(photo);
    }

    static ResultActivity open(File photo) {
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("file", photo.getPath())).setup().get();
    }

    static void prefs(String key, String value) {
        // commit writes synchronously, so the value is visible as soon as this returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("picpro", 0).edit().putString(key, value).commit();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 600 rounds of 50 ms, about 30 seconds. Each round idles the main looper so posted
        // listener callbacks run, and the final assert fails the test on timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static void clickDialogButton() {
        // button1 is the id of a dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    void assertExported() {
        assertEquals("file://" + activity.newpath, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getDataString());
        assertEquals("导出成功", title());
    }

    @Test
    public void see1ShowsTheComparisonAndSee2HidesIt() {
        open("1");
        activity.see_2.performClick();
        assertEquals(View.GONE, activity.bifacialView.getVisibility());
        assertEquals(View.VISIBLE, activity.btn_sse.getVisibility());
        activity.see_1.performClick();
        assertEquals(View.VISIBLE, activity.bifacialView.getVisibility());
        assertEquals(View.GONE, activity.btn_sse.getVisibility());
    }

    @Test
    public void backClosesTheScreen() {
        open("1");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repairSavesTheEnlargedPhoto() throws Exception {
        open("1");
        // The closing progress dialog marks the end of the repair; mode 0 doubles 80x60 to
        // 160x120.
        waitFor(() -> !activity.progressBar.isShowing());
        BufferedImage saved = ImageIO.read(new File(activity.newpath));
        assertEquals(160, saved.getWidth());
        assertEquals(120, saved.getHeight());
    }

    @Test
    public void unreachableServiceShowsAPromptThatClosesTheScreen() throws Exception {
        // Nothing answers on port 1, so the request fails with the network error.
        ZFParm.AI_URL = "http://127.0.0.1:1";
        open("1");
        waitFor(() -> !activity.progressBar.isShowing());
        assertEquals("请重新添加图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialogButton();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payPerPhotoExportsOnlyOncePaid() {
        open("0");
        // The stub billing refuses the first payment, so the toast appears and no record is
        // written.
        activity.save.performClick();
        clickDialogButton();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertNull(FileDao.queryOne(activity.newpath));
        // A billing that always succeeds lets the dialog store a paid record. The default is
        // restored before the third click, so that export must come from the stored record rather
        // than a new payment.
        Billing.service = new Billing() {
            public boolean pay(String orderid) {
                return true;
            }
        };
        activity.save.performClick();
        clickDialogButton();
        Billing.service = new Billing();
        activity.save.performClick();
        assertExported();
    }

    @Test
    public void freeRecordsThePhotoAndExports() {
        open("1");
        activity.save.performClick();
        // Free mode still records the picture, including an order number.
        assertNotNull(FileDao.queryOne(activity.newpath).getOrderid());
        assertExported();
    }

    @Test
    public void countPackAsksToBuyUntilPaid() throws Exception {
        open("2");
        // In count-pack mode the comparison view stays hidden and a purchase prompt appears;
        // accepting it must open the payment dialog.
        assertEquals(View.GONE, activity.bifacialView.getVisibility());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPDialog);
        activity.btn_sse.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // With xbug set to "1", the same click no longer prompts, and the test waits for cur to be
        // set.
        prefs("xbug", "1");
        activity.btn_sse.performClick();
        waitFor(() -> activity.cur != null);
    }

    @Test
    public void shareSendsTheRepairedPhotoToWechat() {
        open("1");
        activity.share.performClick();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", send.getPackage());
        // The stream is a FileProvider content URI for the repaired file, photo_new.jpg, under
        // APicture.
        assertEquals("content://com.calbetix.picpro.provider/APicture/photo_new.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
