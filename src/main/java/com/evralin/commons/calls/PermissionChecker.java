/*
 * Decides whether an action is allowed for contacts, using capability states that
 * PermissionListener stores per Identity as change events arrive. Unknown identities fall back to
 * one shared default CapabilityState. Only type 3 is checked: it needs an SMS app on the device
 * and SMS support in the contact's capabilities, and it can post a warning through the message
 * queue; every other type is allowed.
 */
package com.evralin.commons.calls;

import com.evralin.services.ResetHelper;
import com.evralin.capability.CapabilityState;
import com.evralin.contacts.Contact;
import com.evralin.recipient.Identity;
import com.evralin.strings.LocalizedStrings;

import java.util.Hashtable;

public class PermissionChecker {
	private TaskQueue messenger;

	private final CapabilityState defaultState = new CapabilityState();
	private final Hashtable capabilities = new Hashtable();

	private final PermissionListener listener;
	
	static Hashtable getCapabilities(PermissionChecker checker) {
		return checker.capabilities;
	}
	
	public PermissionChecker(AppComponent controller) {
		messenger = controller.getMessenger();
		listener = new PermissionListener(this, controller.getUiThread());
		controller.getPlatform().getCapabilityManager().addListener(listener);
	}

	public CapabilityState getCapabilityState(Identity addr) {
		CapabilityState cs = (CapabilityState)capabilities.get(addr);
		return (cs != null) ? cs : defaultState;
	}

  /**
   * Checks whether an action of the given type is allowed for the contact,
   * optionally posting a warning message if it is not
   */
  public boolean isAllowed(int type, Contact contact, boolean showWarning) {
    switch (type) {
    case 3:
      boolean enabled = ResetHelper.getDeviceInfo().hasSmsApp();
      if (!enabled && showWarning)
        messenger.showMessage(LocalizedStrings.getDeviceDoesNotSupportSms());
      // Without a device SMS app, the contact's capabilities are not consulted.
      if (!enabled)
        return false;

      enabled = getCapabilityState(contact.getAddress()).isSmsEnabled();
      if (!enabled && showWarning)
        messenger.showMessage(LocalizedStrings.formatUserDoesNotSupportSms(contact.getDisplayName()));
      return enabled;
    }
    return true;
  }

  public boolean isAllowed(int type, Contact[] contacts, boolean showWarning) {
      boolean ok = true;
      // Checks every contact even after a refusal, so each refused contact gets its own warning;
      // an empty array gives true.
      for (int n = 0; n < contacts.length; ++n)
          if (!isAllowed(type, contacts[n], showWarning))
              ok = false;
      return ok;
  }
}
