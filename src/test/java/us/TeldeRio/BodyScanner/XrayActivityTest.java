/*
 * Launches XrayActivity through the manifest's launcher intent and checks its opening screen, the
 * button that cycles sticker pictures, the capture flow that saves the canvas to external storage
 * and opens ActivityShowLast, the recovery when saving fails, the "ads" preference that makes it
 * finish at once, and back-press. Timed steps of the capture run only when a test idles the main
 * looper for a set duration, so assertions before an idle see the state just after the click and
 * those after it see the result. The static helpers launch and shownImage are shared with
 * ImageHolderViewTest.
 */
package us.TeldeRio.BodyScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XrayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest's launcher entry names, as the launcher does. */
    static XrayActivity launch(Application app) {
        // Asking the package manager for the launch intent, and asserting its class, fails the
        // test if the manifest's launcher entry stops naming XrayActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(XrayActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity from creation through to resumed and visible before it is
        // returned.
        return Robolectric.buildActivity(XrayActivity.class, launcher).setup().get();
    }

    /**
     * Asserts the picture view is still inside the sticker, then returns the resource id
     * Robolectric recorded for its drawable, so tests compare ids rather than bitmaps.
     */
    static int shownImage(ImageHolderView sticker) {
        assertEquals(sticker, sticker.getMainView().getParent());
        return shadowOf(((ImageView) sticker.getMainView()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsPreviewStickerAndButtons() {
        XrayActivity activity = launch(app);
        Window window = activity.getWindow();
        // Both a no-title feature and the fullscreen window flag are required.
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout canvas = activity.findViewById(R.id.bcgb);
        assertTrue(activity.findViewById(R.id.gdthy) instanceof CameraPreview);
        assertEquals(canvas, activity.findViewById(R.id.gdthy).getParent());
        // The sticker must be the canvas's last child, so it is drawn above the camera preview.
        ImageHolderView sticker = (ImageHolderView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals(200f, sticker.getX(), 0);
        assertEquals(200f, sticker.getY(), 0);
        assertEquals(R.drawable.ag, shownImage(sticker));
        assertTrue(activity.findViewById(R.id.csds).isShown());
        assertTrue(activity.findViewById(R.id.hhh).isShown());
        // With no "ads" preference set the activity stays open; the next test sets it false and
        // expects the opposite.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void launchFinishesWhenAdsPreferenceIsOff() {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("ads", false).commit();
        assertTrue(launch(app).isFinishing());
    }

    @Test
    public void changeCyclesThroughStickerImages() {
        XrayActivity activity = launch(app);
        View change = activity.findViewById(R.id.csds);
        // The picture starts at index 0; each click advances by one and wraps after the third, so
        // four clicks give 1, 2, 0, 1.
        for (int expected : new int[] {1, 2, 0, 1}) {
            change.performClick();
            assertEquals(PhotoStickerActivity.images[expected], shownImage(activity.iv_sticker));
        }
    }

    @Test
    public void captureSavesCanvasAndShowsIt() {
        XrayActivity activity = launch(app);
        activity.findViewById(R.id.hhh).performClick();
        // Before the looper runs, the progress dialog is already up and the sticker's border is
        // already GONE.
        assertTrue(activity.progress.isShowing());
        assertEquals(View.GONE, activity.iv_sticker.findViewWithTag("iv_border").getVisibility());

        // Idling one second runs the capture's delayed steps and the poll that waits for the
        // result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.GONE, activity.findViewById(R.id.gdthy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stgvgb).getVisibility());
        // Exactly one file must land in the BodyScanner folder of external storage, named "Xray"
        // plus digits and ".jpg".
        File[] saved = new File(Environment.getExternalStorageDirectory(), "BodyScanner").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Xray\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        View canvas = activity.findViewById(R.id.bcgb);
        // The saved picture has the canvas's width and height, so the whole canvas was drawn into
        // it.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());

        // The picture is also inserted into the media store's external images, and a media-scan
        // broadcast names the same file Uri.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        String uri = Uri.fromFile(saved[0]).toString();
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(uri, scan.getDataString());
        assertTrue(!activity.progress.isShowing());
        // The result screen is ActivityShowLast with the saved file's Uri string as its "uri"
        // extra, and this activity finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShowLast.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getStringExtra("uri"));
        assertTrue(activity.isFinishing());
        // The poll stops once the result is built.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Zero means the main queue holds no pending task, so no poll keeps rescheduling itself
        // after the result.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void captureThatCannotSaveReturnsToPreview() throws Exception {
        // A plain file where the BodyScanner folder should be makes saving fail.
        File blocker = new File(Environment.getExternalStorageDirectory(), "BodyScanner");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        XrayActivity activity = launch(app);
        activity.findViewById(R.id.hhh).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // After the failed save the dialog is gone, the preview is back, the result view is
        // hidden, the controls show again, and nothing new is started.
        assertTrue(!activity.progress.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gdthy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stgvgb).getVisibility());
        assertEquals(View.VISIBLE, activity.iv_sticker.findViewWithTag("iv_border").getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());

        // Removing the blocker and capturing again reaches ActivityShowLast, so a failed save
        // leaves the activity able to retry.
        assertTrue(blocker.delete());
        activity.findViewById(R.id.hhh).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ActivityShowLast.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithNoAdReadyCloses() {
        XrayActivity activity = launch(app);
        // With no ad loaded, a back press finishes the activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
