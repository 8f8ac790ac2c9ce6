/*
 * Holds one plaintext block of an EncryptedFile in memory, with a cursor (offset), a fill mark
 * (validLength) and the raw-file offset of the record the block maps to (position). Writes append
 * bytes and hand the block to its owner for encryption as soon as it fills. Reads consume bytes
 * and decrypt the next record once the cursor reaches the block size. The static accessors let
 * EncryptedFile drive and inspect this state, and the owner moves position after each record it
 * writes or loads.
 */
package com.evralin.utils.datastorage;

import java.io.EOFException;
import java.io.IOException;

class CipherBlock {
	/**
	 * Raw-file offset where this block's record starts; a value of 20 or less is treated as the
	 * first record, right after the header.
	 */
	private long position;

	private final EncryptedFile owner;

	// LCOV_EXCL_LINE
	private final int size;

	// LCOV_EXCL_LINE
	private final byte[] data;

	/**
	 * Read/write cursor into data; reaching size triggers a flush on write or the load of the next
	 * record on read.
	 */
	private int offset;

	/**
	 * Count of meaningful bytes in data; it grows as bytes are written and is set to the plaintext
	 * length when a record is loaded.
	 */
	private int validLength;

	CipherBlock(final EncryptedFile owner, final int blockSize,
			final SyntheticTag tag) {
		this(owner, blockSize);
	}

	static int setOffset(final CipherBlock block, final int offset) {
		block.offset = offset;
		return offset;
	}

	static void appendByte(final CipherBlock block, final byte b) {
		block.writeByte(b);
	}

	static void updatePosition(final CipherBlock block, final long position) {
		block.setPosition(position);
	}

	static int setValidLength(final CipherBlock block, final int validLength) {
		block.validLength = validLength;
		return validLength;
	}

	static int getValidLength(final CipherBlock block) {
		return block.validLength;
	}

	static byte[] getData(final CipherBlock block) {
		return block.data;
	}

	static long getPosition(final CipherBlock block) {
		return block.position;
	}

	static void fillBuffer(final CipherBlock block) throws IOException {
		block.decryptIntoBuffer();
	}

	static void flushBlock(final CipherBlock block) {
		block.flush();
	}

	static boolean isBufferExhausted(final CipherBlock block) {
		return block.isAtValidEnd();
	}

	static int getOffset(final CipherBlock block) {
		return block.offset;
	}

	private CipherBlock(final EncryptedFile owner, final int blockSize) {
		this.owner = owner;
		this.size = blockSize;
		this.data = new byte[blockSize];

		this.setPosition(0);
		this.offset = 0;
		this.validLength = 0;
	}

	private void setPosition(final long position) {
		this.position = position;
	}

	private void writeByte(final byte b) {
		this.data[this.offset++] = b;
		if (this.offset > this.validLength) {
			this.validLength = this.offset;
		}
		// full loaded
		if (this.offset == this.size) {
			// A full block is encrypted and written at once, and writeBlock advances position past
			// it, so resetting the counters makes the next byte start the following record.
			EncryptedFile.flushBlock(this.owner, this);
			this.offset = 0;
			this.validLength = 0;
		}
	}

	private void flush() {
		// A record is written only when the cursor has moved, so an untouched block produces none;
		// validLength is left as it is.
		if (this.offset != 0) {
			EncryptedFile.flushBlock(this.owner, this);
		}
		this.offset = 0;
	}

	byte readByte() throws IOException {
		// Running out of valid bytes short of a full block means the last record is used up; a
		// cursor at size instead means the next record must be loaded.
		if (this.isAtValidEnd() && this.offset != this.size) {
			throw new EOFException();
		}

		if (this.offset == this.size) {
			this.decryptIntoBuffer();
		}

		return this.data[this.offset++];
	}

	private boolean isAtValidEnd() {
		return (this.offset == this.validLength);
	}

	// LCOV_EXCL_START
	private void decryptIntoBuffer() throws IOException {
		// The raw pointer is recorded first so that position names the record about to be
		// decrypted, which later writes to this block rely on.
		EncryptedFile.syncBlockPosition(this.owner, this);

		byte[] decrypted;
		try {
			decrypted = EncryptedFile.decryptBlockFrom(this.owner, EncryptedFile.getBlockSize(this.owner),
				EncryptedFile.getPrimaryCipher(this.owner), EncryptedFile.getSecondaryCipher(this.owner),
				owner.storage.getFileEncryptionKey(), owner.storage.getHmacKey(),
				owner.storage.getParams().hmacType);
		} catch (final DecryptException ex) {
			// A block that fails its HMAC check deletes the whole file and detaches the block
			// before the error is reported.
			EncryptedFile.deleteFile(this.owner);
			throw new IOException("Failed to decrypt the file, which might be corrupted. The file is deleted");
		}

		System.arraycopy(decrypted, 0, this.data, 0, decrypted.length);
		this.validLength = decrypted.length;
		this.offset = 0;
	}
	// LCOV_EXCL_STOP
}
