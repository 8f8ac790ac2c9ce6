/*
 * Reacts to connection state messages for FileTransferManager. A service-state message registers
 * the manager's network listener and pauses its timeout pool, StateEventFour resumes the pool, and
 * a DeviceMessage pauses it again; other messages are ignored. The manager registers this listener
 * with the credentials source during setup.
 */
package com.evralin.filetransfer;

import com.evralin.connection.handlers.AudioRouteMessage;
import com.evralin.connection.handlers.ConnectionMessage;
import com.evralin.connection.handlers.DeviceMessage;
import com.evralin.connection.handlers.MessageVisitor;
import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.connection.handlers.StateEventFour;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class TransferEventListener2 extends BaseEventListener implements MessageVisitor {
   private final FileTransferManager manager;

   protected TransferEventListener2( FileTransferManager manager, EventSource2 source ) {
      super( source );
      this.manager = manager;
   }

   @Override
   public void visit( ServiceStateMessage message ) {
      // Each such message registers one more FileMessageListener with the connection.
      FileTransferManager.registerNetworkListener( manager );
      FileTransferManager.getTimeoutPolicy( manager ).pause();
   }

   @Override
   public void visit( AudioRouteMessage message ) {

   }

   @Override
   public void visit( PingMessage message ) {

   }

   @Override
   public void visit( SignalMessage message ) {

   }

   @Override
   public void visit( ConnectionMessage message ) {

   }

   @Override
   public void visit( StateEventFour message ) {
      FileTransferManager.getTimeoutPolicy( manager ).resume();
   }

   @Override
   public void visit( DeviceMessage message ) {
      FileTransferManager.getTimeoutPolicy( manager ).pause();
   }
}
