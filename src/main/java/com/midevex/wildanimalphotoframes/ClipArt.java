/*
 * Builds a movable sticker view that shows a bitmap with four control handles and a border,
 * inflated from a layout into this RelativeLayout. Dragging the body moves it by changing its
 * margins inside its RelativeLayout parent. The scale handle resizes it along its own rotated
 * axes, and the rotate handle turns it about its center. The delete handle removes it from the
 * parent, and the flip handle mirrors the image of every sticker whose controls are showing. The
 * touch listeners share the offset, center and start fields, which each gesture's ACTION_DOWN
 * fills in before ACTION_MOVE reads them, and a frozen flag blocks moving, scaling, rotating and
 * deleting.
 */
package com.midevex.wildanimalphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ClipArt extends RelativeLayout {

    public LayoutInflater inflater;
    ImageView borderView, delButton, rotateButton, scaleButton, clipArtImage,
            flipButton;
    RelativeLayout container;
    /**
     * Shared by the body, scale and rotate listeners with a different meaning in each: the grab
     * point minus the margin, the raw press point, or the press point relative to the center. An
     * ACTION_MOVE that arrives without its own ACTION_DOWN reads values left by another handle.
     */
    int offsetX = 0, offsetY = 0;
    int centerX = 0, centerY = 0;
    int startWidth, startHeight;
    float scale = 1;
    RelativeLayout.LayoutParams layoutParams;
    Context context;
    int screenWidth, screenHeight;
    ArrayList<Integer> history = new ArrayList<Integer>();
    RelativeLayout parentLayout;
    float startRotation;
    int startLeftMargin, startTopMargin;
    /**
     * When true, the body still shows its controls on touch, but move, resize, rotate and delete
     * do nothing; the scale and rotate handles still consume their events.
     */
    boolean frozen = false;

    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    public ClipArt(Context context, Bitmap imgBitmap) {
        super(context);

        this.context = context;

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        container = this;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clipart, this, true);
        delButton = (ImageView) findViewById(R.id.del);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        scaleButton = (ImageView) findViewById(R.id.sacle);
        borderView = (ImageView) findViewById(R.id.image);
        flipButton = (ImageView) findViewById(R.id.flip);
        // Each handle is a square one seventh of the screen width wide, so 154 px on a 1080 px
        // wide screen.
        delButton.getLayoutParams().height = screenWidth / 7;
        delButton.getLayoutParams().width = screenWidth / 7;
        flipButton.getLayoutParams().height = screenWidth / 7;
        flipButton.getLayoutParams().width = screenWidth / 7;
        rotateButton.getLayoutParams().height = screenWidth / 7;
        rotateButton.getLayoutParams().width = screenWidth / 7;
        scaleButton.getLayoutParams().height = screenWidth / 7;
        scaleButton.getLayoutParams().width = screenWidth / 7;

        // The sticker starts as a square half the screen width wide, 540 px on a 1080 px screen,
        // with zero margins.
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 2,
                screenWidth / 2);

        container.setLayoutParams(layoutParams);

        clipArtImage = (ImageView) findViewById(R.id.clipart);
        clipArtImage.setImageBitmap(imgBitmap);
        // The tag holds the last tint color applied by setColor, with 0 meaning none yet.
        clipArtImage.setTag(0);
        Log.e("clip", clipArtImage.getTag() + "////");

        this.setOnTouchListener(new OnTouchListener() {

            final GestureDetector gestureDetector = new GestureDetector(
                    ClipArt.this.context, new GestureDetector.SimpleOnGestureListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onDoubleTap(MotionEvent event) {

                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event, frozen or not, first shows this sticker's controls.
                visiball();

                if (!frozen) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            container.invalidate();
                            gestureDetector.onTouchEvent(event);
                            // On a press, the controls just shown are hidden again; since each
                            // later event of the gesture calls visiball, they come back on the
                            // first move.
                            disableAll();
                            if (clipArtImage != null) {
                                Editing_Activity.disableall();
                            }
                            if (clipArtImage != null) {
                                Editing_Activity.disableall();
                            }
                            // Bringing the view to the front draws it above the other stickers
                            // while it is dragged.
                            container.bringToFront();
                            container.performClick();

                            // Storing the finger's distance from the current margins lets each
                            // move set the margin to finger minus offset, so the grab point stays
                            // under the finger. Raw screen coordinates work here because the
                            // result equals the start margin plus the finger's travel.
                            offsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            offsetY = (int) (event.getRawY() - layoutParams.topMargin);

                            break;

                        case MotionEvent.ACTION_MOVE:
                            parentLayout = (RelativeLayout) ClipArt.this
                                    .getParent();

                            // A new margin is accepted only while at least a third of the view
                            // stays inside the parent: for a 300 px wide view, the left margin
                            // must stay above -200 and below the parent width minus 100. An axis
                            // that goes out of range keeps its old margin.
                            if (X - offsetX > -(container.getWidth() * 2 / 3)
                                    && X - offsetX < parentLayout.getWidth()
                                    - container.getWidth() / 3)
                                layoutParams.leftMargin = X - offsetX;
                            if (Y - offsetY > -(container.getHeight() * 2 / 3)
                                    && Y - offsetY < parentLayout.getHeight()
                                    - container.getHeight() / 3)
                                layoutParams.topMargin = Y - offsetY;

                            // Large negative right and bottom margins stop the RelativeLayout from
                            // squeezing the view when it is dragged near the right or bottom edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            container.setLayoutParams(layoutParams);

                            break;

                    }
                }
                return true;
            }
        });

        scaleButton.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!frozen) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();

                    layoutParams = (RelativeLayout.LayoutParams) container
                            .getLayoutParams();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            container.invalidate();

                            // Here the offsets hold the raw press point, and the start size and
                            // margins are saved so that every move is computed from the gesture
                            // start, not from the last move.
                            offsetX = X;
                            offsetY = Y;

                            startWidth = container.getWidth();
                            startHeight = container.getHeight();

                            startLeftMargin = layoutParams.leftMargin;
                            startTopMargin = layoutParams.topMargin;

                            break;

                        case MotionEvent.ACTION_MOVE:

                            // The drag direction in degrees, shifted into the range 0 to 360.
                            float angle = (float) Math.toDegrees(Math.atan2(Y
                                    - offsetY, X - offsetX));

                            if (angle < 0)
                                angle += 360;

                            int dx = X - offsetX;
                            int dy = Y - offsetY;
                            // Projects the drag distance onto the view's own rotated x and y axes, so
                            // scaling follows the rotated edges.
                            int a = (int) (Math.sqrt(dx * dx + dy * dy)
                                    * Math.cos(Math.toRadians(angle
                                    - container.getRotation())));
                            int b = (int) (Math.sqrt(dx * dx + dy * dy)
                                    * Math.sin(Math.toRadians(angle
                                    - container.getRotation())));

                            // Growing by twice the projected distance while moving the margin back
                            // by it once keeps the center fixed: with rotation 0, a 300 px wide
                            // view dragged 30 px right gives a = 30, a width of 360 and a left
                            // margin reduced by 30.
                            int newWidth = startWidth + 2 * a;
                            int newHeight = startHeight + 2 * b;

                            // Width and height are each updated only while they stay above 150 px,
                            // so a shrink past that size leaves that axis unchanged.
                            if (newWidth > 150) {
                                layoutParams.width = newWidth;
                                layoutParams.leftMargin = startLeftMargin - a;
                            }
                            if (newHeight > 150) {
                                layoutParams.height = newHeight;
                                layoutParams.topMargin = startTopMargin - b;
                            }
                            container.setLayoutParams(layoutParams);
                            // Fires any long-click listener set on the sticker after each resize
                            // step.
                            container.performLongClick();

                            break;

                        case MotionEvent.ACTION_UP:

                            // Lifting the finger from the scale or rotate handle hides the
                            // controls.
                            disableAll();

                            break;
                    }
                    return true;
                }
                // frozen is true on this path, so the event is still consumed.
                return frozen;
            }
        });

        rotateButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!frozen) {
                    layoutParams = (RelativeLayout.LayoutParams) container
                            .getLayoutParams();
                    parentLayout = (RelativeLayout) ClipArt.this.getParent();
                    int loc[] = new int[2];
                    parentLayout.getLocationOnScreen(loc);

                    // Touch points are made relative to the parent so they match the margins used
                    // for the center below.
                    int X = (int) event.getRawX() - loc[0];
                    int Y = (int) event.getRawY() - loc[1];

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:

                            container.invalidate();
                            startRotation = container.getRotation();
                            // The center uses the unrotated layout box, margin plus half the size,
                            // which is also the default pivot of View rotation.
                            centerX = layoutParams.leftMargin + getWidth() / 2;
                            centerY = layoutParams.topMargin + getHeight() / 2;
                            offsetX = X - centerX;
                            // The y differences are taken as center minus touch, so the angles
                            // grow counterclockwise as in math coordinates.
                            offsetY = centerY - Y;

                            break;

                        case MotionEvent.ACTION_MOVE:
                            double angle1 = Math.toDegrees(Math.atan2(offsetY,
                                    offsetX));
                            double angle2 = Math
                                    .toDegrees(Math.atan2(centerY - Y, X - centerX));

                            // The turn is the start angle minus the current angle, truncated to
                            // whole degrees and added to the rotation at press. Pressing right of
                            // the center (0°) and dragging above it (90°) gives -90, stored as
                            // 270, which turns the view 90° counterclockwise on screen.
                            int angle = (int) (angle1 - angle2);

                            if (angle < 0)
                                angle += 360;

                            container
                                    .setRotation((startRotation + angle) % 360);

                            break;

                        case MotionEvent.ACTION_UP:

                            disableAll();

                            break;
                    }
                    return true;
                }
                return frozen;
            }
        });

        delButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!frozen) {
                    // The parent's click is fired before the sticker is removed from it.
                    parentLayout = (RelativeLayout) ClipArt.this.getParent();
                    parentLayout.performClick();
                    parentLayout.removeView(container);
                }
            }
        });
        flipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Flip every clip art whose controls are currently shown
                for (int i = 0; i < Editing_Activity.savedLayout.getChildCount(); i++) {

                    // Only children that are ClipArt and have a visible delete handle are flipped.
                    if (Editing_Activity.savedLayout.getChildAt(i) instanceof ClipArt) {
                        if (((ClipArt) Editing_Activity.savedLayout.getChildAt(i)).delButton
                                .getVisibility() == View.VISIBLE) {

                            BitmapDrawable drw = ((BitmapDrawable) ((ClipArt) Editing_Activity.savedLayout
                                    .getChildAt(i)).clipArtImage.getDrawable());
                            ((ClipArt) Editing_Activity.savedLayout
                                    .getChildAt(i)).clipArtImage
                                    .setImageBitmap(flipFunction(drw.getBitmap()));
                        }
                    }

                }
            }
        });
    }

    /**
     * Mirrors the bitmap left to right by scaling x by -1, and returns a new bitmap of the same
     * size with filtering on.
     */
    public Bitmap flipFunction(Bitmap mBitmap) {

        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
    }

    /**
     * Tints the image: each output channel is the average of the pixel's red, green and blue (0.33
     * each) plus the matching channel of color, clamped to 255, while m[18] keeps the alpha. A
     * gray pixel of 100 under color (200, 0, 0) becomes about (255, 99, 99).
     */
    public void setColor(int color) {

        clipArtImage.getDrawable().setColorFilter(null);

        float m[] = new float[20];
        m[0] = m[5] = m[10] = 0.33f;
        m[1] = m[6] = m[11] = 0.33f;
        m[2] = m[7] = m[12] = 0.33f;

        m[4] = Color.red(color);
        m[9] = Color.green(color);
        m[14] = Color.blue(color);

        m[18] = 1f;
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(m);

        clipArtImage.getDrawable().setColorFilter(cmcf);

        clipArtImage.setTag(color);
        // Fires the long-click after recoloring, as a resize step does.
        container.performLongClick();
    }

    public ImageView getImageView() {
        return clipArtImage;
    }

    /**
     * Only the flag changes; controls that are already shown stay visible.
     */
    public void setFreeze(boolean freeze) {
        frozen = freeze;
    }

    /**
     * Shows the four handles and the border, the same five views that disableAll hides.
     */
    public void visiball() {
        delButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
        flipButton.setVisibility(View.VISIBLE);
        borderView.setVisibility(View.VISIBLE);
    }

    //Code for Opacity
    public void setOpacity(int alpha) {
        // ImageView.setAlpha(int) sets the image alpha of this view only, so the border and
        // handles keep their own opacity.
        clipArtImage.setAlpha(alpha);
    }

    @SuppressLint("NewApi")
    public float getOpacity() {
        // Returns the image alpha that setOpacity sets, 0 to 255.
        return clipArtImage.getImageAlpha();
    }

    /**
     * INVISIBLE rather than GONE keeps the handles' space, so the sticker's layout does not shift
     * when the controls hide.
     */
    public void disableAll() {
        delButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        flipButton.setVisibility(View.INVISIBLE);
        borderView.setVisibility(View.INVISIBLE);
    }
}
