package com.tornevik.wificonsole.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeploymentPanel;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.util.ArrayList;

/**
 * Base painter for survey point markers. It draws track arrows onto a full-screen bitmap overlay
 * shown in an ImageView.
 */
public class SurveyPainter {

    protected MainScreenActivity activity;
    protected ImageView overlayView;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private Paint linePaint;
    private SurveyPoint anchorPoint;
    private int width;
    private int height;

    public SurveyPainter(MainScreenActivity activity) {
        this.activity = activity;
        width = DeviceInfo.getInstance().getPixelWidth();
        height = DeviceInfo.getInstance().getPixelHeight();
        recreateOverlay();
    }

    /**
     * Walks back from index - 1 and returns the first point that is not unplaced. An index of -1
     * or 0 returns null.
     */
    private SurveyPoint findVisiblePointBefore(int index) {
        for (int i = index - 1; i >= 0; --i) {
            SurveyPoint potential = (SurveyPoint) activity.wifiData.surveyPoints.get(i);
            if (potential != null && !potential.isUnplaced()) {
                return potential;
            }
        }
        return null;
    }

    // Draw the line and add the arrow head to complete the arrow
    private void drawArrow(float fromX, float fromY, float toX, float toY) {
        overlayCanvas.drawLine(fromX, fromY, toX, toY, linePaint);

        Matrix matrix = new Matrix();

        // Coordinates of the arrow head sides, ending at the end of the line
        float[] leftCoordinate = {
                toX - 30, toY + 15,
                toX, toY
        };
        float[] rightCoordinate = {
                toX, toY,
                toX - 15, toY + 30
        };

        // Rotates the arrow head to the same angle as line
        // and place at the end of the line
        double degree = 45 + Math.atan2(toY - fromY, toX - fromX) * 180 / Math.PI;
        matrix.setRotate((float) degree, toX, toY);
        // Transforms the left and right coordinates of slope to the appropriate 
        // coordinates in relation to the final destination coordinate
        matrix.mapPoints(leftCoordinate);
        matrix.mapPoints(rightCoordinate);

        Path path = new Path();
        // The head uses its own fill paint, so the dashed stroke of linePaint does not apply to
        // it.
        Paint paint = new Paint();

        paint.setColor(Color.RED);

        // Draws the arrow head from the transformed coordinates
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(leftCoordinate[0], leftCoordinate[1]);
        path.lineTo(leftCoordinate[2], leftCoordinate[3]);
        path.lineTo(rightCoordinate[2], rightCoordinate[3]);
        path.lineTo(leftCoordinate[0], leftCoordinate[1]);
        path.close();
        overlayCanvas.drawPath(path, paint);
    }

    /**
     * Remove the last marker together with its unplaced origins.
     *
     * @param v
     */
    void removePoint(View v) {
        DeploymentPanel data = activity.wifiData;
        ArrayList<SurveyPoint> points = new ArrayList<>();
        SurveyPoint point = (SurveyPoint) data.surveyPoints.get(data.getPointCount() - 1);
        do {
            points.add(point);
            point = point.getOrigin();
        } while (point != null && point.isUnplaced());
        anchorPoint = point;
        data.surveyPoints.removeAll(points);
        // remove the related views
        if (data.getPointCount() >= 0) {
            activity.mapLayout.removeView(v);
            // The label is the view whose id is 200 above the icon's.
            activity.mapLayout.removeView(activity.findViewById(v.getId() + 200));
            // This clears the shared point layer's canvas, not necessarily this painter's own.
            activity.wifiData.pointLayer.overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            MapModeState.getInstance().setPanEnabled(true);

            // redraw the image overlay
            if(data.getPointCount() != 0 && anchorPoint != null) {
                activity.wifiData.floorOverlay.dragTo(activity.mainView.getImageView().getWidth(),
                        activity.mainView.getImageView().getHeight(),
                        anchorPoint.pixelX + 15 - 20, anchorPoint.pixelY + 15 - 20, activity);

                // redraw the track
                redrawTrack(anchorPoint);
            }
        }
    }

