/*
 * Protocol message carrying one credentials check result code; accept routes it to
 * visitCheckResult.
 */
package com.evralin.connection.handlers;

public class CheckResultMessage extends ProtocolMessage{
	 public final int checkResult;

	  public CheckResultMessage(int p_CheckResult)
	  {
	    this.checkResult = p_CheckResult;
	  }

	  public void accept(ProtocolMessageVisitor v)
	  {
	    v.visitCheckResult(this);
	  }

	  public boolean equals(Object o) {
	    // Equal only when the superclass agrees, the runtime classes match exactly and the codes
	    // match; the class check runs before the cast, so the cast cannot fail.
	    return (this == o) || ((super.equals(o)) && (getClass() == o.getClass()) && (this.checkResult == ((CheckResultMessage)o).checkResult));
	  }

	  public String toString() {
	    // For code 3 this gives the class name followed by (eFailedTriedTooOften).
	    return new StringBuffer().append(CheckResultMessage.class.getName()).append("(").append(describeCheckResult(this.checkResult)).append(")").toString();
	  }

	  /**
	   * Codes 1 to 4 and 100 get names; any other value, such as 0 or 5, gives the invalid marker
	   * instead of failing.
	   */
	  private static String describeCheckResult(int checkResult)
	  {
	    String res;
	    switch (checkResult) {
	    case 1:
	      res = "eValid";
	      break;
	    case 2:
	      res = "eFailedExpired";
	      break;
	    case 3:
	      res = "eFailedTriedTooOften";
	      break;
	    case 4:
	      res = "eFailedWrong";
	      break;
	    case 100:
	      res = "eUnknownECredentialsCheckResult";
	      break;
	    default:
	      res = "[invalid ECredentialsCheckResult]";
	    }
	    return res;
	  }
}
