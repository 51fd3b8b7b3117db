package us.TeldeRio.BodyScanner;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that XrayActivity saved, named by the string extra "uri".
 */
public class ActivityShowLast extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageURI(Uri.parse(getIntent().getStringExtra("uri")));
        setContentView(image);
    }
}
