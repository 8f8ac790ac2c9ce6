/*
 * Builds and shows the contact information dialog when the request queued by
 * ContactMenuFragment.showContactInfo is delivered. onResult receives the ActionDialog as request
 * data and the Bundle written by showContactInfo, and reads the same keys back. An OK button
 * dismisses the dialog; an Edit button that leads to the edit dialog is added only when allowed.
 */
package com.evralin.commons;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evralin.commons.calls.ResultHandler;
import com.evralin.strings.LocalizedStrings;

class  ContactInfoCallback extends ResultHandler
	{


        @Override
        public void onResult(Object a_RequestData, Object a_Data) {
			ActionDialog dlg = (ActionDialog)a_RequestData;
        	Bundle bundle = (Bundle)a_Data;
        	
        	// Keys must match those written in showContactInfo; a missing string key gives null
        	// text and a missing EDITABLE gives false.
        	String firstName = bundle.getString("FIRSTNAME");
        	String lastName = bundle.getString("LASTNAME");
        	String displayName = bundle.getString("DISPLAYNAME");
        	String phoneNumber = bundle.getString("PHONENUMBER");
        	boolean editable = bundle.getBoolean("EDITABLE");
        	

            // The layout is inflated without a parent view and handed to the builder as the dialog
            // content.
            View view = dlg.getActivity().getLayoutInflater().inflate(LayoutResources.show_user_info, null);

            ConfirmationDialogController builder = new ConfirmationDialogController(dlg);
            builder.setTitle(LocalizedStrings.getContactInformation());
            builder.setView(view);
            builder.setButton(LocalizedStrings.getOk(), new DismissClickListener(this, dlg));

            ((TextView)dlg.findViewById(ViewIds.firstName)).setText(firstName);
            ((TextView)dlg.findViewById(ViewIds.lastName)).setText(lastName);
            ((TextView)dlg.findViewById(ViewIds.displayName)).setText(displayName);
            ((TextView)dlg.findViewById(ViewIds.phoneNumber)).setText(phoneNumber);

            // Editing is offered only when the caller asked for it and the account was not
            // provisioned (a provisioned profile is read-only).
            if (editable && !((ContactMenuFragment)fragment).settings.isProvisioned()) {
                builder.setPositiveButton(LocalizedStrings.getEdit(), new ConfirmCallClickListener(this, dlg, phoneNumber));
            }

            builder.show();
		}


        ContactInfoCallback(ContactMenuFragment fragment)
        {
        	this.fragment = fragment;
        }
        
        final ContactMenuFragment fragment;

    }
