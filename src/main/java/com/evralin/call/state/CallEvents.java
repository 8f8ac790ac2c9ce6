/*
 * Holds named Signal constants shared by the call state code. Each is one static instance, created
 * when the class loads, whose text is its name plus a short description. Names and texts group the
 * constants by source: user or UI requests, GSM events, internal triggers and server reports.
 */
package com.evralin.call.state;

import com.evralin.utils.a.Signal;

final class CallEvents {
  
  /**
   * Requests raised by the user or the UI: place a call, hang up, accept or reject an incoming
   * one, hold or unhold.
   */
  static final Signal requestOutgoingCall = new Signal("requestOutgoingCall - outgoing call requested by the UI");
  static final Signal requestHangup = new Signal("requestHangup - hang up request from client");
  static final Signal requestAcceptCall = new Signal("requestAcceptCall - call accepted by me");
  static final Signal requestRejectCall = new Signal("requestRejectCall - call rejected by me");
  static final Signal requestHoldCall = new Signal("requestHoldCall - user requested to hold call");
  static final Signal requestUnholdCall = new Signal("requestUnholdCall - unhold call from the UI");
  
  /**
   * Signals about the device's GSM calls, which run alongside the calls handled here.
   */
  static final Signal incomingGsmCall = new Signal("incomingGsmCall - new incoming gsm call received");
  static final Signal enteringGsmCall = new Signal("enteringGsmCall - entering gsm call");
  static final Signal leavingGsmCall = new Signal("leavingGsmCall -leaving gsm call");
  
  /**
   * Internal triggers not reported by the server: forced hangup, secure state reached, audio
   * engine verdicts and the callee's ringing timeout.
   */
  static final Signal forceHangup = new Signal("forceHangup - force hangup ordered internally");
  static final Signal callSecured = new Signal("callSecured - secure state is OK, can proceed");
  static final Signal audioAvailable = new Signal("audioAvailable - audio confirmed available by the audio engine");
  static final Signal audioUnavailable = new Signal("audioUnavailable - audio confirmed unavailable by the audio engine");
  static final Signal ringingTimeout = new Signal("ringingTimeout - callee ended call because it timed out");
  
  /**
   * Timeouts and follow-up steps that come up while a transition waits on the server.
   */
  static final Signal serverTimedOut = new Signal("serverTimedOut - call transition ended because server waiting timeout");
  static final Signal requestHangupUnsuccessfulCall = new Signal("requestHangupUnsuccessfulCall - after handling unsuccessful call move it to hungup state");
  
  /**
   * Outcomes and notifications the server reports for a call in progress, from confirmations and
   * failures to ringing, busy, pickup and hold changes.
   */
  static final Signal callTransitionFailed = new Signal("callTransitionFailed - call transition failed as reported by server");
  static final Signal outgoingCallOk = new Signal("outgoingCallOk - starting the outgoing call confirmed by server"); 
  static final Signal pickUpOk = new Signal("pickUpOk - pickup confirmed by server");
  static final Signal unholdOk = new Signal("unholdOk - unhold confirmed by the server");
  static final Signal keyAgreementFailed = new Signal("keyAgreementFailed - key agreement failed");
  static final Signal rejectedUnknownKey = new Signal("rejectedUnknownKey - rejecting incoming call because it uses an unknown key"); 
  static final Signal rejectedInterceptionKeyNeeded = new Signal("rejectedInterceptionKeyNeeded - server wants to intercept call and needs the key");
  static final Signal incomingCall = new Signal("incomingCall - incoming call notified by server");
  static final Signal ringing = new Signal("ringing - ringing notified by server");
  static final Signal busy = new Signal("busy - callee is busy with other call, possibly via GSM");
  static final Signal ringOut = new Signal("rangOut - callee timed out during ringing");  
  static final Signal rejected = new Signal("rejected - callee rejected incoming call");
  static final Signal pickedUp = new Signal("pickedUp - call picked up by other side");
  static final Signal callHeld = new Signal("callHeld - the (only one) other participant holds the call");
  static final Signal callUnheld = new Signal("callUnheld - the other participant unhold the call");
  
  /**
   * Hang up reported by the server, distinct from the local requestHangup above.
   */
  static final Signal hangUp = new Signal("hangUp - hang up from server");

}
