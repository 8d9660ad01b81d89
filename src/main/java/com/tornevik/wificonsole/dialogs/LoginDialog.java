/*
 * Collects a username, password and server URL and posts the credentials with the login action. On
 * a successful JSON reply, it saves them with the returned sessionId and opens WlanInfoDialog for
 * that session. The fields are prefilled from any stored user, which replaces the default URL. The
 * forgot-password button swaps this dialog for ForgotPasswordDialog, and Cancel or any other click
 * just dismisses. The context passed in must be a MainScreenActivity, because the constructor
 * casts it and WlanInfoDialog is given it.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.HttpPostHandler;
import com.tornevik.wificonsole.util.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener{
	
	private MainScreenActivity _activity;
	private String tag = "WifiConsoleLoginDialog";
	
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText urlEdit;
	private TextView messageView;

	public LoginDialog(Context context) {
		super(context);		
		this._activity = (MainScreenActivity)context;		
        setContentView(LayoutResources.wificonsole_login);
        setCancelable( true );
        setTitle("Login");
        
        usernameEdit = (EditText) this.findViewById(ResourceIds.editUsername);
		passwordEdit = (EditText) this.findViewById(ResourceIds.editPassword);
		urlEdit = (EditText) findViewById(ResourceIds.editUrl);
		// Default server URL, overwritten below when a stored user exists.
		urlEdit.setText("http://203.0.113.65:8080/console-web");
		messageView= (TextView) findViewById(ResourceIds.textLoginMessage);
        
        Button btnSubmit = (Button) findViewById(ResourceIds.btnSubmitLogin);
        Button btnForgotPw = (Button) findViewById(ResourceIds.btnForgotPassword);
        Button btnCancel = (Button) findViewById(ResourceIds.btnCancelLogin);        
        btnSubmit.setOnClickListener(this);
        btnForgotPw.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // When a user is stored, its username, password and servlet URL replace the blank and
        // default field values.
        User userInfo = (User)ConfigDatabase.getInstance().getUserInfo();
        if (userInfo!=null){
        	Log.i(tag, "User: " + userInfo);
        	usernameEdit.setText(userInfo.getUsername());
        	passwordEdit.setText(userInfo.getPassword());
        	urlEdit.setText(userInfo.getServletUrl());
        }
	}

	@Override
	public void onClick(View v) {
		// All three buttons share this listener and are told apart by view id.
		if (v.getId() == ResourceIds.btnSubmitLogin){
			try {	
		        Map<String,String> params = new HashMap<String, String>();	        
		        params.put("username", usernameEdit.getText().toString());
		        params.put("password", passwordEdit.getText().toString());		        
				// The URL is read from the field at click time, so an edited URL applies to this
				// attempt. The same text is what gets saved on success.
				String res = HttpPostHandler.post(urlEdit.getText().toString(),"login",params);
				// A null reply is reported as no response rather than parsed.
				if (res!=null){
					JSONObject jObject = new JSONObject(res);
					if (jObject.getString("success").equalsIgnoreCase("true")){
						Log.i(tag, "Login was succesful.");
						
						// Saved before opening the next dialog, since WlanInfoDialog reads the
						// servlet URL from the stored user when it posts.
						ConfigDatabase.getInstance().saveUserInfo(usernameEdit.getText().toString(),
								passwordEdit.getText().toString(), 
								urlEdit.getText().toString(),
								jObject.getString("sessionId"));
						
						// The sessionId from the reply is handed on, and WlanInfoDialog sends it
						// with the WLAN info.
						WlanInfoDialog wlanDialog = new WlanInfoDialog(this._activity, jObject.getString("sessionId"));
						wlanDialog.show();
						
						dismiss();
					}else{					
						messageView.setText(jObject.getString("error"));
					}
				}else{
					messageView.setText("Unable to get responses from " + urlEdit.getText().toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Reached when the reply isn't JSON or lacks any key read above (success, error or
				// sessionId).
				messageView.setText("Unexpected response from " + urlEdit.getText().toString());
			}catch(IOException ioe){
				messageView.setText(ioe.getMessage());
			}catch(Exception e){
				Log.e(tag, "Login failed", e);
				messageView.setText("Login failed: " + e.getMessage());
			}
			
		}else if (ResourceIds.btnForgotPassword == v.getId()){
		//Start Forgot Password Dialog
			try {
				// The new dialog is built from this dialog's context before this one is closed.
				ForgotPasswordDialog pwDialog = new ForgotPasswordDialog(this.getContext());					
				pwDialog.show();
				
				dismiss();
			} catch (Exception e) {
			}
		}else{
			dismiss();
		}
		
	}

}
