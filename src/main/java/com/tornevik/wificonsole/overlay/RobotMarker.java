/*
 * Positions the single robot icon, view id 300, in the activity's mapLayout through left/top
 * margins, with x and y as its top-left. placeAt and getPosition work with the point 20 pixels
 * right of and below that corner, so a point placed is read back unchanged. rescale only updates
 * the fields after a zoom; nudge, placeAt and updatePosition end in applyLayout to move the view.
 */
package com.tornevik.wificonsole.overlay;

import android.graphics.Point;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.util.config.ConfigLoader;

public class RobotMarker {
    public ImageView icon;
    public int x;
    public int y;

    public RobotMarker(MainScreenActivity wiFiConsole) {
        this.icon = new ImageView(wiFiConsole.getBaseContext());
        this.icon.setId(300);
        this.icon.setImageResource(DrawableIds.ic_vss_robot);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // x and y are still 0 here, so the icon starts at the layout's top-left corner.
        params.setMargins(this.x, this.y, 0, 0);
        this.icon.setLayoutParams(params);
        this.icon.setOnTouchListener(new RobotTouchListener(this));
    }

    public void rescale() {
        ConfigLoader state = ConfigLoader.getInstance();
        // A ratio of 2 / 1 with previous offset (10,10) and offset (0,0) moves x=60 to (60-10)*2+0
        // = 100.
        float ratio = state.getScale() / state.getPreviousScale();
        this.x = (int) ((((float) (this.x - state.getPreviousOffset().x)) * ratio) + state.getOffset().x);
        this.y = (int) ((ratio * ((float) (this.y - state.getPreviousOffset().y))) + state.getOffset().y);
    }

    /**
     * Follows a zoom: rescale, then move the view.
     */
    public void updatePosition() {
        rescale();
        applyLayout(null);
    }

    public void nudge(MainScreenActivity wiFiConsole) {
        this.x += 15;
        this.y += 15;
        applyLayout(wiFiConsole);
    }

    public void placeAt(int targetX, int targetY, MainScreenActivity wiFiConsole) {
        this.x = targetX - 20;
        this.y = targetY - 20;
        applyLayout(wiFiConsole);
    }

    public void dragTo(int screenWidth, int screenHeight, float dropX, float dropY, MainScreenActivity wiFiConsole) {
        // Clamps the drop point to [40, width-20] and [40, height-20] before placeAt subtracts 20;
        // on a 1080-wide screen dropX 10 becomes 40 and dropX 2000 becomes 1060, giving x=20 or
        // 1040.
        placeAt(Math.max(40, Math.min((int) dropX, screenWidth - 20)), Math.max(40, Math.min((int) dropY, screenHeight - 20)), wiFiConsole);
    }

    public Point getPosition() {
        try {
            // Reads the applied margins rather than x and y, so it reflects the last applyLayout;
            // returns null if reading them throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.icon.getLayoutParams();
            Point position = new Point();
            position.x = params.leftMargin + 20;
            position.y = params.topMargin + 20;
            return position;
        } catch (Exception ex) {
            return null;
        }
    }

    public void addAndPlace(int targetX, int targetY, MainScreenActivity wiFiConsole) {
        if (this.icon.getParent() == null) {
            wiFiConsole.mapLayout.addView(this.icon);
        }
        placeAt(targetX, targetY, wiFiConsole);
    }

    public void applyLayout(MainScreenActivity wiFiConsole) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fresh params each time, so the margins alone set the position.
        params.setMargins(this.x, this.y, 0, 0);
        this.icon.setLayoutParams(params);
    }

    public void attach(MainScreenActivity wiFiConsole) {
        // addView throws for a view that already has a parent, hence the check.
        if (this.icon.getParent() == null) {
            wiFiConsole.mapLayout.addView(this.icon);
        }
        applyLayout(wiFiConsole);
    }

    /**
     * Takes the icon off the map; x and y are kept for the next attach.
     */
    public void detach(MainScreenActivity wiFiConsole) {
        if (this.icon.getParent() != null) {
            wiFiConsole.mapLayout.removeView(this.icon);
        }
    }

    public void centerOnScreen(MainScreenActivity wiFiConsole) {
        // On a 1080x1920 screen this calls placeAt(540, 960), leaving x=520, y=940.
        addAndPlace(DeviceInfo.getInstance().getPixelWidth() / 2, DeviceInfo.getInstance().getPixelHeight() / 2, wiFiConsole);
    }
}
