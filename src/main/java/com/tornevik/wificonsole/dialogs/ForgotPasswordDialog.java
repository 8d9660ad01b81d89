/*
 * A dialog that asks for an email address and posts it to the stored user's servlet URL with the
 * forgotpw action. Send and Cancel both route to onClick, which tells them apart by view id.
 * Cancel only dismisses. Send validates the field, posts it, and reads a JSON reply whose success
 * field decides between a confirmation toast and showing the server's error text. Expected
 * failures are shown in the message view and unexpected ones as a toast. In every failure case the
 * dialog stays open.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.HttpPostHandler;
import com.tornevik.wificonsole.util.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordDialog extends Dialog implements View.OnClickListener{

	private Context _context;
	
	public ForgotPasswordDialog(Context context) {
		super(context);
		
		_context = context;
        setContentView(LayoutResources.wificonsole_forgot_password);
        setCancelable( true );
        
        Button btnAccept = (Button) findViewById(ResourceIds.btnForgotPwSend);
        btnAccept.setOnClickListener(this);
        Button btnCancel = (Button) findViewById(ResourceIds.btnForgotPwCancel);
        btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that isn't Cancel is treated as Send.
		if (v.getId() == ResourceIds.btnForgotPwCancel) {
			dismiss();
			return;
		}
		try {			
			final EditText editEmail = (EditText) this.findViewById(ResourceIds.editForgotPwEmail);
			final TextView textMessage = (TextView) findViewById(ResourceIds.textForgotPwMessage);
			
			// An empty email stops here with a message, and no request is made.
			if (editEmail.getText()==null || editEmail.getText().toString().isEmpty()){
				textMessage.setText("You must provide an email first.");
				return;
			}
			
			// email parameter
	        Map<String,String> params = new HashMap<String, String>();
	        params.put("email", editEmail.getText().toString());
	        
	        try{
				
				// The servlet URL comes from the saved user, so without one there is nowhere to
				// post to.
				User userInfo = ConfigDatabase.getInstance().getUserInfo();			
				if (userInfo == null) {
					textMessage.setText("An error has occurred. Please try again.");
					return;
				}
				HttpPostHandler responsePoster = new HttpPostHandler();			
				// The reply is parsed as a JSON object. A reply lacking a success or error key
				// makes getString throw JSONException, which shows the generic message.
				String res = HttpPostHandler.post(userInfo.getServletUrl(),"forgotpw",params);			
				JSONObject jObject = new JSONObject(res);			
				// success is compared as text, case-insensitively, so "TRUE" also counts. Only
				// this branch dismisses the dialog.
				if (jObject.getString("success").equalsIgnoreCase("true")){
					Toast.makeText(_context, "Your password has been sent to your email id." , Toast.LENGTH_SHORT).show();
					dismiss();
				}else{	
					textMessage.setText(jObject.getString("error"));
				}
	        }catch(IOException ioe){
				ioe.printStackTrace();
				// The IOException's own message is shown to the user unchanged.
				textMessage.setText(ioe.getMessage());
	        }catch(JSONException jse){
				jse.printStackTrace();
				textMessage.setText("An error has occurred. Please try again.");
	        }						
		} catch (Exception e) {
			e.printStackTrace();
			// Anything else, such as a missing view, ends here with a toast instead of the message
			// view.
			Toast.makeText(_context, "An error has occurred. Please try again.", Toast.LENGTH_SHORT).show();
		}        
	}
}
