/*
 * Double-dispatch target: each of the five protocol message classes calls its own matching method
 * from accept.
 */
package com.evralin.connection.handlers;

public interface ProtocolMessageVisitor
{

  void visitLogout(LogoutMessage p0);

  void visitRegistrationStatus(RegistrationStatusMessage p0);

  void visitProvisioningFailed(ProvisioningFailedMessage p0);

  void visitSyncComplete(SyncCompleteMessage p0);

  void visitCheckResult(CheckResultMessage p0);
}
