/*
 * Stores a file's content encrypted: a 20-byte header holds the block size and its HMAC, followed
 * by records that each hold a random 16-byte IV, a 16-byte HMAC of the plaintext and the
 * ciphertext of up to blockSize bytes. A single CipherBlock acts as the in-memory window; write
 * calls append into it and full blocks come back through writeBlock, while reads pull bytes out of
 * it and decryptBlock refills it from disk. A logical offset pos lies in record pos / blockSize,
 * at raw offset 20 + record * (blockSize + 32). Most operations fail unless the secure storage is
 * set and opened, and in writable modes close must run to write a partly filled last block.
 */
package com.evralin.utils.datastorage;

import com.evralin.security.CbcCipher;
import com.evralin.security.CipherException;
import com.evralin.security.CryptoUtils;
import com.evralin.utils.Arrays;
import com.evralin.utils.logger.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.io.UTFDataFormatException;

/**
 * A RawFile that stores its content encrypted in blocks.
 */
public class EncryptedFile extends RawFile {
	/**
	 * Source of the random IV bytes generated for each written record.
	 */
	private static final CryptoUtils secureRandom = new CryptoUtils();

	private static final Logger logger =
		Logger.getClassLogger(EncryptedFile.class);

	/**
	 * Supplies the file encryption key, the HMAC key and the HMAC type; CipherBlock also reads
	 * them through this field.
	 */
	protected SecureStorage storage;

	/**
	 * Open-mode flags: exactly 1 opens read-only, bit 0 is tested for read access, and both bits
	 * of 0x110 together make an existing file resume writing at its last block.
	 */
	private int openMode;

	/**
	 * Plaintext bytes per record; a multiple of 16 up to 128 KiB, replaced by the value stored in
	 * an existing file's header.
	 */
	private int blockSize;

	/**
	 * Used for blocks whose length is a multiple of 16, with secondaryCipher for the rest; the
	 * flag bits in each record's IV tell a reader which one applies.
	 */
	private CbcCipher primaryCipher;

	private CbcCipher secondaryCipher;

	/**
	 * The single in-memory block; it is null after close or after a corrupt file is deleted, which
	 * ensureOpen reports as not open.
	 */
	private CipherBlock currentBlock;

	private final int formatVersion = 1;

	/**
	 * Scratch buffers reused by readUTF and writeUTF, replaced with ones twice the needed size
	 * when too small.
	 */
	private byte[] byteBuffer = new byte[80];

	private char[] charBuffer = new char[80];

	// accessors used by CipherBlock

	static int getBlockSize(final EncryptedFile file) {
		return file.blockSize;
	}

	static void flushBlock(final EncryptedFile file, final CipherBlock block) {
		file.writeBlock(block);
	}

	static CbcCipher getPrimaryCipher(final EncryptedFile file) {
		return file.primaryCipher;
	}

	static void syncBlockPosition(final EncryptedFile file,
			final CipherBlock block) throws IOException {
		file.recordBlockPosition(block);
	}

	/**
	 * The value named iterationCount is the storage's HMAC type, which is forwarded to
	 * computeHmac.
	 */
	static byte[] decryptBlockFrom(final RawFile raw, final int blockSize,
			final CbcCipher primaryCipher, final CbcCipher secondaryCipher,
			final byte[] key, final byte[] hmacKey, final int iterationCount)
			throws DecryptException, IOException {
		return decryptBlock(raw, blockSize, primaryCipher, secondaryCipher,
				key, hmacKey, iterationCount);
	}

	static CbcCipher getSecondaryCipher(final EncryptedFile file) {
		return file.secondaryCipher;
	}

	static void deleteFile(final EncryptedFile file) throws IOException {
		file.discardAndDelete();
	}

	/**
	 * Creates a new object with the specific file.
	 * 
	 * @param secureStorage
	 *            the secure storage for your encrypted file
	 * @param fileName
	 *            the file to operate on
	 * @param openMode
	 *            the open mode flags
	 */
	EncryptedFile(final SecureStorage secureStorage, final String fileName,
			final int openMode) throws IOException {
		super(fileName);

		// This constructor supplies no block size, so creating a file with mode 256 through it is
		// refused.
		if (openMode == 256) {
			throw new IOException("For new file, use the factory function"
					+ " with parameter blockSize");
		}

		// 1024 is only a default; loadHeader or loadLastBlock replaces it with the size stored in
		// a non-empty file.
		this.initialize(secureStorage, 1024, openMode);
	}

