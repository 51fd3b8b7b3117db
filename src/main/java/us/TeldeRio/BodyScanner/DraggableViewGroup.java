/*
 * A FrameLayout that wraps a subclass-supplied main view with a white border, a bottom-right
 * handle for resizing and rotating, and a top-left button that mirrors the main view. Touching the
 * group's body drags it by the raw finger movement. Dragging the handle changes the group's square
 * layout size and sets its rotation from the angle between the group's screen centre and the
 * finger. One touch listener serves both paths and tells them apart by view tag; each gesture's
 * ACTION_DOWN fills the origin fields that its later ACTION_MOVE events read. Subclasses supply
 * the main view and may override the onScaling and onRotating hooks.
 */
package us.TeldeRio.BodyScanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class DraggableViewGroup extends FrameLayout {

    private BorderView iv_border;
    private ImageView iv_scale;
    private ImageView iv_flip;

    /**
     * -1 means no gesture has set the value yet; this_org holds the group's own parent-relative
     * position when the handle is pressed, the other pairs hold raw screen coordinates of touches.
     */
    private float this_orgX = -1, this_orgY = -1;
    private float scale_orgX = -1, scale_orgY = -1;
    private float rotate_orgX = -1, rotate_orgY = -1;
    private float rotate_newX = -1, rotate_newY = -1;
    /**
     * Screen-space centre, computed once at the handle's ACTION_DOWN and used for the angle and
     * distance tests on every move of that gesture, even though resizing changes the real centre.
     */
    private double centerX, centerY;
    private float move_orgX = -1, move_orgY = -1;
    /**
     * Static, so every instance shares these; updateSizes only ever raises them (30 to 50, 100 to
     * 300) and never sets them back, so a larger size persists for later instances in the same
     * process.
     */
    private static int BUTTON_SIZE_DP = 30;
    private static int SELF_SIZE_DP = 100;

    public DraggableViewGroup(Context context) {
        super(context);
        updateSizes(context);
        init(context);

    }

    public DraggableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSizes(context);
        init(context);
    }

    public DraggableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSizes(context);
        init(context);
    }

    /**
     * Reads two boolean flags from the private preferences named after the package; a missing flag
     * counts as false.
     */
    private void updateSizes(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (sp.getBoolean("big1", false))
            BUTTON_SIZE_DP = 50;
        if (sp.getBoolean("big2", false))
            SELF_SIZE_DP = 300;
    }

    private void init(Context context) {

        // Repeats the constructor's call, which gives the same result because each flag only sets
        // a fixed value.
        updateSizes(context);
        iv_border = new BorderView(context);
        iv_scale = new ImageView(context);
        iv_flip = new ImageView(context);
        iv_scale.setImageResource(R.drawable.abvb);
        iv_flip.setImageResource(R.drawable.aassqw);

        this.setTag("DraggableViewGroup");
        iv_border.setTag("iv_border");
        iv_scale.setTag("iv_scale");
        iv_flip.setTag("iv_flip");

        // Half a button, so each corner button, pinned to a corner of the group, is centred on a
        // corner of the inset main view and border. At 480 dpi, 30 dp gives 90 px buttons and a 45
        // px margin.
        int margin = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;
        // The starting square side, for example 100 dp at 480 dpi gives 300 px; the handle's
        // shrink branch also uses half of it as a floor.
        int selfSize = convertDpToPixel(SELF_SIZE_DP, getContext());
        LayoutParams selfParams = new LayoutParams(selfSize, selfSize);
        selfParams.gravity = Gravity.CENTER;
        LayoutParams mainParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);
        LayoutParams borderParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        borderParams.setMargins(margin, margin, margin, margin);
        LayoutParams scaleParams = new LayoutParams(convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams flipParams = new LayoutParams(convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
        flipParams.gravity = Gravity.TOP | Gravity.LEFT;

        this.setLayoutParams(selfParams);
        // The add order sets the drawing order: main view at the bottom, then the border, then the
        // two buttons on top, which also receive touches before the views under them.
        this.addView(getMainView(), mainParams);
        this.addView(iv_border, borderParams);
        this.addView(iv_scale, scaleParams);
        this.addView(iv_flip, flipParams);

        // The group and the scale handle share one listener; the flip button uses a click listener
        // instead, so it is not part of the drag or scale logic.
        this.setOnTouchListener(mTouchListener);
        iv_scale.setOnTouchListener(mTouchListener);
        iv_flip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                View imageView = getMainView();
                // Toggles the mirror around the vertical axis between 0 and -180; any other
                // starting value goes to -180, and isFlip reads the same -180 value.
                imageView.setRotationY((imageView.getRotationY() == -180 ? 0 : -180));
                imageView.invalidate();
                DraggableViewGroup.this.requestLayout();
            }
        });
    }

    public boolean isFlip() {
        return getMainView().getRotationY() == -180;
    }

    protected abstract View getMainView();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // The tags set in init pick the branch; the listener returns true for every event, so
            // the whole gesture, including ACTION_UP, is consumed.
            if (view.getTag().equals("DraggableViewGroup")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Movement is incremental: each move applies the delta since the previous
                        // event and then resets the origin. Touch down at x=100 then move to 130
                        // shifts the group by +30 and stores 130.
                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offsetX = event.getRawX() - move_orgX;
                        float offsetY = event.getRawY() - move_orgY;

                        // Raw coordinates are screen based, but only their difference is used, so
                        // the parent's position does not matter here.
                        DraggableViewGroup.this.setX(DraggableViewGroup.this.getX() + offsetX);
                        DraggableViewGroup.this.setY(DraggableViewGroup.this.getY() + offsetY);

                        move_orgX = event.getRawX();
                        move_orgY = event.getRawY();
                        break;
                }
            }

            else if (view.getTag().equals("iv_scale")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DraggableViewGroup.this.this_orgX = DraggableViewGroup.this.getX();
                        DraggableViewGroup.this.this_orgY = DraggableViewGroup.this.getY();
                        DraggableViewGroup.this.scale_orgX = event.getRawX();
                        DraggableViewGroup.this.scale_orgY = event.getRawY();
                        DraggableViewGroup.this.rotate_orgX = event.getRawX();
                        DraggableViewGroup.this.rotate_orgY = event.getRawY();
                        // Centre of this view in screen coordinates, including the status bar
                        DraggableViewGroup.this.centerX = DraggableViewGroup.this.getX() + ((View) DraggableViewGroup.this.getParent()).getX() + DraggableViewGroup.this.getWidth() / 2.0F;
                        int statusbarHeight = 0;
                        // The status bar height comes from the system's own dimension resource; if
                        // it isn't found the height stays 0.
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusbarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                        DraggableViewGroup.this.centerY = (double) (DraggableViewGroup.this.getY() + ((View) DraggableViewGroup.this.getParent()).getY()) + statusbarHeight + DraggableViewGroup.this.getHeight() / 2.0F;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        DraggableViewGroup.this.rotate_newX = event.getRawX();
                        DraggableViewGroup.this.rotate_newY = event.getRawY();

                        // Angle in degrees between this step's direction and the direction from
                        // the centre to the previous touch. Within 25 degrees of 0 or 180 counts
                        // as moving along the radius. Differences across the 180 degree wrap are
                        // folded back into 0 to 180.
                        double angle_diff = Math.abs(Math.atan2(event.getRawY() - DraggableViewGroup.this.scale_orgY, event.getRawX() - DraggableViewGroup.this.scale_orgX) - Math.atan2(DraggableViewGroup.this.scale_orgY - DraggableViewGroup.this.centerY, DraggableViewGroup.this.scale_orgX - DraggableViewGroup.this.centerX)) * 180 / Math.PI;
                        angle_diff = Math.min(angle_diff, 360 - angle_diff);

                        double length1 = getLength(DraggableViewGroup.this.centerX, DraggableViewGroup.this.centerY, DraggableViewGroup.this.scale_orgX, DraggableViewGroup.this.scale_orgY);
                        double length2 = getLength(DraggableViewGroup.this.centerX, DraggableViewGroup.this.centerY, event.getRawX(), event.getRawY());

                        int selfSize = convertDpToPixel(SELF_SIZE_DP, getContext());

                        // Example: centre (500,500), previous touch (600,600), finger at
                        // (620,630). The step points at 56.3 degrees and the radius at 45, a
                        // difference of 11.3; length1 is 141.4 and length2 176.9, so the group
                        // grows by max(20,30) = 30 px in each side.
                        if (length2 > length1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {

                            double offsetX = Math.abs(event.getRawX() - DraggableViewGroup.this.scale_orgX);
                            double offsetY = Math.abs(event.getRawY() - DraggableViewGroup.this.scale_orgY);
                            // The step size is the larger of the two axis movements, rounded;
                            // width and height change by the same amount so a square group stays
                            // square.
                            offsetX = Math.round(Math.max(offsetX, offsetY));

                            ViewGroup.LayoutParams para = DraggableViewGroup.this.getLayoutParams();
                            para.width += offsetX;
                            para.height += offsetX;
                            onScaling(true);
                        } else if (length2 < length1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)
                                && (DraggableViewGroup.this.getLayoutParams().width > (selfSize / 2) && DraggableViewGroup.this.getLayoutParams().height > (selfSize / 2))) {
                            // Shrinking only runs while both sides exceed half the default size,
                            // checked before subtracting: with a floor of 150, a side of 160
                            // shrunk by 30 ends at 130 and no further shrinking happens.
                            double offsetX = Math.abs(event.getRawX() - DraggableViewGroup.this.scale_orgX);
                            double offsetY = Math.abs(event.getRawY() - DraggableViewGroup.this.scale_orgY);

                            offsetX = Math.round(Math.max(offsetX, offsetY));

                            ViewGroup.LayoutParams para = DraggableViewGroup.this.getLayoutParams();
                            para.width -= offsetX;
                            para.height -= offsetX;
                            onScaling(false);
                        }
                        // The rotation follows the finger's absolute angle around the centre. The
                        // handle sits 45 degrees from the centre at rotation 0 on a y-down screen,
                        // hence the -45: a finger straight below the centre gives atan2 = 90 and a
                        // rotation of 45.
                        double r = Math.atan2(event.getRawY() - DraggableViewGroup.this.centerY, event.getRawX() - DraggableViewGroup.this.centerX) * 180 / Math.PI;
                        DraggableViewGroup.this.setRotation((float) r - 45);

                        onRotating();

                        DraggableViewGroup.this.rotate_orgX = DraggableViewGroup.this.rotate_newX;

                        DraggableViewGroup.this.rotate_orgY = DraggableViewGroup.this.rotate_newY;

                        // The scale origin moves to this event, so the next move's angle and
                        // distance tests compare against this touch, not the first one.
                        DraggableViewGroup.this.scale_orgX = event.getRawX();
                        DraggableViewGroup.this.scale_orgY = event.getRawY();
                        DraggableViewGroup.this.postInvalidate();
                        // The layout params were edited in place without setLayoutParams, so this
                        // request is what makes the new width and height take effect.
                        DraggableViewGroup.this.requestLayout();
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Called right after the layout size has been changed on a move, and only when one of the two
     * size branches ran; the default does nothing.
     */
    protected void onScaling(boolean scalingUp) {
    }

    /**
     * Called on every handle move after the rotation is set; the default does nothing.
     */
    protected void onRotating() {
    }

    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x2 - x1, 2));
    }

    /**
     * Subtracts the parent's own position within its parent, so the result is relative to the
     * parent only when that parent's own parent starts at the screen origin.
     */
    private float[] getRelativePos(float absX, float absY) {
        float[] pos = new float[2];
        pos[0] = absX - ((View) getParent()).getX();
        pos[1] = absY - ((View) getParent()).getY();
        return pos;
    }

    /**
     * INVISIBLE hides the controls but keeps them in layout, unlike setControlsVisibility(false),
     * which uses GONE.
     */
    public void setControlItemsHidden(boolean hide) {
        if (hide) {
            iv_border.setVisibility(View.INVISIBLE);
            iv_scale.setVisibility(View.INVISIBLE);
            iv_flip.setVisibility(View.INVISIBLE);
        } else {
            iv_border.setVisibility(View.VISIBLE);
            iv_scale.setVisibility(View.VISIBLE);
            iv_flip.setVisibility(View.VISIBLE);
        }
    }

    protected View getImageViewFlip() {
        return iv_flip;
    }

    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getLeft and the other edges are in parent coordinates; subtracting the equal margins
            // gives the view's own bounds. With a 300 px group and 45 px margins, left 45 becomes
            // 0 and right 255 becomes 210, the view's width.
            LayoutParams lp = (LayoutParams) getLayoutParams();
            Rect rec = new Rect();
            rec.left = getLeft() - lp.leftMargin;
            rec.top = getTop() - lp.topMargin;
            rec.right = getRight() - lp.rightMargin;
            rec.bottom = getBottom() - lp.bottomMargin;

            Paint myPaint = new Paint();
            myPaint.setStrokeWidth(6);
            myPaint.setColor(Color.WHITE);
            myPaint.setStyle(Style.STROKE);
            canvas.drawRect(rec, myPaint);
        }
    }

    public void setControlsVisibility(boolean visible) {
        if (!visible) {
            iv_border.setVisibility(GONE);
            iv_flip.setVisibility(GONE);
            iv_scale.setVisibility(GONE);
        } else {
            iv_border.setVisibility(VISIBLE);
            iv_flip.setVisibility(VISIBLE);
            iv_scale.setVisibility(VISIBLE);
        }
    }

    /**
     * Multiplies dp by densityDpi/160 and truncates: 30 dp at 420 dpi is 78.75, giving 78 px.
     */
    private static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

}
