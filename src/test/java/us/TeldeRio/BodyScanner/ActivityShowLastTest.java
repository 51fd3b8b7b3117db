/*
 * Checks that ActivityShowLast displays the image file named by its "uri" extra: the test writes a
 * 40 by 30 JPEG into the app's cache, starts the activity with that file's Uri string, and reads
 * the size of the drawable it shows.
 */
package us.TeldeRio.BodyScanner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityShowLastTest {

    @Test
    public void showsThePictureTheUriNames() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Xray1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The odd width and height (40 by 30) make the file recognisable: the sizes asserted
            // at the end only match if this exact file was decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(file).toString());
        ActivityShowLast activity = Robolectric.buildActivity(ActivityShowLast.class, intent).setup().get();
        // ActivityShowLast sets one bare ImageView as its content view, so that view is child 0 of
        // android.R.id.content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        Drawable shown = ((ImageView) content.getChildAt(0)).getDrawable();
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());
    }
}
