/*
 * Opens a RoomSession for a Conversation, removes a group given an ApplicationContext, and shuts
 * down.
 */
package com.evralin.chat.persistent;

import com.evralin.engine2.ApplicationContext;

public interface SessionManager {

    RoomSession openSession(Conversation subscriber);

    void removeGroup(ApplicationContext context);

    void shutdown();

}
