/*
 * Holds a map note: a survey point with a description, an optional image link and a time text. It
 * can turn itself into icon and label views, or to and from a single-line key. toKeyString writes
 * the form that parse reads, so the two must change together. The time defaults to the moment the
 * note object is created.
 */
package com.tornevik.wificonsole.system.survey;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SurveyNote extends SurveyPoint {
    private static String NOTES_FILE = "SurveyNotesData";
    private int index = 0;
    private String description = "";
    private String imageLink = "";
    /**
     * Formatted with the default locale when the object is created; parse or setTime replaces it.
     */
    private String time = new SimpleDateFormat("MMM dd yyyy HH-mm-ss a").format(Calendar.getInstance().getTime());

    public SurveyNote() {
    }

    public SurveyNote(SurveyPoint surveyPoint) {
        super(surveyPoint);
    }

    /**
     * Checks for the prefix with the dot that toKeyString writes; a null argument throws.
     */
    public static boolean isNoteKey(String str) {
        return str.startsWith("SurveyNote.");
    }

    /**
     * Needs the inherited pixelX and pixelY set first: the icon is placed at that offset and the
     * label 8 pixels right and 20 up. View ids are offset from the index i, and the label reads
     * "Note#" followed by i.
     */
    public SurveyNote buildViews(MainScreenActivity activity, int i) {
        this.pointIcon = new ImageView(activity.getBaseContext());
        this.pointIcon.setId(i + 1600);
        applyIcon();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(this.pixelX, this.pixelY, 0, 0);
        this.pointIcon.setLayoutParams(layoutParams);
        this.pointLabel = new TextView(activity.getBaseContext());
        this.pointLabel.setId(i + 1800);
        this.pointLabel.setText("Note#" + String.valueOf(i));
        this.pointLabel.setTextColor(-65536);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(this.pixelX + 8, this.pixelY - 20, 0, 0);
        this.pointLabel.setLayoutParams(layoutParams2);
        return this;
    }

    @Override
    protected void applyIcon() {
        this.pointIcon.setImageResource(DrawableIds.post_note);
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public SurveyPoint createViews(MainScreenActivity mainScreenActivity, int i) {
        return buildViews(mainScreenActivity, i);
    }

    public void setImageLink(String str) {
        this.imageLink = str;
    }

    public String getDescription() {
        return this.description;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public String getImageLink() {
        return this.imageLink;
    }

    /**
     * Reads a string made by toKeyString, such as "SurveyNote.3:[12.5,40.0];Door;pic.jpg;t". The
     * part before the first colon gives index 3. The next part is split on semicolons into the
     * coordinates 12.5 and 40.0, then the description, image link and time, each optional in that
     * order. Returns true once the coordinates are read. Null, a wrong prefix or any exception
     * gives false, possibly after some fields were already set.
     */
    public boolean parse(String keyName) {
        boolean z = true;
        if (keyName != null) {
            try {
                String[] split = keyName.split(":");
                if (split[0] != null && split[0].startsWith("SurveyNote")) {
                    // Skips the prefix plus one separator character, so "SurveyNote.3" yields "3".
                    setIndex(Integer.parseInt(split[0].substring("SurveyNote".length() + 1)));
                    // Only the text between the first and second colon is used, so fields that
                    // hold a colon or semicolon do not read back whole.
                    split = split[1].split(";");
                    if (split != null && split.length >= 1) {
                        String[] split2 = split[0].split(",");
                        // The x value starts after the opening bracket and the y value ends before
                        // the closing one.
                        this.mapX = Float.parseFloat(split2[0].substring(split2[0].indexOf("[") + 1));
                        this.mapY = Float.parseFloat(split2[1].substring(0, split2[1].indexOf("]")));
                        if (split.length >= 2) {
                            setDescription(split[1]);
                            if (split.length >= 3) {
                                setImageLink(split[2]);
                                if (split.length >= 4) {
                                    setTime(split[3]);
                                }
                            }
                        }
                        return z;
                    }
                }
            } catch (Exception e) {
            }
        }
        z = false;
        return z;
    }

    public String getTime2() {
        return this.time;
    }

    /**
     * An empty link, the default, counts as none.
     */
    public boolean hasImageLink() {
        return this.imageLink != null && !this.imageLink.isEmpty();
    }

    /**
     * Fields are joined with semicolons after the bracketed map coordinates; floats print in
     * Java's default form, for example 12.5.
     */
    public String toKeyString() {
        return "SurveyNote." + getIndex() + ":[" + this.mapX + "," + this.mapY + "]" + ";" + getDescription() + 
        ";" + getImageLink() + ";" + getTime2();
    }

    @Override
    public String toString() {
        // Not the key form; parse does not read this output.
        return "surveyNoteIndex=" + this.index + ";" + "description=" + this.description + ";" + "imageLink=" +
         this.imageLink + ";" + "time=" + this.time + ";";
    }
}
