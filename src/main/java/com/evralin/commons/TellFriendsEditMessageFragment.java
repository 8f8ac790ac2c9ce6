/*
 * Message editor for the invitation text. The text starts from the host intent's "text" extra, and
 * saved instance state overrides it after recreation. Send finishes the host with RESULT_OK and
 * back finishes it with RESULT_CANCELED. Both return the edited text as the "text" extra, which
 * the contact list reads in onActivityResult.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class TellFriendsEditMessageFragment extends BaseContactMenuActivity {
	
	private Button sendButton;
	private EditText messageEditText;
	private String messageText = "";

		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        Intent activityIntent = getHostActivity().getIntent();
	        if(activityIntent != null) {
	        	String text = activityIntent.getStringExtra("text");
	        	if(text != null) {
	        		messageText = text;
	        	}
	        }
	        
	        // Saved state is read after the intent extra so edits made before recreation win over
	        // the original text.
	        if(savedInstanceState != null) {
	        	String text = savedInstanceState.getString("TellAllFriendsEditMessageFragment.text");
	        	if(text != null) {
	        		messageText = text;
	        	}
	        }
	    }
	 
		@Override
		public void onSaveInstanceState(Bundle outState) {
			// messageText is not updated while typing, so the edit box is read here and in
			// finishWithResult.
			messageText = messageEditText.getText().toString();
			outState.putString("TellAllFriendsEditMessageFragment.text", messageText);
			
			super.onSaveInstanceState(outState);
		}
	 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflated with a null parent, so the layout's root layout parameters are not applied
	        // from a container.
	        View view = inflater.inflate(LayoutResources.tell_friends_by_sms_edit_message_fragment, null);
	        
	        messageEditText = (EditText) view.findViewById(ViewIds.editText);
	        messageEditText.setText(messageText);
	    	
	        sendButton = (Button) view.findViewById(ViewIds.sendButton);
	        sendButton.setOnClickListener(new SendButtonClickListener(this));
	         
	        return view;
	    }
		
	@Override
	public boolean onBackPressed() {
		finishWithResult(Activity.RESULT_CANCELED);
		return true;
	}

	/**
	 * Does nothing when the fragment has no host activity; otherwise the result intent always
	 * carries the current text.
	 */
	final void finishWithResult(int resultCode) {
		Activity activity = getHostActivity();
		if(activity != null) {
			messageText = messageEditText.getText().toString();
			
			Intent intent = new Intent();
			intent.putExtra("text", messageText);
			activity.setResult(resultCode, intent);
			activity.finish();
		}
	}
}
