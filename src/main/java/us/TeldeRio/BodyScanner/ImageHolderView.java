package us.TeldeRio.BodyScanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * The sticker: a DraggableViewGroup whose main view is one ImageView.
 */
public class ImageHolderView extends DraggableViewGroup {

    // No initialiser: DraggableViewGroup's constructor calls getMainView() before this class's
    // field initialisers would run, and one would reset the view made there.
    private ImageView imageView;

    public ImageHolderView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    protected View getMainView() {
        if (imageView == null)
            imageView = new ImageView(getContext());
        return imageView;
    }
}