	EncryptedFile(final SecureStorage secureStorage, final String fileName,
			final int blockSize, final int openMode) throws IOException {
		super(fileName);
		this.initialize(secureStorage, blockSize, openMode);
	}

	private void initialize(final SecureStorage secureStorage,
			final int blockSize, final int openMode) throws IOException {
		// Ciphertext must stay aligned to 16-byte cipher blocks, so for example 1000 is rejected
		// while 1024 passes.
		if ((blockSize % 16) != 0 || blockSize > 128 * 1024) {
			throw new IOException("Invalid block size");
		}
		this.blockSize = blockSize;

		// At least bit 0 or bit 8 must be set; 0x010 on its own, for instance, is rejected.
		if ((openMode & 0x101) == 0) {
			throw new IOException("Invalid open mode.");
		}

		this.openMode = openMode;
		this.storage = secureStorage;

		this.ensureStorageReady();

		// Both ciphers are created once here and re-initialised with each record's own IV before
		// use.
		final byte[] iv = new byte[16];
		try {
			primaryCipher = CbcCipher.create(1, 0,
					secureStorage.getFileEncryptionKey(), iv, false);
			secondaryCipher = CbcCipher.create(1, 0,
					secureStorage.getFileEncryptionKey(), iv, true);
		} catch (final CipherException ce) {
			throw new IOException(ce.toString());
		}

		// Read-only: a non-empty file must have a valid header, and its first record is decrypted
		// at once.
		if (openMode == 1) {
			super.open("r");
			if (super.length() != 0) {
				try {
					this.loadHeader();
				} catch (final IOException ex) {
					// Closing before rethrowing keeps a failed open from leaving the underlying
					// file open.
					super.close();
					throw ex;
				}
			} else {
				this.currentBlock = new CipherBlock(this, blockSize, null);
			}
		} else if (RawFile.fileExists(fullPath)) {
			super.open("rw");
			if (super.length() != 0) {
				// With both 0x100 and 0x010 set, writing resumes after the existing content;
				// otherwise the file is read from its start and later writes go where the cursor
				// points.
				final int mode = openMode & 0x110;
				try {
					if (mode == 0x110) {
						this.loadLastBlock();
					} else {
						super.seek(0);
						this.loadHeader();
					}
				} catch (final IOException ex) {
					super.close();
					throw ex;
				}
			} else {
				this.currentBlock = new CipherBlock(this, blockSize, null);
			}
		} else {
			// A missing file is created empty; nothing is written until the first block is
			// flushed, and the header goes out with it.
			super.open("rw");
			this.currentBlock = new CipherBlock(this, blockSize, null);
		}
	}

