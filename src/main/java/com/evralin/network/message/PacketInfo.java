/*
 * Carries four nested messages and two optional fields, writes them in field order 1 to 6 and
 * reads them back by tag. title and signature each pair a value with a flag set by their setter or
 * by readFrom, while header, summary, body and details have no flag: writeTo passes them to
 * writeMessage every time, and hasSummary judges presence by a null check.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PacketInfo implements Writable {
  protected BlobMessage header; 
  protected Handle summary; 
  protected String title; protected boolean titleSet;
  protected byte[] signature; protected boolean signatureSet;
  protected Endpoint body; 
  protected LeaveRequest details; 
  
  public PacketInfo() {
  }
  
  public BlobMessage getHeader() {
    return header;
  }
  
  public Handle getSummary() {
    return summary;
  }
  
  public void setSummary(Handle summary) {
    this.summary = summary;
  }
  
  /**
   * Unlike the flag-based fields, this tests the reference itself, so setSummary(null) makes it
   * false again.
   */
  public boolean hasSummary() {
    return summary != null;
  }
  
  public String getTitle() {
    return title;
  }
  
  public void setTitle(String title) {
    this.title = title; this.titleSet = true;
  }
  
  /**
   * signature has no setter here; in this class it is assigned only by readFrom on tag 34 (4 × 8 +
   * 2).
   */
  public byte[] getSignature() {
    return signature;
  }
  
  public Endpoint getBody() {
    return body;
  }
  
  public void setBody(Endpoint body) {
    this.body = body;
  }
  
  public LeaveRequest getDetails() {
    return details;
  }
  
  public void setDetails(LeaveRequest details) {
    this.details = details;
  }
  
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    slf.writeMessage(1, header);
    slf.writeMessage(2, summary);
    if(titleSet) {
      slf.writeString(3, title);
    }
    if(signatureSet) {
      slf.writeBytes(4, signature);
    }
    slf.writeMessage(5, body);
    slf.writeMessage(6, details);
  }
  
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        case 0: return;
        // Every field here is length-delimited, so fields 1 to 6 map to tags 10, 18, 26, 34, 42
        // and 50 (n × 8 + 2).
        case 10: {
          this.header = new BlobMessage();
          slf.readMessage(this.header);
          break;
        }
        case 18: {
          this.summary = new Handle();
          slf.readMessage(this.summary);
          break;
        }
        case 26: {
          this.title = slf.readString();
          this.titleSet = true;
          break;
        }
        case 34: {
          this.signature = slf.readBytes();
          this.signatureSet = true;
          break;
        }
        case 42: {
          this.body = new Endpoint();
          slf.readMessage(this.body);
          break;
        }
        case 50: {
          this.details = new LeaveRequest();
          slf.readMessage(this.details);
          break;
        }
        default: {
          slf.skipField(tag);
          break;
        }
      }
    }
  }
}
