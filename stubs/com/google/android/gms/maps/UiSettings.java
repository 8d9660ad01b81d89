// Stand-in for the Maps UiSettings: gesture switches (the plain map view has no rotate or tilt gestures).
package com.google.android.gms.maps;

public final class UiSettings {
    boolean rotateGestures = true, tiltGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
