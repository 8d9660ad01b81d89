/*
 * Specialises SurveyPainter for the points in wifiData.pathList. Each shown point's icon gets a
 * click listener that carries out the survey step and a long-click listener that swallows long
 * presses.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.PreSurveyPoint;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.util.ArrayList;

/**
 * Shows only PreSurveyPoint items whose isSurveyed() is false, and links tracks only between such
 * points.
 */
public class SurveyOverlay extends SurveyPainter {
    public SurveyOverlay(MainScreenActivity wiFiConsole) {
        super(wiFiConsole);
    }

    void removePoint(View view) {
        // INVISIBLE hides the icon but keeps it in the layout; refreshPaths then runs after
        // SurveyClickListener has already marked the point surveyed.
        view.setVisibility(View.INVISIBLE);
        this.activity.wifiData.refreshPaths();
    }

    @Override
    protected ArrayList getSurveyItems() {
        return this.activity.wifiData.pathList;
    }

    @Override
    public void addPointViews(SurveyPoint surveyItem) {
        if (surveyItem instanceof PreSurveyPoint && !((PreSurveyPoint) surveyItem).isSurveyed()) {
            super.addPointViews(surveyItem);
        }
    }

    @Override
    public void bindPoint(SurveyPoint point, int n, boolean highlight) {
        point.createViews(this.activity, n);
        // Expects a PreSurveyPoint; any other SurveyPoint subtype throws ClassCastException here.
        PreSurveyPoint surveyItem = (PreSurveyPoint) point;
        point.pointIcon.setOnClickListener(new SurveyClickListener(this, surveyItem));
        point.pointIcon.setOnLongClickListener(new SurveyLongClickListener(this));
    }

    @Override
    public void drawTrack(SurveyPoint previous, SurveyPoint current) {
        if (previous instanceof PreSurveyPoint) {
            // current is cast unchecked, so it must also be a PreSurveyPoint whenever previous is
            // one.
            if (!((PreSurveyPoint) previous).isSurveyed() && !((PreSurveyPoint) current).isSurveyed()) {
                super.drawTrack(previous, current);
            }
        }
    }
}
