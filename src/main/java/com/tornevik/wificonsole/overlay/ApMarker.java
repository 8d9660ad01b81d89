/*
 * Keeps one AP's marker on the map: an icon, a text label listing the AP's filtered group members
 * and a read-only star rating, all placed by left/top margins inside the activity's mapLayout.
 * setFromScreen, updatePosition and pinTo all go through setPosition, which stores the icon's
 * top-left, derives the label and star offsets and copies x and y into the AP. placeViews then
 * creates or re-attaches the views and applies those margins.
 */
package com.tornevik.wificonsole.overlay;

import android.graphics.Point;
import android.graphics.PointF;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;

public class ApMarker {
    /**
     * Must be set through setActivity before placeViews, describeAps, countNearby or any listener
     * callback; each of these reads it without a null check.
     */
    static MainScreenActivity activity;
    public WifiAp ap;
    public ImageView icon;
    /**
     * Top-left of the icon in mapLayout pixels; setPosition derives the label and star positions
     * from it.
     */
    public int x;
    public int y;
    public TextView label;
    public int labelX;
    public int labelY;
    public RatingBar stars;
    public int starsX;
    public int starsY;
    public boolean placed;
    public boolean moved;
    public boolean locked;

    public ApMarker(WifiAp ap) {
        this.ap = ap;
        this.placed = false;
        this.moved = false;
        this.locked = false;
    }

    public static String describeAps(WifiAp ap) {
        return describeApsFiltered(ap, activity.wifiData.settings);
    }

    /**
     * Lists the group members of {@code ap} that pass {@code filters}, one per
     * line, showing at most three before summarising the rest.
     */
    public static String describeApsFiltered(WifiAp ap, Filters filters) {
        // Stays null until the first match, so a group with no matching member, or a missing
        // group, returns null rather than an empty string.
        String description = null;
        int n = 0;
        try {
            for (int groupCount = 0; groupCount < ap.group.size(); groupCount++) {
                WifiAp another = (WifiAp) ap.group.get(groupCount);
                if (filters.matchesAP(another, false)) {
                    // The fourth match ends the list. The count covers only the remaining matching
                    // members, so 7 matches give three lines plus "4 more...".
                    if (n >= 3) {
                        int more = 0;
                        for (int rest = groupCount; rest < ap.group.size(); rest++) {
                            if (filters.matchesAP((WifiAp) ap.group.get(rest), false)) more++;
                        }
                        return description + "\n" + more + " more...";
                    }
                    if (description == null) description = "";
                    else description = description + "\n";
                    description = description + another.ssid + " (ch." + another.channel;
                    if (another.isOpen()) {
                        description = description + ", open";
                    }
                    // A matching open AP named Lab on channel 6 adds the line "Lab (ch.6, open )".
                    description = description + " )";
                    n++;
                }
            }
            return description;
        } catch (Exception ex) {
            // Silently return whatever description is accumulated so far.
        }
        return description;
    }

    public static void setActivity(MainScreenActivity wiFiConsole) {
        activity = wiFiConsole;
    }

    private void bindListeners() {
        this.icon.setOnClickListener(new ApClickListener(this));
        this.icon.setOnTouchListener(new ApTouchListener(this));
        this.icon.setOnLongClickListener(new ApLongClickListener(this));
    }

    /**
     * Returns null until placeViews creates the icon; before layout the icon's width and height
     * read 0, so the result is the top-left. With x=100, y=50 and a 40x40 icon it gives (120, 70).
     */
    public Point getCenter() {
        if (this.icon != null) {
            return new Point(this.x + (this.icon.getWidth() / 2), this.y + (this.icon.getHeight() / 2));
        }
        return null;
    }