    //clear the overlay such that the customized overlay can be drawn
    private void recreateOverlay() {
        // Create a fresh bitmap to draw the overlay on
        if (overlayView != null) {
            ViewParent parent = overlayView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) (parent)).removeView(overlayView);
            }
        }
        // ARGB_8888 uses 4 bytes per pixel. For example, 1080 x 1920 comes to about 8.3 MB.
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Now the overlay is ready to be drawn
        overlayCanvas = new Canvas(overlayBitmap);
        linePaint = new Paint();

        // Set up the ImageView to display the canvas
        overlayView = new ImageView(activity);
        overlayView.setImageDrawable(new BitmapDrawable(activity.getBaseContext().getResources(), overlayBitmap));
        activity.mapLayout.addView(overlayView);
        // Starts hidden. drawTrack, showOverlay or setItemsVisible make it visible.
        overlayView.setVisibility(View.INVISIBLE);
        System.gc(); // collect garbage
    }

    /**
     * True when the icon id minus 400 equals the current point count.
     */
    boolean isCurrentView(View v) {
        return activity.wifiData.getPointCount() == (v.getId() - 400);
    }

    protected ArrayList getSurveyItems() {
        return activity.wifiData.surveyPoints;
    }

    /**
     * Recreate overlay if resized.
     *
     * @param overlayWidth new width of the overlay view
     * @param overlayHeight new height of the overlay view
     */
    public void resizeOverlay(int overlayWidth, int overlayHeight) {
        int pixelHeight = Math.max(DeviceInfo.getInstance().getPixelHeight(), overlayHeight);
        int pixelWidth = Math.max(DeviceInfo.getInstance().getPixelWidth(), overlayWidth);
        if (width != pixelWidth || height != pixelHeight) {
            height = pixelHeight;
            width = pixelWidth;
            recreateOverlay();
        }
    }

    /**
     * Add the views of a point to the layout.
     */
    public void addPointViews(SurveyPoint point) {
        activity.mapLayout.addView(point.pointIcon);
        activity.mapLayout.addView(point.pointLabel);
    }

    /**
     * Create the views of a point and bind their listeners.
     *
     * @param point
     */
    public void bindPoint(SurveyPoint point, int id, boolean immutable) {
        point.createViews(activity, id);
        point.pointIcon.setOnClickListener(new SurveyPointClickListener(this, point));
        point.pointIcon.setOnLongClickListener(new SurveyPointLongClickListener(this, immutable));
    }

    /**
     * Draw a dashed arrow from the first point to the second point.
     */
    public void drawTrack(SurveyPoint event1, SurveyPoint event2) {
        try {
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }

            // Ensure both points have their icons
            if (event1.pointIcon != null && event2.pointIcon != null) {
                // Get the params of the start & stop pushpin
                RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams)
                        event1.pointIcon.getLayoutParams();
                RelativeLayout.LayoutParams stopParams = (RelativeLayout.LayoutParams)
                        event2.pointIcon.getLayoutParams();

                if (startParams != null && stopParams != null) {
                    float startXCoord = startParams.leftMargin + 20;
                    float startYCoord = startParams.topMargin + 20;
                    float stopXCoord = stopParams.leftMargin + 20;
                    float stopYCoord = stopParams.topMargin + 20;

                    // Define the track properties
                    linePaint.setColor(Color.RED);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(4);
                    linePaint.setPathEffect(new DashPathEffect(new float[]{20, 4}, 0));

                    drawArrow(startXCoord, startYCoord, stopXCoord, stopYCoord);

                    // bring the overlay view to the front
                    overlayView.bringToFront();

                }
            }
        } catch (Exception ex) {
            Log.d("drawPointTrack", "Error: " + ex.getMessage());
        }
    }

    /**
     * Also toggles the track overlay along with the point views.
     */
    public void setItemsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (SurveyPoint point : (ArrayList<SurveyPoint>) this.getSurveyItems()) {
            if (point.pointIcon != null) {
                point.pointIcon.setVisibility(visibility);
            }
            if (point.pointLabel != null) {
                point.pointLabel.setVisibility(visibility);
            }
        }
        overlayView.setVisibility(visibility);
    }

    /**
     * this will recreate the track from a point
     *
     * @param point
     */
    public void redrawTrack(SurveyPoint point) {
        for (; point.getOrigin() != null; point = point.getOrigin()) {
            try {
                // Get the params of the origin pushpin - or the previous pushpin
                RelativeLayout.LayoutParams previousParams = (RelativeLayout.LayoutParams)
                        point.getOrigin().pointIcon.getLayoutParams();
                RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams)
                        point.pointIcon.getLayoutParams();
                float previousXCoord = previousParams.leftMargin + 20;
                float previousYCoord = previousParams.topMargin + 20;
                float currentXCoord = currentParams.leftMargin + 20;
                float currentYCoord = currentParams.topMargin + 20;

                drawArrow(previousXCoord, previousYCoord, currentXCoord, currentYCoord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // bring the overlay view to the front
        overlayView.bringToFront();
    }

    /**
     * Get the previous marker that is not unplaced.
     *
     * @param pushpin
     * @return The previous marker
     */
    public SurveyPoint getVisiblePrevious(SurveyPoint pushpin) {
        // A pushpin not in the list gives index -1, and then null.
        return findVisiblePointBefore(activity.wifiData.surveyPoints.indexOf(pushpin));
    }

    /**
     * Draw track from the previous visible marker, if any.
     *
     * @param marker
     */
    public void drawTrackFromPrevious(SurveyPoint marker) {
        // Looks up the previous point in the shared point layer's surveyPoints, whatever this
        // painter's own items are.
        SurveyPoint previous = activity.wifiData.pointLayer.getVisiblePrevious(marker);
        if (previous != null && marker != null) {
            drawTrack(previous, marker);
        }
    }

    /**
     * Set the anchor point.
     *
     * @param anchor
     */
    public void setAnchorPoint(SurveyPoint anchor) {
        this.anchorPoint = anchor;
    }

    /**
     * Fill the overlay with a transparent color.
     */
    public void clearOverlay() {
        if (overlayBitmap != null) {
            overlayBitmap.eraseColor(Color.TRANSPARENT);
        }
        overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Clear the current note, picture, and track.
     */
    public void clearAll() {
        // remove the image overlay
        try {
            activity.mapLayout.removeView(activity.wifiData.floorOverlay.icon);
        } catch (Exception ex) {
            // Ignore any exceptions
        }

        // remove the track history
        try {
            clearOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // finally clear the markers
        for (SurveyPoint point : (ArrayList<SurveyPoint>) this.getSurveyItems()) {
            activity.mapLayout.removeView(point.pointIcon);
            activity.mapLayout.removeView(point.pointLabel);
        }
    }

    /**
     * Show the overlay view.
     */
    public void showOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }
}
