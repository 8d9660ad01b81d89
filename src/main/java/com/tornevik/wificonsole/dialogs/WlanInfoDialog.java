/*
 * Collects a target IP, a listening IP, read and write community names and a version choice. It
 * posts them, with the session id, to the saved user's servlet URL under the passwlaninfo action.
 * A JSON reply with success true shows a toast, starts WiFiConsoleActivity with the sessionId
 * extra and closes the dialog. Otherwise the server's error is shown as a toast and the dialog
 * stays open. The servlet URL comes from the stored user, which LoginDialog saves before creating
 * this dialog.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.WiFiConsoleActivity;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.HttpPostHandler;
import com.tornevik.wificonsole.util.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WlanInfoDialog extends Dialog implements View.OnClickListener{
	
	private String tag = "WlanInfoDialog";
	private EditText targetIpEdit;
	private EditText listeningIpEdit;
	private EditText communityReadEdit;
	private EditText communityWriteEdit;
	private Spinner versionSpinner;
	/**
	 * The session from the login reply. It is sent as a post parameter and passed on to
	 * WiFiConsoleActivity.
	 */
	private String sessionId = null;
	
	MainScreenActivity activity;	

	public WlanInfoDialog(Context context, String sessionId) {
		super(context);
		
		this.sessionId = sessionId;
		
		// The cast throws ClassCastException unless the context is a MainScreenActivity. That
		// activity is what starts the next screen.
		this.activity = (MainScreenActivity) context;
		
        setContentView( LayoutResources.wificonsole_wlan_properties);
        setCancelable( true );
        setTitle("WLAN Information");
        
        Button submitProp= (Button) findViewById(ResourceIds.btnSubmitWlanProperties);        
        submitProp.setOnClickListener(this);
        
        targetIpEdit = (EditText) this.findViewById(ResourceIds.editTargetIP);
		listeningIpEdit = (EditText) this.findViewById(ResourceIds.editListeningIP);
		communityReadEdit = (EditText) findViewById(ResourceIds.editCommunityNameRead);
		communityWriteEdit = (EditText) findViewById(ResourceIds.editCommunityNameWrite);
		versionSpinner = (Spinner) findViewById(ResourceIds.spinnerVersionName);
	}

	@Override
	public void onClick(View v) {		
		// Only the submit button is registered, so every click sends.
		try {
			// getSelectedItem returns null on an empty spinner, which makes this line throw. The
			// general catch then reports the failure.
			Log.i("WlanInfoDialog", 
					"editTargetIp:" + targetIpEdit.getText().toString() +
					"editListeningIp:" + listeningIpEdit.getText().toString() +
					"editCommunityNameRead:" + communityReadEdit.getText().toString() +
					"editCommunityNameWrite:" + communityWriteEdit.getText().toString() +
					"editVersionName:" + versionSpinner.getSelectedItem().toString());
			
	        // These keys become the parameter names passed to HttpPostHandler.post.
	        Map<String,String> params = new HashMap<String, String>();
	        params.put("targetIP", targetIpEdit.getText().toString());
	        params.put("listeningIP", listeningIpEdit.getText().toString());
	        params.put("communityNameRead", communityReadEdit.getText().toString());
	        params.put("communityNameWrite", communityWriteEdit.getText().toString());
	        params.put("versionName", versionSpinner.getSelectedItem().toString());
	        params.put("sessionId", sessionId);
	        // With no stored user, userInfo is null and getServletUrl throws. The last catch
	        // reports that as a failed send.
	        User userInfo = ConfigDatabase.getInstance().getUserInfo();			
			Log.i(tag, "User:" + userInfo);			
			HttpPostHandler responsePoster = new HttpPostHandler();			
			String res = HttpPostHandler.post(userInfo.getServletUrl(), "passwlaninfo", params);			
			JSONObject jObject = new JSONObject(res);			
			// success is compared case-insensitively as text. A missing success or error key
			// raises JSONException, whose message is shown as a toast.
			if (jObject.getString("success").equalsIgnoreCase("true")){
				Toast.makeText(getContext(), "WLAN info successfully sent." , Toast.LENGTH_SHORT).show();
				
				// The activity, not the dialog's context, starts WiFiConsoleActivity with the same
				// sessionId as an extra. The dialog is dismissed only after that.
				Intent intent = new Intent(activity, WiFiConsoleActivity.class);
				intent.putExtra("sessionId", sessionId);
				activity.startActivity(intent);
				dismiss();
			}else{	
				Toast.makeText(getContext(), jObject.getString("error") , Toast.LENGTH_SHORT).show();
			}		
			
			
		}catch(IOException ioe){
			ioe.printStackTrace();
			Toast.makeText(getContext(), ioe.getMessage() , Toast.LENGTH_SHORT).show();
		}catch(JSONException jse){
			jse.printStackTrace();
			Toast.makeText(getContext(), jse.getMessage() , Toast.LENGTH_SHORT).show();
        }catch(Exception e){
			e.printStackTrace();
			Toast.makeText(getContext(), "Sending the WLAN info failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