    /**
     * Squared pixel distance between the two icons' top-left corners, or null if either icon is
     * missing; markers at (0,0) and (30,40) give 900 + 1600 = 2500.
     */
    public Float distanceSquared(ApMarker another) {
        try {
            if (!(this.icon == null || another.icon == null)) {
                return Float.valueOf((float) (this.x - another.x) * (this.x - another.x) + (this.y - another.y) * (this.y - another.y));
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Turns the icon's top-left into map units as column;row, truncating toward zero. With offset
     * (10,20), scale 2 and x=50, y=60 it returns "20;20".
     */
    public String formatGridPosition(MapViewport mapViewport) {
        float x = (float) this.x;
        float y = (float) this.y;
        float offsetX = x - ConfigLoader.getInstance().getOffset().x;
        float offsetY = y - ConfigLoader.getInstance().getOffset().y;
        int column = (int) (offsetX / ConfigLoader.getInstance().getScale());
        int row = (int) (offsetY / ConfigLoader.getInstance().getScale());
        int level = (int) (mapViewport.tiltAngle - 1.6f);
        return column + ";" + row;
    }

    /**
     * n must be the marker's index in wifiData.mapViews and mapResults, because ApClickListener
     * subtracts 100 from the icon id to find the AP again. Each view is built once and re-added
     * whenever mapLayout no longer holds a view with its id; margins and label text are reapplied
     * on every call.
     */
    public void placeViews(int n) {
        try {
            if (this.icon == null || activity.mapLayout.findViewById(this.icon.getId()) == null) {
                if (this.icon == null) {
                    this.icon = new ImageView(activity.getBaseContext());
                    this.icon.setId(n + 100);
                    // The managed icon is used whenever findApMac returns anything other than "not
                    // found", compared without case.
                    if (activity.appSettings.findApMac(this.ap.bssid).equalsIgnoreCase("not found")) {
                        this.icon.setImageResource(this.ap.excluded ? DrawableIds.ic_greyed_ap : DrawableIds.ic_ap);
                    } else {
                        this.icon.setImageResource(this.ap.excluded ? DrawableIds.ic_greyed_ap_managed : DrawableIds.ic_ap_managed);
                    }
                    bindListeners();
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                this.icon.setLayoutParams(params);
                // addView throws for a view that already has a parent, so only a detached view is
                // added.
                if (this.icon.getParent() == null) {
                    activity.mapLayout.addView(this.icon);
                }
            }
            if (this.label == null || activity.mapLayout.findViewById(this.label.getId()) == null) {
                if (this.label == null) {
                    this.label = new TextView(activity.getBaseContext());
                    this.label.setId(n + 200);
                    this.label.setTextColor(this.ap.excluded ? -7829368 : -65536);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                this.label.setLayoutParams(params);
                if (this.label.getParent() == null) {
                    activity.mapLayout.addView(this.label);
                }
            }
            if (this.stars == null || activity.mapLayout.findViewById(this.stars.getId()) == null) {
                if (this.stars == null) {
                    this.stars = (RatingBar) activity.getLayoutInflater().inflate(LayoutResources.ratingbar, null);
                    this.stars.setId(n + 800);
                    this.stars.setNumStars(5);
                    this.stars.setIsIndicator(true);
                    this.stars.setRating(this.ap.excluded ? 0.0f : WiFiViewDialog.signalStrengthStars(this.ap.level));
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                this.stars.setLayoutParams(params);
                if (this.stars.getParent() == null) {
                    activity.mapLayout.addView(this.stars);
                }
            }
            this.ap.latitude = this.x;
            this.ap.longitude = this.y;
            ((RelativeLayout.LayoutParams) this.icon.getLayoutParams()).setMargins(this.x, this.y, 0, 0);
            this.icon.requestLayout();
            // The label is rebuilt here, so a change of filter settings shows on the next
            // placeViews call.
            String description = describeAps(this.ap);
            this.label.setText(description);
            this.ap.sampleCount = this.labelX;
            this.ap.rssiSum = this.labelY;
            ((RelativeLayout.LayoutParams) this.label.getLayoutParams()).setMargins(this.labelX, this.labelY, 0, 0);
            this.label.requestLayout();
            this.ap.rssiMin = this.starsX;
            this.ap.rssiMax = this.starsY;
            ((RelativeLayout.LayoutParams) this.stars.getLayoutParams()).setMargins(this.starsX, this.starsY, 0, 0);
            this.stars.requestLayout();
        } catch (Exception ex) {
        }
    }

    /**
     * An AP not yet selected is marked selected and placed at scale times the viewport size plus
     * the offset: scale 2, offset (10,5) and a 100x50 viewport give x=210, y=105.
     */
    public void setFromScreen(int viewportWidth, int viewportHeight) {
        int lat = 0;
        int lon = 0;
        try {
            // A selected AP gets back the x it stored in latitude and the y it stored in
            // longitude, so repeated calls keep its place.
            if (this.ap.selected) {
                lon = this.ap.latitude;
                lat = this.ap.longitude;
            } else {
                this.ap.selected = true;
                ConfigLoader state = ConfigLoader.getInstance();
                lon = (int) (state.getScale() * ((float) viewportWidth) + state.getOffset().x);
                float scaledHeight = state.getScale() * ((float) viewportHeight);
                lat = (int) (state.getOffset().y + scaledHeight);
            }
            setPosition(lon, lat);
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the marker from an old scale and offset to the current ones: x=110 with old offset 10,
     * old scale 1, new scale 2 and new offset 20 becomes (110-10)*2+20 = 220.
     */
    public void updatePosition(ConfigLoader lastState) {
        try {
            float oldScale;
            PointF oldOffset;
            float previousScale;
            ConfigLoader currentState = ConfigLoader.getInstance();
            if (lastState == null) {
                oldScale = currentState.getPreviousScale();
                oldOffset = currentState.getPreviousOffset();
            } else {
                oldScale = lastState.getScale();
                oldOffset = lastState.getOffset();
            }
            previousScale = currentState.getScale() / oldScale;
            setPosition((int) ((this.x - oldOffset.x) * previousScale + currentState.getOffset().x), (int) ((this.y - oldOffset.y) * previousScale + currentState.getOffset().y));
        } catch (Exception ex) {
        }
    }

    public void setVisible(boolean visible) {
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so hidden views still keep their space in
        // the layout.
        int visibility = visible ? 0 : 4;
        try {
            if (this.icon != null) {
                this.icon.setVisibility(visibility);
            }
            if (this.label != null) {
                this.label.setVisibility(visibility);
            }
            if (this.stars != null) {
                this.stars.setVisibility(visibility);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same conversion as formatGridPosition but from the icon's centre; null when the icon does
     * not exist yet.
     */
    public Point getGridPosition() {
        try {
            Point position = getCenter();
            if (position != null) {
                return new Point((int) ((((float) position.x) - ConfigLoader.getInstance().getOffset().x) / ConfigLoader.getInstance().getScale()),
                        (int) ((((float) position.y) - ConfigLoader.getInstance().getOffset().y) / ConfigLoader.getInstance().getScale()));
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Updates fields only; the views move on the next placeViews or pinTo. x=100, y=200 puts the
     * label at (104,244) and the stars at (142,226).
     */
    public void setPosition(int x, int y) {
        try {
            this.x = x;
            this.y = y;
            this.labelX = x + 4;
            this.labelY = y + 44;
            this.starsX = this.labelX + 38;
            this.starsY = y + 26;
            this.ap.latitude = x;
            this.ap.longitude = y;
        } catch (Exception ex) {
        }
    }

    /**
     * Counts this marker plus others on the same channel within 30 scaled pixels, since squared
     * distance times scale squared must be under 900. Returns at least 1, or the count reached so
     * far if an exception occurs.
     */
    public int countNearby() {
        int n = 1;
        try {
            float mapScale = ConfigLoader.getInstance().getScale();
            float mapScale2 = mapScale * mapScale;
            for (ApMarker first : (ArrayList<ApMarker>) activity.wifiData.mapViews) {
                if (first != this && first.ap.channel == ap.channel) {
                    Float distance = distanceSquared(first);
                    // At scale 1 a marker 20 px away counts (400 < 900) but one 40 px away does
                    // not (1600); at scale 0.5 the 40 px one counts (400).
                    if (distance != null && distance.floatValue() * mapScale2 < 900.0f) {
                        n++;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return n;
    }

    /**
     * If placeViews has not built the views yet, the caught exception leaves placed and the
     * coordinates updated but no view moved.
     */
    public void pinTo(int x, int y) {
        try {
            this.placed = true;
            setPosition(x, y);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams starsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(this.x, this.y, 0, 0);
            labelParams.setMargins(this.labelX, this.labelY, 0, 0);
            starsParams.setMargins(this.starsX, this.starsY, 0, 0);
            this.icon.setLayoutParams(params);
            this.label.setLayoutParams(labelParams);
            this.stars.setLayoutParams(starsParams);
        } catch (Exception ex) {
        }
    }
}
