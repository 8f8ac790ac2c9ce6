/*
 * Describes a window (buffer, offset, length) into a byte array and records whether the slice owns
 * that array. allocate takes an owned array from ByteArrays.acquire, wrap and wrapArray point at
 * caller arrays, and transferFrom or assignFrom copy another slice's window. Every change goes
 * through setBuffer, which hands a previously owned array to ByteArrays.release before replacing
 * it.
 */
package com.evralin.utils;

/**
 * Slice of a byte array that may own its buffer.
 */
public class ByteSlice {
  protected byte[] buffer;
  protected int offset;
  protected int length;
  private boolean ownsBuffer;

  public ByteSlice() {
    clear();
  }

  public byte[] getBuffer() {
    return this.buffer;
  }

  public int getOffset() {
    return this.offset;
  }

  public int getLength() {
    return this.length;
  }

  public void allocate(int length) {
    this.setBuffer(ByteArrays.acquire(length), 0, length, true);
  }

  public void setBuffer(byte[] buffer, int offset, int length, boolean owns) {
    if (ownsBuffer) {
      ByteArrays.release(this.buffer);
    }
    this.ownsBuffer = owns;
    this.buffer = buffer;
    this.offset = offset;
    this.length = length;
    // A null buffer counts as length 0, so clear's (null, 0, 0) passes; offset 4 with length 8 on
    // a 10-byte array gives 12 > 10 and throws.
    if (offset + length > (buffer == null ? 0 : buffer.length)) {
      throw new IllegalArgumentException("The array is not big enough to handle provided offet and length");
    }
  }

  public void wrap(byte[] buffer, int offset, int length) {
    setBuffer(buffer, offset, length, false);
  }

  public void wrapArray(byte[] buffer, boolean owns) {
    setBuffer(buffer, 0, buffer != null ? buffer.length : 0, owns);
  }

  public void transferFrom(ByteSlice source, boolean deleteInSource) {
    boolean owns = source.ownsBuffer;
    // Ownership moves only when asked and the source owns the array; otherwise this slice shares
    // the array without owning it, so only one slice ever releases it.
    if (deleteInSource && owns) {
      source.ownsBuffer = false;
    } else {
      owns = false;
    }
    setBuffer(source.buffer, source.offset, source.length, owns);
  }

  public void assignFrom(ByteSlice source) {
    transferFrom(source, false);
  }

  public void clear() {
    wrap(null, 0, 0);
  }

  public int copyTo(byte[] targetBuffer, int targetOffset) {
    // Fails when fewer than length bytes remain after targetOffset, e.g. offset 6 in a 10-byte
    // target with length 5.
    if (targetBuffer == null || (targetBuffer.length - targetOffset) < this.length) {
      throw new IllegalArgumentException("The destination array is invalid");
    }
    if (this.length > 0) {
      System.arraycopy(this.buffer, this.offset, targetBuffer, targetOffset, this.length);
    }
    return this.length;
  }
}
