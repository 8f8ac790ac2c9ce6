/*
 * Holds a base block, an enabled flag, request and response blocks, a size and three byte arrays
 * (content, hash, signature), and converts them to and from a tagged field stream. writeTo passes
 * the nested blocks to writeMessage on every call, but emits each scalar or byte field only when
 * its has-flag is set. readFrom fills the fields and flags from tags until readTag yields 0. The
 * setters for size and the byte arrays raise the matching flag, so a size of 0 or an empty array
 * is still written once set.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class BinaryPayload implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  /**
   * Only readFrom sets this flag, so enabled is written back only when it arrived in the input.
   */
  protected boolean hasEnabled;
  protected Endpoint2 requestInfo;
  protected Endpoint2 responseInfo;
  protected int size;
  protected boolean hasSize;
  protected byte[] content;
  protected boolean hasContent;
  protected byte[] hash;
  protected boolean hasHash;
  protected byte[] signature;
  protected boolean hasSignature;

  public Endpoint2 getRequestInfo() {
    return requestInfo;
  }

  public void setRequestInfo(Endpoint2 requestInfo) {
    this.requestInfo = requestInfo;
  }

  public Endpoint2 getResponseInfo() {
    return responseInfo;
  }

  public void setResponseInfo(Endpoint2 responseInfo) {
    this.responseInfo = responseInfo;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
    hasSize = true;
  }

  public byte[] getContent() {
    return content;
  }

  public void setContent(byte[] content) {
    this.content = content;
    hasContent = true;
  }

  public byte[] getHash() {
    return hash;
  }

  public void setHash(byte[] hash) {
    this.hash = hash;
    hasHash = true;
  }

  public byte[] getSignature() {
    return signature;
  }

  public void setSignature(byte[] signature) {
    this.signature = signature;
    hasSignature = true;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    // The field numbers here are not the case labels in readFrom, because each tag there is the
    // field number times eight plus a wire type: field 50 gives 50*8+2 = 402, and field 51 gives
    // 51*8+0 = 408.
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    s.writeMessage(1, requestInfo);
    s.writeMessage(2, responseInfo);
    if (hasSize) {
      s.writeInt32(3, size);
    }
    if (hasContent) {
      s.writeBytes(4, content);
    }
    if (hasHash) {
      s.writeBytes(5, hash);
    }
    if (hasSignature) {
      s.writeBytes(6, signature);
    }
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // A repeated occurrence replaces baseInfo with a fresh instance rather than merging into
	      // the earlier one, so the last occurrence wins.
	      case 402: {
          baseInfo = new Endpoint2();
          s.readMessage(baseInfo);
          break;
	      }
	      case 408: {
          enabled = s.readBool();
          hasEnabled = true;
          break;
	      }
	      case 10: {
          requestInfo = new Endpoint2();
          s.readMessage(requestInfo);
          break;
	      }
	      case 18: {
          responseInfo = new Endpoint2();
          s.readMessage(responseInfo);
          break;
	      }
	      case 24: {
          size = s.readInt32();
          hasSize = true;
          break;
	      }
	      case 34: {
          content = s.readBytes();
          hasContent = true;
          break;
	      }
	      case 42: {
          hash = s.readBytes();
          hasHash = true;
          break;
	      }
	      // Tag 50 is field 6 (6*8+2), the signature written by writeTo, not the base block that
	      // writeTo writes under field number 50.
	      case 50: {
          signature = s.readBytes();
          hasSignature = true;
          break;
	      }
        // Unrecognised tags are consumed and dropped, so writeTo does not reproduce them.
        default: {
          s.skipField(tag);
          break;
        }
      }
    }
  }
}
