package com.tornevik.wificonsole.overlay;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.SurveyNote;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveTask;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.DialogUtils;
import com.tornevik.wificonsole.util.FileHelper;
import com.tornevik.wificonsole.util.IdleTimer;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.ProgressManager;
import com.tornevik.wificonsole.util.UriUtil;
import com.tornevik.wificonsole.util.camera.CameraActivity;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Painter for survey notes. It reuses the point overlay logic but works on the note list, and it
 * owns the note dialog.
 */
public class SurveyNotesPainter extends SurveyPainter {

    public SurveyNotesPainter(MainScreenActivity activity) {
        super(activity);
    }


    // path of the last captured image
    private String capturedImagePath = "";

    // false when the last attachment copy failed
    private boolean attachmentCopied = true;

    // dialog to handle the input from note tool
    Dialog noteDialog;

    /**
     * Get the notes painter of the main screen.
     *
     * @return The notes painter
     */
    public static SurveyNotesPainter getInstance() {
        // Assumes MainScreenActivity.appContext holds a MainScreenActivity whose wifiData has been
        // set up.
        return ((MainScreenActivity) MainScreenActivity.appContext).wifiData.noteLayer;
    }

    /**
     * Remove the note whose icon is the given view.
     *
     * @param view The icon view of the note
     */
    void removeNote(View view) {
        // Note icons use ids offset by 1600. For example, icon id 1605 is note number 5.
        int noteNumber = view.getId() - 1600;
        // Only the first note with a matching number is removed. The break right after remove()
        // keeps the for-each from going on over a modified list. If no note matches, the views are
        // still removed and the toast still shows.
        for (SurveyNote note : (ArrayList<SurveyNote>) activity.wifiData.noteList) {
            if (noteNumber == note.getIndex()) {
                activity.wifiData.noteList.remove(note);
                break;
            }
        }
        removeNoteViews(view);
        MainScreenActivity.showToast(activity.getBaseContext(),
                "Survey Note#" + noteNumber + " removed successfully", Toast.LENGTH_LONG);
    }

    /**
     * Hide the note icon, remove its label and clear the overlay.
     *
     * @param view The icon view of the note
     */
    private void removeNoteViews(View view) {
        // Ids below 1600 give a negative note number and are left alone. The icon is only hidden,
        // not removed from the layout. The label is the view whose id is 200 above the icon's.
        if (view.getId() - 1600 >= 0) {
            view.setVisibility(View.INVISIBLE);
            activity.mapLayout.removeView(activity.findViewById(view.getId() + 200));
            // This clears the whole overlay bitmap, not just this note's part.
            clearOverlay();
        }
    }

    /**
     * Add a note to the map.
     * 
     * @param note The note (pushpin) to be added as an overlay.
     */
    public void addNote(SurveyNote note) {
        // The note goes into the list and the autosave task before it gets its position and views.
        activity.wifiData.noteList.add(note);
        AutoSaveTask.getInstance(activity).addPoint(note);
        MapModeState.getInstance().setPanEnabled(true);
        // The pixel position is set before the views are created and added.
        placeNote(note);
        note.placeAt(activity.mainView.viewport);
        bindPoint(note, note.getIndex(), MapModeState.getInstance().isLoaded());
        addPointViews(note);
    }

    /**
     * show the survey note with attachment and all
     * connected to click event
     *
     * @param note
     * @param activity
     */
    public void showNote(SurveyNote note, MainScreenActivity activity) {
        showNoteDialog(note, activity, false);
    }