	/**
	 * Encrypts the block's valid bytes into one record, writes it at the block's position and then
	 * moves position just past it, where the next block goes. It is called from CipherBlock code
	 * that declares no IOException, so failures are rethrown unchecked through sneakyThrow.
	 */
	private void writeBlock(final CipherBlock block) {
		try {
			this.ensureStorageReady();

			final byte[] iv = new byte[16];
			final byte[] hmac = new byte[16];

			// A fresh IV for each record; its top two bits are then overwritten to flag the
			// cipher.
			secureRandom.nextBytes(iv);
			final boolean usingSecondary;

			// if CipherBlock.validLength is a multiple of 16,
			// then flag the block as using primary cipher, otherwise flag it
			// using secondary cipher
			CbcCipher cipher;
			if (CipherBlock.getValidLength(block) %
			// LCOV_EXCL_LINE
					16 == 0) {
				// Clearing bits 7 and 6 of the first IV byte marks the primary cipher, and
				// decryptBlock tests exactly these bits; a 1024-byte block goes primary, a
				// 1000-byte one secondary.
				iv[0] &= 0x3F;
				usingSecondary = false;
				cipher = this.primaryCipher;
			} else {
				iv[0] |= 0xC0;
				usingSecondary = true;
				cipher = this.secondaryCipher;
			}

			byte[] encrypted;
			try {
				// The HMAC covers the plaintext, not the ciphertext, so a reader can only check it
				// after decrypting.
				CryptoUtils.computeHmac(this.storage.getParams().hmacType,
						this.storage.getHmacKey(), CipherBlock.getData(block), 0, // LCOV_EXCL_LINE
						CipherBlock.getValidLength(block), hmac);
				cipher.initCipher(0,
						this.storage.getFileEncryptionKey(), iv, usingSecondary);
				encrypted = cipher.doFinal(CipherBlock.getData(block), 0,
						// LCOV_EXCL_LINE
						CipherBlock.getValidLength(block));
			} catch (final CipherException ce) {
				throw new IOException(ce.toString());
			}
			final int length = encrypted.length;
			if ((length % 16) != 0) {
				throw new IOException("encrypted data is not aligned with"
						+ " AES_BLOCK_SIZE(16): " + length);
			}

			// A block at or before offset 20 is the first record, so the header is rewritten first
			// and the record lands right after it at 20.
			if (CipherBlock.getPosition(block) <= 20) {
				this.writeHeader();
			} else {
				super.seek(CipherBlock.getPosition(block));
			}

			super.write(iv, 0, 16);
			super.write(hmac, 0, 16);
			super.write(encrypted, 0, length);

			// The raw pointer now sits after this record, which becomes the start of the next
			// block; a 1024-byte ciphertext written at 20 leaves position at 20 + 32 + 1024 =
			// 1076.
			CipherBlock.updatePosition(block, super.getFilePointer());
		} catch (final Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	// LCOV_EXCL_START
	private int readStoredBlockSize() throws IOException {
		this.ensureStorageReady();

		final byte[] sizeBytes = new byte[4];
		final byte[] readHMAC = new byte[16];

		// The header is read from the current raw pointer, which is expected to be at offset 0:
		// four size bytes, then their 16-byte HMAC.
		super.read(sizeBytes, 0, 4);
		super.read(readHMAC, 0, 16);

		final byte[] computedHMAC = new byte[16];
		try {
			CryptoUtils.computeHmac(this.storage.getParams().hmacType,
					this.storage.getHmacKey(), sizeBytes, 0, 4, computedHMAC);
		} catch (final CipherException ce) {
			throw new IOException(ce.toString());
		}

		if (!Arrays.equals(computedHMAC, readHMAC)) {
			throw new IOException("Corrupted file metadata: blocksize"
					+ " and its HMAC do not match");
		}
		// Big-endian decode; the bytes 00 00 04 00 give 1024.
		return ((sizeBytes[0] & 0xFF) << 24) + ((sizeBytes[1] & 0xFF) << 16)
				+ ((sizeBytes[2] & 0xFF) << 8) + ((sizeBytes[3] & 0xFF) << 0);
	}

	/**
	 * Writes the 20-byte header at offset 0, the block size in big-endian order followed by its
	 * HMAC, which leaves the raw pointer at 20 for the first record.
	 */
	private void writeHeader() throws IOException {
		this.ensureStorageReady();

		super.seek(0);
		final byte[] sizeBytes = new byte[] {
				(byte) ((this.blockSize >>> 24) & 0xFF),
				(byte) ((this.blockSize >>> 16) & 0xFF),
				(byte) ((this.blockSize >>> 8) & 0xFF),
				(byte) ((this.blockSize >>> 0) & 0xFF) };

		final byte[] hmac = new byte[16];
		try {
			CryptoUtils.computeHmac(this.storage.getParams().hmacType,
					this.storage.getHmacKey(), sizeBytes, 0, 4, hmac);
		} catch (final CipherException ce) {
			throw new IOException(ce.toString());
		}

		super.write(sizeBytes);
		super.write(hmac);
	}

	private void loadHeader() throws IOException {
		this.ensureStorageReady();

		// A stored size that differs from the requested one wins, since every record offset
		// depends on it.
		final int storedSize = this.readStoredBlockSize();
		if (storedSize != this.blockSize) {
			this.blockSize = storedSize;
			logger.debug("Encryption block size: " + this.blockSize);
		}

		this.currentBlock = new CipherBlock(this, this.blockSize, null);

		CipherBlock.updatePosition(this.currentBlock, super.getFilePointer());

		CipherBlock.fillBuffer(this.currentBlock);
	}

	/**
	 * Prepares for appending: it places the block at the last record on disk and, if that record
	 * is partial, decrypts it into the buffer with the cursor at its end so new bytes extend it.
	 */
	private void loadLastBlock() throws IOException {
		final long length = super.length();
		// 52 is the 20-byte header plus one record's 16-byte IV and 16-byte HMAC; a shorter file
		// holds no record, so writing restarts at offset 0 with a fresh header.
		if (length < 52) {
			super.seek(0);
			this.currentBlock = new CipherBlock(this, this.blockSize, null);
		} else {
			final int storedSize = this.readStoredBlockSize();
			if (storedSize != this.blockSize) {
				this.blockSize = storedSize;
				logger.debug("Encryption file block size is "
						+ this.blockSize);
			}

			this.currentBlock = new CipherBlock(this, this.blockSize, null);

			final long recordSize =
					(this.blockSize + 32);
			// Start of the record after the last full one: with blockSize 1024 (records of 1056
			// bytes) and length 2632, 2612 / 1056 = 2 gives 2132, while a length of 3188 gives
			// 3188 itself.
			final long lastRecordPos =
					20 + (recordSize * ((length - 20) / recordSize));

			super.seek(lastRecordPos);

			CipherBlock.updatePosition(this.currentBlock, super.getFilePointer());

			// The file ends exactly on a record boundary, so every record is full and the block
			// starts empty at the end.
			if ((length - lastRecordPos) == 0) {
				CipherBlock.setOffset(this.currentBlock, 0);
				CipherBlock.setValidLength(this.currentBlock, 0);
			} else {
				byte[] decrypted;
				try {
					decrypted = decryptBlock(this, this.blockSize,
							this.primaryCipher,
							this.secondaryCipher,
							this.storage.getFileEncryptionKey(),
							this.storage.getHmacKey(),
							this.storage.getParams().hmacType);
				} catch (final DecryptException ex) {
					this.discardAndDelete();

					throw new IOException("Failed to decrypt the file, which "
							+ "might be corrupted. The file is deleted");
				}

				// Offset equals validLength so appended bytes follow the existing plaintext, and
				// the next flush rewrites this record in place.
				CipherBlock.setOffset(this.currentBlock, decrypted.length);
				CipherBlock.setValidLength(this.currentBlock, decrypted.length);

				if (decrypted.length != 0) {
					System.arraycopy(decrypted, 0,
							CipherBlock.getData(this.currentBlock), 0,
							decrypted.length);
				}

				// set position for resume writing on this last block
				super.seek(lastRecordPos);
			}
		}
	}
	// LCOV_EXCL_STOP

	private void recordBlockPosition(final CipherBlock block)
			throws IOException {
		CipherBlock.updatePosition(block, super.getFilePointer());
	}

	// LCOV_EXCL_START
	private static byte[] decryptBlock(final RawFile raw, final int blockSize,
			final CbcCipher primaryCipher, final CbcCipher secondaryCipher,
			final byte[] key, final byte[] hmacKey, final int iterationCount)
			throws DecryptException, IOException {
		// Reads one record from raw's current pointer, chooses the cipher from the IV flag bits
		// and returns the verified plaintext; an HMAC mismatch raises DecryptException, while I/O
		// and cipher errors become IOException.
		final byte[] iv = new byte[16];
		final byte[] readHMAC = new byte[16];
		final byte[] encrypted = new byte[blockSize];

		int length;
		// The last record's ciphertext may be shorter than blockSize; only the returned count is
		// decrypted.
		length = raw.readBlockParts(iv, readHMAC, encrypted);
		if ((length % 16) != 0) {
			throw new IOException("encrypted data is not aligned with"
					+ " AES_BLOCK_SIZE(16): " + length);
		}

		CbcCipher cipher;
		boolean usingSecondary;
		// If either of the two top bits is set, the secondary cipher is chosen, mirroring the
		// flags writeBlock sets.
		if ((iv[0] & 0xC0) == 0) {
			usingSecondary = false;
			cipher = primaryCipher;
		} else {
			usingSecondary = true;
			cipher = secondaryCipher;
		}

		try {
			cipher.initCipher(1, key, iv, usingSecondary);
		} catch (final CipherException ce) {
			throw new IOException(ce.toString());
		}
		return decryptAndVerify(cipher, encrypted, length, iterationCount,
				hmacKey, readHMAC);
	}

	/**
	 * Decrypts, recomputes the plaintext HMAC and compares it with the stored one; a mismatch is
	 * reported as DecryptException, not IOException, so callers can tell it apart and delete the
	 * file.
	 */
	private static byte[] decryptAndVerify(final CbcCipher cipher,
			final byte[] encrypted, final int length,
			final int iterationCount, final byte[] hmacKey,
			final byte[] readHMAC) throws DecryptException, IOException {
		byte[] decrypted;
		byte[] computedHMAC;
		try {
			decrypted = cipher.doFinal(encrypted, 0, length);
			computedHMAC = new byte[16];
			CryptoUtils.computeHmac(iterationCount, hmacKey, decrypted, 0,
					decrypted.length, computedHMAC);
		} catch (final CipherException ce) {
			throw new IOException(ce.toString());
		}

		if (!Arrays.equals(computedHMAC, readHMAC)) {
			throw new DecryptException(null);
		}

		return decrypted;
	}
	// LCOV_EXCL_STOP

	private void ensureOpen() throws IOException {
		this.ensureStorageReady();

		if (this.currentBlock == null) {
			throw new IOException("File '" + fullPath + "' is not open");
		}
	}

	/**
	 * Reads a record's IV and HMAC, then up to data.length ciphertext bytes, and returns how many
	 * arrived; -1 at the data stage means no record remains.
	 */
	@Override
	protected int readBlockParts(final byte[] iv, final byte[] hmac,
			final byte[] data) throws IOException {
		this.ensureStorageReady();

		super.read(iv, 0, iv.length);
		super.read(hmac, 0, hmac.length);
		final int read = super.read(data, 0, data.length);
		if (read == -1) {
			throw new EOFException();
		}
		return read;
	}

	@Override
	public void close() {
		// Writable modes flush the partly filled block so its bytes reach disk; a read-only close
		// just drops the block.
		if (this.openMode != 1) {
			// writable file
			if (this.currentBlock != null) {
				CipherBlock.flushBlock(this.currentBlock);
			}
		}

		this.clearCurrentBlock();
		super.close();
	}

	private void clearCurrentBlock() {
		this.currentBlock = null;
	}

	/**
	 * Reports true with no read access, on an empty file or when the raw pointer cannot be read;
	 * otherwise true only when the raw pointer is at or past the last byte and the in-memory block
	 * has been read to its valid length.
	 */
	@Override
	public boolean isAtEnd() throws IOException {
		// no read access
		if (this.openMode == 0x110
				|| this.openMode == 256 || (this.openMode & 1) == 0) {
			return true;
		}

		final long length = super.length();
		try {
			final long position = super.getFilePointer();
			if (length == 0) {
				return true;
			}
			// With more than one raw byte past the pointer, further records remain to be
			// decrypted.
			if (position < length - 1) {
				return false;
			}
		} catch (final IOException ex) {
			logger.warn(ex.getMessage());
			return true;
		}

		boolean result;
		try {
			this.ensureOpen();
		} catch (final IOException ex) {
			return true;
		}

		result = CipherBlock.isBufferExhausted(this.currentBlock);

		return result;
	}

	/**
	 * Returns the plaintext length: each full record counts blockSize, and the last record adds
	 * either the in-memory block's valid length when the block is that record or the length found
	 * by decrypting it.
	 */
	@Override
	public long length() throws IOException {
		this.ensureOpen();

		final long recordSize = this.blockSize + 32;

		final long length = super.length();
		// The -1 makes a file that ends exactly on a record boundary count its final record as the
		// last one rather than past it: with records of 1056 bytes, lengths 2632 and 3188 both
		// give 2, so endPos 2132 is the last record's start.
		long recordCount = (length > 20 ? (length -
				20 - 1) / recordSize : 0);

		final long endPos = (recordCount <= 0
				? 20
				: recordCount * recordSize + 20);

		long result;
		if ((CipherBlock.getPosition(this.currentBlock) <= 20) && endPos == 20) {
			// no full block yet, everything is in the memory block
			result = CipherBlock.getValidLength(this.currentBlock);
		} else if (CipherBlock.getPosition(this.currentBlock) >= endPos) {
			// The in-memory block is at or past the last record on disk, so it holds the newest
			// data; position 2132 gives 2 records plus its validLength.
			recordCount = (CipherBlock.getPosition(this.currentBlock) > 20
					? (CipherBlock.getPosition(this.currentBlock) - 20) / recordSize
					: 0);
			result = CipherBlock.getValidLength(this.currentBlock) +
					(recordCount * this.blockSize);
		} else {
			// get length of the last block
			if (length > 20) {
				// read the last block
				final RawFile raw = new RawFile(fullPath, "r", true);
				// A separate read-only handle decrypts the last record without moving this file's
				// pointer or block; 500 bytes there with recordCount 2 gives 500 + 2048 = 2548.
				raw.seek(20 + recordCount * recordSize);
				byte[] decrypted;
				try {
					decrypted = decryptBlock(raw, this.blockSize,
							this.primaryCipher,
							this.secondaryCipher,
							this.storage.getFileEncryptionKey(),
							this.storage.getHmacKey(),
							this.storage.getParams().hmacType);
				} catch (final DecryptException ex) {
					// The extra handle is closed before the file is deleted.
					raw.close();

					this.discardAndDelete();
					throw new IOException("Failed to decrypt the file, which "
							+ "might be corrupted. The file is deleted");
				}
				final long lastDataCount = decrypted.length;

				raw.close();

				result = lastDataCount + (this.blockSize * recordCount);
			} else {
				result = 0;
			}
		}

		return result;
	}

	/**
	 * The block is dropped first, so later calls fail in ensureOpen instead of using the deleted
	 * file.
	 */
	private void discardAndDelete() throws IOException {
		this.clearCurrentBlock();
		super.delete();
	}

	/**
	 * Maps the block back to a logical offset: position 2132 with blockSize 1024 is record 2, so a
	 * cursor of 452 gives 2 * 1024 + 452 = 2500.
	 */
	@Override
	public long getFilePointer() throws IOException {
		this.ensureOpen();

		long recordCount;
		if (CipherBlock.getPosition(this.currentBlock) <= 20) {
			recordCount = 0;
		} else {
			recordCount = (CipherBlock.getPosition(this.currentBlock) - 20) /
					(this.blockSize + 32);
		}
		return recordCount * this.blockSize +
				CipherBlock.getOffset(this.currentBlock);
	}

	// LCOV_EXCL_START
	@Override
	public int read(final byte[] b, final int off, final int len)
			throws IOException {
		this.ensureOpen();

		if (b == null) {
			throw new NullPointerException();
		} else if (off < 0 || len < 0 || len > b.length - off) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return 0;
		}

		// Bytes come one at a time through readByte, which loads following records as needed, so
		// the call either returns len or throws, never a short count or -1.
		for (int i = 0; i < len; i++) {
			b[off + i] = this.currentBlock.readByte();
		}
		return len;
	}
	// LCOV_EXCL_STOP

	@Override
	public void readFully(final byte[] b) throws IOException {
		this.ensureOpen();

		for (int i = 0; i < b.length; i++) {
			b[i] = this.currentBlock.readByte();
		}
	}

	// LCOV_EXCL_START
	public void readFully(final byte[] b, final int off, final int len)
			throws IOException {
		this.ensureOpen();

		if (len < 0) {
			throw new IndexOutOfBoundsException();
		}

		int n = 0;
		while (n < len) {
			final int count = this.read(b, off + n, len - n);
			if (count < 0) {
				throw new EOFException();
			}
			n += count;
		}
	}
	// LCOV_EXCL_STOP

	@Override
	public int readInt() throws IOException {
		this.ensureOpen();

		// The first byte needs no mask: shifting its sign-extended value left by 24 pushes the
		// extra bits out of the int.
		return (this.currentBlock.readByte() << 24)
				| ((this.currentBlock.readByte() & 0xFF) << 16)
				| ((this.currentBlock.readByte() & 0xFF) << 8)
				| ((this.currentBlock.readByte() & 0xFF) << 0);
	}

	@Override
	public String readUTF() throws IOException {
		this.ensureOpen();

		// The data is the modified UTF-8 form writeUTF produces: a 2-byte big-endian length, then
		// that many bytes of 1-, 2- or 3-byte sequences.
		final int utflen = this.readUnsignedShort();
		int c, count, char2, char3;
		if (this.byteBuffer.length < utflen) {
			this.byteBuffer = new byte[2 * utflen];
		}
		if (this.charBuffer.length < utflen) {
			this.charBuffer = new char[2 * utflen];
		}
		final char[] cbuf = this.charBuffer;
		final byte[] buf = this.byteBuffer;

		this.readFully(buf, 0, utflen);

		count = 0;
		// A leading ASCII run is copied unchanged, and the general loop resumes at the first byte
		// above 127.
		for (int i = 0; i < utflen; i++) {
			c = buf[i] & 0xFF;
			if (c > 127) {
				break;
			}
			cbuf[count++] = (char) c;
		}

		int i = count;
		while (i < utflen) {
			c = buf[i] & 0xFF;
			switch (c >> 4) {
			case 0: // LCOV_EXCL_LINE
			case 1: // LCOV_EXCL_LINE
			case 2: // LCOV_EXCL_LINE
			case 3: // LCOV_EXCL_LINE
			case 4: // LCOV_EXCL_LINE
			case 5: // LCOV_EXCL_LINE
			case 6: // LCOV_EXCL_LINE
			case 7: // LCOV_EXCL_LINE
				// 0xxxxxxx
				i++;
				cbuf[count++] = (char) c;
				break;
			case 12: // LCOV_EXCL_LINE
			case 13: // LCOV_EXCL_LINE
				// 110x xxxx 10xx xxxx
				i += 2;
				if (i > utflen) {
					throw new UTFDataFormatException("malformed input: partial"
							+ " character at end");
				}
				char2 = buf[i - 1];
				if ((char2 & 0xC0) != 0x80) {
					throw new UTFDataFormatException("malformed input around"
							+ " byte " + i);
				}
				// For example, the bytes C3 A9 give (0x03 << 6) | 0x29 = 0xE9, which is 'é'.
				cbuf[count++] = (char) (((c & 0x1F) << 6) | (char2 & 0x3F));
				break;
			case 14: // LCOV_EXCL_LINE
				// 1110 xxxx 10xx xxxx 10xx xxxx
				i += 3;
				if (i > utflen) {
					throw new UTFDataFormatException("malformed input: partial"
							+ " character at end");
				}
				char2 = buf[i - 2];
				char3 = buf[i - 1];
				if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80)) {
					throw new UTFDataFormatException("malformed input around"
							+ " byte " + (i - 1));
				}
				cbuf[count++] = (char) (((c & 0x0F) << 12)
						| ((char2 & 0x3F) << 6) | ((char3 & 0x3F) << 0));
				break;
			// A continuation byte (10xxxxxx) at the start of a sequence or a 4-byte leader
			// (1111xxxx) is rejected.
			default: // LCOV_EXCL_LINE
				// 10xx xxxx, 1111 xxxx
				throw new UTFDataFormatException("malformed input around byte "
						+ i);
			}
		}
		return new String(cbuf, 0, count);
	}

	/**
	 * Two bytes in big-endian order, masked so the result lies between 0 and 65535.
	 */
	public int readUnsignedShort() throws IOException {
		this.ensureOpen();

		final int ch1 = this.currentBlock.readByte();
		final int ch2 = this.currentBlock.readByte();
		return ((ch1 & 0xFF) << 8) | ((ch2 & 0xFF) << 0);
	}

	/**
	 * Moves to a logical offset by flushing pending writes, decrypting the record that holds pos
	 * and placing the cursor inside it, limited to that record's valid bytes.
	 */
	@Override
	public void seek(final long pos) throws IOException {
		if (pos < 0) {
			throw new IOException("Invalid position: " + pos);
		}
		this.ensureOpen();

		// For example, pos 2500 with blockSize 1024 is record 2 at raw offset 2 * 1056 + 20 =
		// 2132, with cursor 452.
		final long recordNumber = (pos / this.blockSize);
		final long blockStartPos =
				(recordNumber * (this.blockSize + 32)) + 20;

		// Writable modes flush first so that buffered bytes are not lost when the block is
		// refilled.
		if (this.openMode != 1) {
			// writing file
			CipherBlock.flushBlock(this.currentBlock);
		}

		super.seek(blockStartPos);

		try {
			CipherBlock.fillBuffer(this.currentBlock);
		} catch (final IOException ex) {
			// new EOF, this should positioned at beginning of the record
			this.currentBlock = new CipherBlock(this, this.blockSize, null);
			// Any load failure, such as seeking past the last record, yields a fresh empty block
			// whose position is this record's start.
			CipherBlock.updatePosition(this.currentBlock, super.getFilePointer());
			return;
		}

		final int blockPos = (int) (pos % this.blockSize);
		// A target beyond the record's valid bytes is moved back to their end: with 300 valid
		// bytes, pos 2500 leaves the cursor at 300.
		if (blockPos >= CipherBlock.getValidLength(this.currentBlock)) {
			// optional; positioned at the first free location
			// should fail at read
			CipherBlock.setOffset(this.currentBlock, CipherBlock.getValidLength(this.currentBlock));
		} else {
			CipherBlock.setOffset(this.currentBlock, blockPos);
		}
	}

	@Override
	public void write(final byte[] b, final int off, final int len)
			throws IOException {
		this.ensureOpen();

		// The check (off + len) < 0 catches int overflow of the sum.
		if ((off < 0) || (off > b.length) || (len < 0) ||
				((off + len) > b.length) || ((off + len) < 0)) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}

		// Each byte goes through appendByte, which writes a record whenever the block fills, so
		// one call may produce several records.
		for (int i = 0; i < len; i++) {
			CipherBlock.appendByte(this.currentBlock, b[off + i]);
		}
	}

	@Override
	public void writeInt(final int value) throws IOException {
		this.ensureOpen();

		// Big-endian order, matching readInt.
		CipherBlock.appendByte(this.currentBlock, (byte) ((value >>> 24) & 0xFF));
		CipherBlock.appendByte(this.currentBlock, (byte) ((value >>> 16) & 0xFF));
		CipherBlock.appendByte(this.currentBlock, (byte) ((value >>> 8) & 0xFF));
		CipherBlock.appendByte(this.currentBlock, (byte) ((value >>> 0) & 0xFF));
	}

	// LCOV_EXCL_START
	@Override
	public void write(final byte[] b) throws IOException {
		this.ensureOpen();

		for (int i = 0; i < b.length; i++) {
			CipherBlock.appendByte(this.currentBlock, b[i]);
		}
	}
	// LCOV_EXCL_STOP

	@Override
	public void writeUTF(final String str) throws IOException {
		this.ensureOpen();

		final int strlen = str.length();
		int c, count = 0;

		int utflen = 0;
		// First pass sizes the modified UTF-8 encoding so the 2-byte length prefix can be written
		// before the content.
		for (int i = 0; i < strlen; i++) {
			c = str.charAt(i);
			// Char 0 falls outside 1..0x7F and takes the 2-byte form; 'é' (0xE9) counts 2 bytes
			// and '€' (0x20AC) counts 3.
			if (c >= 0x0001 && c <= 0x007F) {
				utflen++;
			} else if (c > 0x07FF) {
				utflen += 3;
			} else {
				utflen += 2;
			}
		}

		// The encoded length must fit the unsigned 16-bit prefix.
		if (utflen > 0xFFFF) {
			throw new UTFDataFormatException("encoded string too long: "
					+ utflen + " bytes");
		}

		// Needs room for the prefix plus the encoded bytes; utflen 100 allocates 202 bytes when
		// the current buffer is smaller than 102.
		if ((this.byteBuffer == null) || (this.byteBuffer.length < (utflen + 2))) {
			this.byteBuffer = new byte[2 * utflen + 2];
		}

		this.byteBuffer[count++] = ((byte) ((utflen >>> 8) & 0xFF));
		this.byteBuffer[count++] = ((byte) ((utflen >>> 0) & 0xFF));

		int i = 0;
		for (i = 0; i < strlen; i++) {
			c = str.charAt(i);
			if (!(c >= 0x0001 && c <= 0x007F)) {
				break;
			}
			this.byteBuffer[count++] = (byte) c;
		}

		for (; i < strlen; i++) {
			c = str.charAt(i);
			if (c >= 0x0001 && c <= 0x007F) {
				this.byteBuffer[count++] = (byte) c;
			} else if (c > 0x07FF) {
				this.byteBuffer[count++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
				this.byteBuffer[count++] = (byte) (0x80 | ((c >> 6) & 0x3F));
				this.byteBuffer[count++] = (byte) (0x80 | ((c >> 0) & 0x3F));
			} else {
				// For example, 'é' (0xE9) becomes 0xC3 0xA9.
				this.byteBuffer[count++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
				this.byteBuffer[count++] = (byte) (0x80 | ((c >> 0) & 0x3F));
			}
		}
		// Prefix and content go out in one call, and only utflen + 2 bytes of the larger buffer
		// are used.
		this.write(this.byteBuffer, 0, utflen + 2);
	}

	/**
	 * The keys come from the storage, so it must be set and opened before any step that needs
	 * them.
	 */
	private void ensureStorageReady() throws IOException {
		if (this.storage == null) {
			throw new IOException("Secure storage location not set yet");
		}
		if (!(this.storage.isOpened())) {
			throw new IOException("Secure storage location not opened");
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original checked exception propagates
		// unchanged; the RuntimeException return type only lets callers write throw
		// sneakyThrow(ex).
		throw (T) thrown;
	}

}
