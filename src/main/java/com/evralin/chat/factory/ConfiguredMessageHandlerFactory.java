/*
 * Factory variant that installs a codec key from the given bytes at construction and picks a
 * handler by feature and security. The extended protocol yields a SecureSmsHandler, a secure
 * conversation yields a RestrictedMessageHandler that starts disabled, and any other case returns
 * null.
 */
package com.evralin.chat.factory;

import com.evralin.messaging.codec.SecureSmsHandler;
import com.evralin.messaging.codec.SmsCodec;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.featurelist.bundlesettings.FeatureList;

public class ConfiguredMessageHandlerFactory extends MessageHandlerFactory {

	public ConfiguredMessageHandlerFactory(byte[] configStream) {

		// SmsCodec.setKey is a static call, so constructing this factory sets the key for every
		// later codec user.
		SmsCodec.setKey(configStream);
	}

	public RoomSession openSession(Conversation owner) {
		RoomSession result = null;

		if (FeatureList.getInstance().getFeatureSettings().isExtendedProtocolEnabled()) {

			result = new SecureSmsHandler(session, owner);
		} else if (owner.isSecure()) {
			result = new RestrictedMessageHandler(session,
					owner);
			((RestrictedMessageHandler) result).setEnabled(false);
		}
		return result;
	}
}
