/*
 * Drives the sticker that XrayActivity places on its canvas through dispatched touch events and
 * clicks: dragging its body, pulling its scale handle, flipping the picture, hiding its controls,
 * and sizing it from preferences. Each test gets a freshly launched activity's sticker in the
 * @Before step, and the helper views inside the sticker are found by their tags "iv_border",
 * "iv_scale" and "iv_flip".
 */
package us.TeldeRio.BodyScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageHolderViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ImageHolderView sticker;

    @Before
    public void launch() {
        // Going through XrayActivityTest.launch means the sticker is the one built on the
        // activity's normal start path, not one made by hand.
        sticker = XrayActivityTest.launch(app).iv_sticker;
    }

    /**
     * Builds a single-pointer event with no meta state and dispatches it straight into the view,
     * so coordinates are the raw x and y given here.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dragMovesSticker() {
        float x = sticker.getX(), y = sticker.getY();
        // Down at (50, 50), then moves to (80, 20) and (90, 25): the net offset from the down
        // point is (+40, -25), and the sticker must follow that sum, not just the last step of
        // (+10, +5).
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 20);
        touch(sticker, MotionEvent.ACTION_MOVE, 90, 25);
        assertEquals(x + 40, sticker.getX(), 0);
        assertEquals(y - 25, sticker.getY(), 0);
    }

    @Test
    public void handleGrowsShrinksAndTurns() {
        View handle = sticker.findViewWithTag("iv_scale");
        int start = sticker.getLayoutParams().width;
        // Far from the centre, so the status bar's part in the centre barely changes the angles.
        float cx = 200 + sticker.getWidth() / 2f + 1000, cy = 200 + sticker.getHeight() / 2f + 1000;
        // The down point sits 1000 pixels right of and below the sticker's centre (the sticker
        // starts at 200, 200), so the handle's direction from the centre starts at 45 degrees.
        touch(handle, MotionEvent.ACTION_DOWN, cx, cy);
        // Moving 20 pixels further along the same diagonal keeps the angle and grows both width
        // and height by 20.
        touch(handle, MotionEvent.ACTION_MOVE, cx + 20, cy + 20);
        assertEquals(start + 20, sticker.getLayoutParams().width);
        assertEquals(start + 20, sticker.getLayoutParams().height);
        assertEquals(0, sticker.getRotation(), 2);
        // Twenty steps of 10 pixels walk the handle back along the diagonal, 200 pixels inward
        // from the last point; the test expects the width then to be half the starting width.
        for (int i = 1; i <= 20; i++)
            touch(handle, MotionEvent.ACTION_MOVE, cx + 20 - 10 * i, cy + 20 - 10 * i);
        assertEquals(start / 2, sticker.getLayoutParams().width);
        // A move across the radius turns the frame without resizing it.
        touch(handle, MotionEvent.ACTION_MOVE, cx - 2000, cy);
        // The last point, 2000 pixels left of the down point, lies at (-1000, +1000) from the
        // centre: the same distance as (+1000, +1000) but 90 degrees round, so the size stays and
        // the rotation becomes 90.
        assertEquals(start / 2, sticker.getLayoutParams().width);
        assertEquals(90, sticker.getRotation(), 2);
    }

    @Test
    public void flipMirrorsOnlyThePicture() {
        // Each click toggles isFlip; only the main picture gets a rotationY of -180 while the
        // border keeps 0, and the second click restores 0.
        View flip = sticker.findViewWithTag("iv_flip");
        flip.performClick();
        assertTrue(sticker.isFlip());
        assertEquals(-180, sticker.getMainView().getRotationY(), 0);
        assertEquals(0, sticker.findViewWithTag("iv_border").getRotationY(), 0);
        flip.performClick();
        assertFalse(sticker.isFlip());
        assertEquals(0, sticker.getMainView().getRotationY(), 0);
    }

    /**
     * All three controls must share the given visibility while the picture itself stays visible in
     * every case.
     */
    private void assertControls(int visibility) {
        for (String tag : new String[] {"iv_border", "iv_scale", "iv_flip"})
            assertEquals(visibility, sticker.findViewWithTag(tag).getVisibility());
        assertEquals(View.VISIBLE, sticker.getMainView().getVisibility());
    }

    @Test
    public void controlsHideAndShow() {
        // Turning controls off gives GONE, while hiding items gives INVISIBLE, which keeps the
        // controls' layout space.
        sticker.setControlsVisibility(false);
        assertControls(View.GONE);
        sticker.setControlsVisibility(true);
        assertControls(View.VISIBLE);
        sticker.setControlItemsHidden(true);
        assertControls(View.INVISIBLE);
        sticker.setControlItemsHidden(false);
        assertControls(View.VISIBLE);
    }

    @Test
    public void bigPreferencesEnlargeLaterStickers() {
        // The preferences file is named by the package; commit writes synchronously, so the
        // constructor below already sees both values.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putBoolean("big1", true).putBoolean("big2", true).commit();
        // Converts dp to pixels: at 160 dpi the factor is 1, so 300 dp is 300 pixels and 50 dp is
        // 50.
        float density = app.getResources().getDisplayMetrics().densityDpi / 160f;
        // Sizes are read when a sticker is constructed, so only stickers made after the edit come
        // out larger.
        ImageHolderView big = new ImageHolderView(app);
        assertEquals((int) (300 * density), big.getLayoutParams().width);
        assertEquals((int) (50 * density), big.findViewWithTag("iv_flip").getLayoutParams().width);
    }
}
