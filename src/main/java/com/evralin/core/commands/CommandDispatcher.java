package com.evralin.core.commands;

import com.evralin.core.handlers.ClearQueueRequest;
import com.evralin.core.handlers.PostForUserRequest;
import com.evralin.core.handlers.QueuedRequest;
import com.evralin.core.handlers.RequestPayload;
import com.evralin.core.handlers.ResponseHandler;
import com.evralin.core.handlers.SelectionRequest;
import com.evralin.core.handlers.SendRequest;
import com.evralin.core.handlers.StatusRequest;
import com.evralin.core.handlers.TextRequest;
import com.evralin.events.EventSender;
import com.evralin.recipient.Msisdn;

/**
 * Turns caller actions into request events; each request that needs tracking gets an id that is
 * unique within this dispatcher.
 */
public class CommandDispatcher extends EventSender {
   private int requestCounter = 0;

   /**
    * Synchronized so concurrent callers never get the same id; ids start at 1.
    */
   public synchronized int nextRequestId() {
      return ++requestCounter;
   }

   public void queueText(String text) {
      this.send(new TextRequest(text));
   }

   public void queueSelection(int selection) {
      this.send(new SelectionRequest(selection));
   }

   public int queueRequest(RequestPayload command, CommandListener listener) {
      QueuedRequest request = new QueuedRequest(this.nextRequestId(), command, listener);
      this.send(request);
      return request.requestId;
   }

   public int sendRequest(String senderAddress, String displayName, String subject, String message, CommandListener listener) {
      // Ordinary sends use priority 50, are not immediate and have no response handler.
      return this.sendPrioritized(senderAddress, displayName, subject, message, (ResponseHandler)null, listener, 50, false);
   }

   public int sendRequestWithHandler(String senderAddress, String displayName, String subject, String message, ResponseHandler handler, CommandListener listener) {
      return this.sendPrioritized(senderAddress, displayName, subject, message, handler, listener, 50, false);
   }

   /**
    * Priority and immediate are set before send, so whoever receives the request sees them already
    * set.
    */
   public int sendPrioritized(String senderAddress, String displayName, String subject, String message, ResponseHandler handler, CommandListener listener, int priority, boolean immediate) {
      SendRequest request = new SendRequest(this.nextRequestId(), senderAddress, displayName, subject, message, handler, listener);
      request.priority = priority;
      request.immediate = immediate;
      this.send(request);
      return request.requestId;
   }

   public int requestStatus(String address, CommandListener listener) {
      StatusRequest request = new StatusRequest(this.nextRequestId(), address, listener);
      this.send(request);
      return request.requestId;
   }

   public void clearQueue() {
      this.send(new ClearQueueRequest());
   }

   public void postForUser(String text, Msisdn address) {
      this.send(new PostForUserRequest(text, address));
   }
}
