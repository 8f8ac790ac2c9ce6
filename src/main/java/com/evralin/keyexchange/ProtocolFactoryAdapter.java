/*
 * Session manager that opens a KeyExchangeHandler for chat entries and does nothing on group
 * removal or shutdown.
 */
package com.evralin.keyexchange;

import com.evralin.chat.persistent.ChatEntry;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.chat.persistent.SessionManager;
import com.evralin.engine2.ApplicationContext;

public class ProtocolFactoryAdapter implements SessionManager {
  @Override
  public RoomSession openSession(Conversation conversation) {
    // Any other conversation type gets null, meaning no session is opened.
    if (conversation instanceof ChatEntry) {
      return new KeyExchangeHandler((ChatEntry) conversation);
    }
    return null;
  }

  @Override
  public void removeGroup(ApplicationContext context) {
  }

  @Override
  public void shutdown() {
  }
}