    /**
     * Handling note dialog to get some details from user
     *
     * @param note
     */
    public void showNoteDialog(final SurveyNote note, final MainScreenActivity activity, final boolean isNewNote) {
        // This replaces the painter's activity with the one passed in, so later calls use it too.
        this.activity = activity;

        // custom dialog
        noteDialog = new Dialog(activity);

        // set the layout for dialog
        noteDialog.setContentView(LayoutResources.wificonsole_survey_notes);
        noteDialog.setTitle("Survey Note");
        noteDialog.setCancelable(true);
        // Keeps the keyboard closed when the dialog opens.
        noteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // get reference of dialog buttons
        Button btnServer = (Button) noteDialog.findViewById(ResourceIds.btnSurveyNotesImageChoose);
        btnServer.setOnClickListener(new ChooseImageClickListener(this));

        Button btnExportCsv = (Button) noteDialog.findViewById(ResourceIds.btnSurveyNotesOpenImage);
        btnExportCsv.setOnClickListener(new OpenImageClickListener(this));

        // capture the text (and attachment) input from notes tool
        Button btnChooseNoteAttachment = (Button) noteDialog.findViewById(ResourceIds.btnSurveyNotesOK);
        btnChooseNoteAttachment.setOnClickListener(new SaveNoteClickListener(this, note, isNewNote));

        Button btnSurveyNotesOpenCamera = (Button) noteDialog.findViewById(ResourceIds.btnSurveyNotesPhoto);
        btnSurveyNotesOpenCamera.setOnClickListener(new PhotoClickListener(this));

        Button btnSurveyNotesScreenshot = (Button) noteDialog.findViewById(ResourceIds.btnSurveyNotesSnapshot);
        btnSurveyNotesScreenshot.setOnClickListener(new SnapshotClickListener(this));

        // set dialog layout parameters
        DialogUtils.setDialogLayout(LayoutResources.wificonsole_survey_notes, noteDialog);
        // Showing a dialog on a finishing activity fails, so nothing is filled or shown in that
        // case.
        if (!this.activity.isFinishing()) {
            populateDialog(note);
            noteDialog.show();
        } else {
            Log.d("SurveyNotesPainter", "unable to open the note dialog");
        }
    }

    /**
     * Populate the dialog with the existing data of the note.
     * 
     * @param note
     */
    private void populateDialog(SurveyNote note) {
        EditText notesDescription = (EditText) noteDialog.findViewById(ResourceIds.surveyNotesTextName);
        notesDescription.setText(note.getDescription());
        EditText imageLink = (EditText) noteDialog.findViewById(ResourceIds.surveyNotesImageLocation);
        imageLink.setText(note.getImageLink());
    }

    /**
     * Overrides the point binding so a tap opens the note dialog and a long press offers removal.
     * The immutable flag is ignored here.
     */
    @Override
    public void bindPoint(SurveyPoint point, int number, boolean immutable) {
        point.createViews(activity, number);
        point.pointIcon.setOnClickListener(new SurveyNoteClickListener(this, point));
        point.pointIcon.setOnLongClickListener(new SurveyNoteLongClickListener(this));
    }

