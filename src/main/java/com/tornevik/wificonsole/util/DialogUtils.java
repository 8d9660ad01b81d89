/*
 * Sizes dialog windows: each helper measures a view with unspecified constraints and copies the
 * measured width, or a given width, into the dialog window's layout attributes. All failures are
 * printed and swallowed.
 */
package com.tornevik.wificonsole.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tornevik.wificonsole.library.MainScreenActivity;

public class DialogUtils {
	

	/**
	 * The layout is inflated against mapLayout only so its root gets layout params; it is not
	 * attached and is used just for measuring, and the dialog's own content is left unchanged.
	 */
	public static void setDialogLayout(int resourceId, Dialog dialogView)	{
		
		try {
			
			MainScreenActivity mainActivity = ((MainScreenActivity) MainScreenActivity.appContext);

			LayoutInflater inflater = (LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View view = inflater.inflate(resourceId, (ViewGroup) mainActivity.mapLayout,
					false);
			
			view.measure(0, 0);
			
			DialogUtils.fitDialogToView(view , dialogView);


		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	public static int measureWidth(View view) {

		int width = 0;

		try {
			// measure(0, 0) passes UNSPECIFIED specs, so the result is the width the view wants; 0
			// is returned if measuring fails.
			view.measure(0, 0);
			width = view.getMeasuredWidth();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return width;

	}
	
	public static void setDialogWidth(Dialog dialogView, int width) {
		
		try {
			
			android.view.ViewGroup.LayoutParams lp = dialogView.getWindow()
					.getAttributes();
			lp.width = width;
			dialogView.getWindow().setAttributes((WindowManager.LayoutParams) lp);
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			
		}
		
	}
	
	public static void fitDialogToView(View view, Dialog dialog)	{
		
		try	{
			
			view.measure(0, 0);
			
			// set size of dialog
			android.view.ViewGroup.LayoutParams lp;
			lp = dialog.getWindow().getAttributes();
			lp.width = view.getMeasuredWidth();
			dialog.getWindow().setAttributes(
					(WindowManager.LayoutParams) lp);
			
		}	catch (Exception ex)	{
			
			ex.printStackTrace();
			
		}

		
	}


}
