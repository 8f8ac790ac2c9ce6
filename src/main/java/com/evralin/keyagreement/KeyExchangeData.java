/*
 * Record of one exchange: its id, creation time, kind, four 32-byte key buffers, a counter, a
 * label and a growing list of int values that isValueValid checks against. Values are appended one
 * at a time. For kind 1 a value is valid only if it matches a recorded value; for other kinds it
 * is compared with the last recorded value.
 */
package com.evralin.keyagreement;

import com.evralin.keyexchange.CallKeyInfo;

import java.util.Date;

public class KeyExchangeData {

	protected CallKeyInfo exchangeId;
	protected Date createdAt;
	
	protected int kind;

	protected byte[] keyBuffer1 = new byte[32];
	protected byte[] keyBuffer2 = new byte[32];
	protected byte[] keyBuffer3 = new byte[32];
	protected byte[] keyBuffer4 = new byte[32];
	protected int counter = 0;
	protected int[] values = new int[0];
	protected String label;
	
	public KeyExchangeData() {
		super();
	}

	public KeyExchangeData(CallKeyInfo exchangeId, int kind, Date createdAt, byte[] keyBuffer1,
			byte[] keyBuffer2, byte[] keyBuffer3, byte[] keyBuffer4, int counter,
			String label) {
		super();
		this.exchangeId = exchangeId;
		this.createdAt = createdAt;
		this.kind = kind;
		// The arrays are stored as given, and values starts empty.
		this.keyBuffer1 = keyBuffer1;
		this.keyBuffer2 = keyBuffer2;
		this.keyBuffer3 = keyBuffer3;
		this.keyBuffer4 = keyBuffer4;
		this.counter = counter;
		this.label = label;
	}	
	
	public CallKeyInfo getExchangeId()
	{
		return this.exchangeId;
	}
	
	public Date getCreatedAt()
	{
		return this.createdAt;
	}
	
	public byte[] getKeyBuffer1()
	{
		return this.keyBuffer1;
	}

	public byte[] getKeyBuffer2()
	{
		return this.keyBuffer2;
	}

	public byte[] getKeyBuffer3()
	{
		return this.keyBuffer3;
	}

	public byte[] getKeyBuffer4()
	{
		return this.keyBuffer4;
	}
	
	/**
	 * Each append allocates a new array one element longer, so n appends copy on the order of n²
	 * elements in total.
	 */
	public void appendValue(int value) {
		int[] newValues = new int[values.length + 1];
		System.arraycopy(values, 0, newValues, 0, values.length);
		newValues[values.length] = value;
		values = newValues;
	}
	
	public int getLastValue() {
		// Throws ArrayIndexOutOfBoundsException when no value has been appended.
		return values[values.length-1];
	}

	public boolean isValueValid(int value) {
		boolean valid = false;
		if(kind == 1) {
			for (int i = 0; i < values.length; i++) {
				if(values[i] == value) {
					valid = true;
					break;
				}
			}
		} else {
			// Example with kind 0 and values [5]: -2, 3 and 5 are valid, but 7 is not. A last
			// value below -1, such as -3, accepts any value. A non-negative value needs at least
			// one appended value to reach this check.
			if (value < 0) {
				valid = true;
			} else {
				if(getLastValue() < -1) {
					valid = true;				
				} else {
					if(getLastValue() < value) {
						valid = false;
					} else {
						valid = true;
					}
				}
			}
		}
		
		return valid;
	}

	public void incrementCounter() {
		counter++;
	}

	public int getCounter() {
		return counter;
	}
}