    /**
     * Attach an image file saved on the file system.
     * 
     * @param filePath full file path
     */
    public void attachImage(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            String fileName = FileHelper.getFileName(filePath);

            copyAttachment(filePath);

            // Goes through runOnUiThread because ScreenshotThread calls this from a background
            // thread.
            if (noteDialog != null && attachmentCopied) {
                activity.runOnUiThread(new ShowImagePathRunnable(this, fileName));
            }
        }
    }

    /**
     * Place the note at the last click point on the overlay or, if there is none,
     * at the center of the map view.
     *
     * @param survey
     */
    private void placeNote(SurveyNote survey) {

        // get the last click point on the picture overlay
        Point point = activity.wifiData.floorOverlay.getPosition();
        int xPixel, yPixel;
        if(point == null){
            xPixel = (int) activity.mainView.getOffsetX();
            yPixel = (int) activity.mainView.getOffsetY();
        } else {
            xPixel = point.x;
            yPixel = point.y;
        }
        // adjust the position to fit the layout
        xPixel = xPixel - 20; // shift back 20 units
        yPixel = yPixel - 20; // shift back 20 units

        survey.pixelX = xPixel;
        survey.pixelY = yPixel;

        // place the survey notes on the upper right position
        survey.pixelX = survey.pixelX + 25;
        survey.pixelY = survey.pixelY - 25;

    }

    /**
     * Copy the attachment to the file system on mobile device.
     * 
     * @param filePath
     */
    private void copyAttachment(String filePath) {
        attachmentCopied = true;
        File targetFolder = new File(MainScreenActivity.csvFolderPath);
        String sourceFileName = FileHelper.getFileName(filePath);

        File source = new File(filePath);

        if (source.exists()) {
            if (sourceFileName != null && sourceFileName.length() > 0) {
                if(filePath.indexOf(MainScreenActivity.csvFolder) < 0){
                    String targetFilePath = targetFolder + "/" + sourceFileName;
                    File target = new File(targetFilePath);

                    try {
                        FileHelper.copyFile(source, target);
                    } catch (Exception e) {
                        attachmentCopied = false;
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Open the selected image file; this will launch an Android app.
     * 
     * @param imageLink The image file to be opened
     */
    void openAttachment(String imageLink) {
        if (imageLink != null) {
            boolean launched = false;
            Uri targetUri = UriUtil.toUri(imageLink);

            if (targetUri != null) {
                String mimeType = getMimeType(imageLink);
                if (mimeType != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The intent is started from the base context rather than the activity, and a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(targetUri, mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        activity.getBaseContext().startActivity(intent);
                        launched = true;
                    }
                    catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!launched) {
                MainScreenActivity.showToast(activity,
                        "Unable to open " + imageLink, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Get the mime type of the specified resource.
     * 
     * @param source
     * @return The mime type
     */
    private String getMimeType(String source) {
        String mimeType = null;
        try {
            String[] tokens = source.split("\\.");
            String fileExtensions = tokens[tokens.length - 1];

            if (fileExtensions != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensions);
            }
        }
        catch (Exception e) {
            // Ignore any exceptions
        }
        return mimeType;
    }

    /**
     * Send an intent with request code 104 to open the File Explorer.
     */
    final void openFileExplorer() {
        ConfigDatabase configDatabase = ConfigDatabase.getInstance();
        Intent fileExploreIntent = new Intent(activity, FileExplorerActivity.class);

        fileExploreIntent.putExtra("strLastAccessedDirectory",
                configDatabase.getLastPath("ToLoadCsvSurvey").path);
        activity.startActivityForResult(fileExploreIntent, 104);
    }

    /**
     * The user clicks the snapshot button; this will delay the start of the
     * screenshot thread.
     */
    final void takeScreenshot() {
        try {
            CssSnapshotHolder capturer = new CssSnapshotHolder();
            Bitmap bitmap = capturer.captureScreen(activity);
            ProgressManager progressManager = new ProgressManager(activity, "Take a screenshot ...");
            progressManager.showMessage();
            IdleTimer timer = new ScreenshotTask(this, capturer, bitmap, progressManager);
            timer.setTimeout(2000L);
            timer.start2(500L);
        }
        catch (Exception e) {
            String message = "Unable to take screenshot due to " + e.getMessage();
            MessageDialog dialog = new MessageDialog(activity, message);
            dialog.show();
        }
    }

    /**
     * Makes clearAll and the other base-class methods act on notes instead of survey points.
     */
    @Override
    protected ArrayList getSurveyItems() {
        return activity.wifiData.noteList;
    }

    // process the request to choose an image or capture a photo
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        EditText imageLocation = null;
        try {
            imageLocation = (EditText) getDialog().findViewById(ResourceIds.surveyNotesImageLocation);
            imageLocation.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageLocation != null) {
            if (requestCode == 105) {
                // Code 105 expects result code 1 and the "CapturedImageFilePath" extra. Anything
                // else leaves the field empty.
                if (resultCode == 1 && intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String imagePath = extras.getString("CapturedImageFilePath");
                        setCapturedImagePath(imagePath);
                        attachCapturedImage();
                    }
                }
            } else if (requestCode == 106) {
                // Code 106 puts the full saved path into the field without copying it. Code 105
                // goes through attachImage, which copies the file and shows only the name.
                String filePath = CameraActivity.saveCapturedImage(activity);
                if (filePath != null) {
                    imageLocation.setText(filePath);
                }
            }
        }
    }

    public void setCapturedImagePath(String capturedImagePath) {
        this.capturedImagePath = capturedImagePath;
    }

    public void attachCapturedImage() {
        attachImage(capturedImagePath);
    }

    public String getImageFileName() {
        return FileHelper.getFileName(capturedImagePath);
    }

    public Dialog getDialog() {
        return noteDialog;
    }

    /**
     * Adds the note at once: it is stored, autosaved and placed before the caller gets it back.
     */
    public SurveyNote createNote() {
        SurveyNote note = activity.wifiData.createNote();
        addNote(note);
        return note;
    }

    /**
     * Unlike the base version, this leaves the track overlay's visibility unchanged.
     */
    @Override
    public void setItemsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (SurveyNote surveyNote : (ArrayList<SurveyNote>) activity.wifiData.noteList) {
            if (surveyNote.pointIcon != null) {
                surveyNote.pointIcon.setVisibility(visibility);
            }
            if (surveyNote.pointLabel != null) {
                surveyNote.pointLabel.setVisibility(visibility);
            }
        }
    }

}
