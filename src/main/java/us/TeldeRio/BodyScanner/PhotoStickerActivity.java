package us.TeldeRio.BodyScanner;

public class PhotoStickerActivity {

    // The sticker pictures that the change button cycles through; index 0 is shown at launch.
    public static int[] images = {R.drawable.ag, R.drawable.sticker1, R.drawable.sticker2};
}
