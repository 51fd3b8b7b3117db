/*
 * Shows a camera preview with a draggable sticker image on top and, on capture, saves a JPEG of
 * the combined layout to external storage and opens a screen that shows it. onCreate sets up three
 * interstitial ads, Unity and StartApp ads and Flurry analytics, builds the sticker and wires two
 * buttons. One button cycles the sticker through PhotoStickerActivity.images; the other calls
 * preview.takeAPicture and then polls once a second until the static capturedUri is non-null. The
 * preview is then swapped for the captured photo, the layout is drawn into a bitmap, written to a
 * file and registered with the media store, and ActivityShowLast is started with the file's URI.
 * ads and onBackPressed try the ad sources in the same fixed order.
 */
package us.TeldeRio.BodyScanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XrayActivity extends Activity {

    private CameraPreview preview;
    ImageView photo;
    /**
     * Static, so it outlives this activity; the poll uses it as soon as it is non-null, so a value
     * still set from an earlier capture is taken at once.
     */
    public static Uri capturedUri;
    TextView captureButton;
    private InterstitialAd mInterstitialAd, mInterstitialAd2, mInterstitialAd3;
    Context context = this;
    ImageHolderView iv_sticker;
    TextView change;
    int currentImage = 0;
    RelativeLayout canvas;
    Uri myUri;
    ProgressDialog progress;
    /**
     * Set once the captured picture has been used, so the poll builds the result only once; reset
     * on a failed save so another tap can try again.
     */
    boolean clicked = false;
    Activity activity = this;

    /**
     * Tries the sources in order: first interstitial, second, Unity's video placement, third, then
     * StartApp. If Unity is ready but its content is not of type SHOW_AD, nothing is shown.
     */
    private void ads() {
        // Ads are only shown after a fixed point in time
        if (System.currentTimeMillis() > 1596438000000L) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
                    showAd.show(this, null);
                }
            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.show();
            } else StartAppAd.showAd(activity);
        }
    }

    @Override
    public void onBackPressed() {
        // Each branch replaces that ad's reload listener from onCreate with one that finishes the
        // activity when the ad closes. Before the time threshold, or when Unity is ready with
        // content not of type SHOW_AD, the press is consumed and the activity stays open.
        if (System.currentTimeMillis() > 1596438000000L) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd.show();
            } else if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd2.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAd = (ShowAdPlacementContent) placementContent;
                    showAd.show(this, new IShowAdListener() {
                        @Override
                        public void onAdStarted(String s) {

                        }

                        @Override
                        public void onAdFinished(String s, UnityAds.FinishState finishState) {
                            finish();
                        }
                    });
                }
            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
                mInterstitialAd3.show();
            } else {
                // Only this last fallback runs the default back handling.
                StartAppAd.onBackPressed(this);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each interstitial loads again after it closes, so it can be ready for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd2.loadAd(new AdRequest.Builder().build());
            }
        });

        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
        mInterstitialAd3.loadAd(new AdRequest.Builder().build());
        mInterstitialAd3.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd3.loadAd(new AdRequest.Builder().build());
            }
        });

        UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .build(this, "YOUR_FLURRY_API_KEY");
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        setContentView(R.layout.vrre);
        preview = findViewById(R.id.gdthy);
        canvas = findViewById(R.id.bcgb);
        // The sticker is placed 200 px from the top-left of the canvas layout it is added to
        // below.
        iv_sticker = new ImageHolderView(getApplicationContext());
        iv_sticker.setImageResource(R.drawable.ag);
        iv_sticker.setX(200);
        iv_sticker.setY(200);
        SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // finish() does not stop this method; the remaining setup still runs before the activity
        // closes.
        if (!(sp.getBoolean("ads", true)))
            finish();
        canvas.addView(iv_sticker);
        photo = findViewById(R.id.stgvgb);
        change = findViewById(R.id.csds);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps to 0 after the last index, so a list of 3 images cycles 0, 1, 2, 0.
                currentImage++;
                if (currentImage == PhotoStickerActivity.images.length)
                    currentImage = 0;
                iv_sticker.setImageResource(PhotoStickerActivity.images[currentImage]);
            }
        });
        captureButton = findViewById(R.id.hhh);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progress = ProgressDialog.show(context, "Loading",
                        "please wait", true);
                preview.takeAPicture();
                // GONE removes the border and handles before the layout is drawn into the saved
                // bitmap.
                iv_sticker.setControlsVisibility(false);
                final Handler h = new Handler();
                // Poll every second until the captured picture is available
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // clicked ensures the result screen is built only once. The runnable posts
                        // itself again only while the picture is still missing.
                        if (!clicked) {
                            if (capturedUri != null) {
                                clicked = true;
                                // The live preview is hidden and the still photo shown before
                                // drawing, so the saved image shows the captured picture.
                                preview.setVisibility(View.GONE);
                                photo.setVisibility(View.VISIBLE);
                                try {
                                    photo.setImageURI(capturedUri);
                                } catch (OutOfMemoryError e) {
                                    // Picasso loads the image asynchronously, so it may not be set
                                    // yet when makePhoto runs on the next line.
                                    Picasso.with(context).load(capturedUri).into(photo);
                                }
                                makePhoto();
                            } else h.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            }

            private void makePhoto() {
                // If the folder cannot be created, the FileOutputStream below throws
                // FileNotFoundException and the recovery path runs.
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BodyScanner";
                File dir = new File(fullPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The millisecond timestamp gives each save a new name.
                String fileName = "Xray" + System.currentTimeMillis() + ".jpg";
                File output = new File(fullPath, fileName);
                OutputStream fOutputStream = null;
                try {
                    fOutputStream = new FileOutputStream(output);
                } catch (FileNotFoundException e) {
                    // Nothing is saved: the screen goes back to the preview, so another tap can try again.
                    e.printStackTrace();
                    progress.dismiss();
                    preview.setVisibility(View.VISIBLE);
                    photo.setVisibility(View.GONE);
                    iv_sticker.setControlsVisibility(true);
                    clicked = false;
                    return;
                }
                // Draws whatever the canvas layout currently shows, including the sticker added to
                // it, at the layout's current size.
                Bitmap b = screenShot(canvas);
                // Quality 85 out of 100; the compressed JPEG goes straight into the open file.
                b.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);
                try {
                    fOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Adds a gallery entry built from the saved file; the broadcast below also
                    // asks the media scanner to index the file itself.
                    MediaStore.Images.Media.insertImage(getContentResolver(), output.getAbsolutePath(), output.getName(), output.getName());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.fromFile(output);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
                // Any error from dismissing the dialog is swallowed so the result screen still
                // opens.
                try {
                    progress.dismiss();
                } catch (Exception ignored) {

                }
                // The result screen gets the file URI as a string extra named "uri"; finishing
                // here means going back from it does not return to the camera screen.
                Intent showIntent = new Intent(getApplicationContext(), ActivityShowLast.class);
                showIntent.putExtra("uri", Uri.fromFile(output).toString());
                startActivity(showIntent);
                finish();
            }
        });

    }

    /**
     * The bitmap matches the view's current laid-out size at 4 bytes per pixel, so a 1080x1920
     * view needs about 8.3 MB; a view with zero width or height makes createBitmap throw.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
