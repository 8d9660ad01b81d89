/*
 * Single-method hook that OutdoorLocationSurvey implements so the map view can signal it to finish
 * a deferred position log.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

interface OutdoorUpdateCallback {
    void onUpdate();
}
