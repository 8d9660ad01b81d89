package com.tornevik.wificonsole.library;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A URL with a fragment is reloaded without it and the fragment kept in pendingUrl, then jumped to.
 */
class HelpWebViewClient extends WebViewClient {
    HelpWebViewClient(HelpInformationActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if ( url.contains( "#" ) ) {
            String [] targetSplit = url.split( "#" );
            activity.webView.loadUrl( targetSplit[ 0 ] );
            // Only a single '#' with text after it qualifies; "a#" splits into one part and
            // "a#b#c" into three.
            if ( targetSplit.length == 2 ) {
                activity.pendingUrl = targetSplit[ 1 ];
                activity.loaded = true;
            }
        }
    }

    /** Once the page without the fragment has loaded, jumps to the kept anchor. */
    @Override
    public void onPageFinished(WebView view, String url) {
        if ( activity.loaded && activity.pendingUrl != null ) {
            activity.loaded = false;
            view.loadUrl( "javascript:location.hash='" + activity.pendingUrl + "'" );
        }
    }

    final HelpInformationActivity activity;
}
