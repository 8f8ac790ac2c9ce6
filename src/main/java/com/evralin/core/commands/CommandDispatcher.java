/*
 * Wraps each outgoing UI request in an event object and fires it through the inherited
 * EventSender. Every method that takes a CommandListener first draws a fresh id from the shared
 * synchronized counter, builds its request with that id, fires it and returns the request's kind
 * field. The other methods fire a request without taking an id: text feedback, a selection, a
 * queue clear and a post for the user.
 */
package com.evralin.core.commands;

import com.evralin.connection.handlers.AskUserForPasswordsRequest;
import com.evralin.connection.handlers.ChoiceItem;
import com.evralin.connection.handlers.DecisionDialogRequest;
import com.evralin.connection.handlers.GenericRequestEvent;
import com.evralin.connection.handlers.MessageRequest;
import com.evralin.connection.handlers.ScheduledMessage;
import com.evralin.connection.handlers.StartProgressRequest;
import com.evralin.connection.handlers.StopProgressRequest;
import com.evralin.connection.handlers.TemporaryFeedbackRequest;
import com.evralin.events.EventSender;
import com.evralin.recipient.Msisdn;

public class CommandDispatcher extends EventSender {
   /**
    * Shared by all the request-building methods; it starts at zero and, being private, changes
    * only inside nextRequestId.
    */
   private int requestCounter = 0;

   /**
    * Pre-increments under the instance lock, so the first id is 1 and concurrent callers each get
    * a distinct value.
    */
   public synchronized int nextRequestId() {
      return ++requestCounter;
   }

   public void queueText(String text) {
      this.fire(new TemporaryFeedbackRequest(text));
   }

   public void queueSelection(int selection) {
      this.fire(new StopProgressRequest(selection));
   }

   public int queueRequest(ScheduledMessage command, CommandListener listener) {
      AskUserForPasswordsRequest request = new AskUserForPasswordsRequest(this.nextRequestId(), command, listener);
      this.fire(request);
      return request.kind;
   }

   /**
    * Both plain variants delegate to sendPrioritized with priority 50 and immediate false; this
    * one also passes a null handler.
    */
   public int sendRequest(String senderAddress, String displayName, String subject, String message, CommandListener listener) {
      return this.sendPrioritized(senderAddress, displayName, subject, message, (ChoiceItem)null, listener, 50, false);
   }

   public int sendRequestWithHandler(String senderAddress, String displayName, String subject, String message, ChoiceItem handler, CommandListener listener) {
      return this.sendPrioritized(senderAddress, displayName, subject, message, handler, listener, 50, false);
   }

   /**
    * The priority and immediate arguments are written to the request's priority and dismissable
    * fields after construction and before fire, so handlers of the fired event see them set.
    */
   public int sendPrioritized(String senderAddress, String displayName, String subject, String message, ChoiceItem handler, CommandListener listener, int priority, boolean immediate) {
      DecisionDialogRequest request = new DecisionDialogRequest(this.nextRequestId(), senderAddress, displayName, subject, message, handler, listener);
      request.priority = priority;
      request.dismissable = immediate;
      this.fire(request);
      return request.kind;
   }

   public int requestStatus(String address, CommandListener listener) {
      StartProgressRequest request = new StartProgressRequest(this.nextRequestId(), address, listener);
      this.fire(request);
      return request.kind;
   }

   public void clearQueue() {
      this.fire(new GenericRequestEvent());
   }

   public void postForUser(String text, Msisdn address) {
      this.fire(new MessageRequest(text, address));
   }
}
