package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.recipient.Msisdn;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers. Sorting and hashing go to the single implementation created when the class
 * loads.
 */
public abstract class Arrays implements AudioProcessor {

    static Class instanceClass;

	private static final Arrays implementation;

	static {
        if (instanceClass == null) {
            instanceClass = classForName("com.evralin.utils.Arrays");
        }
		// Runs at class load. A class that cannot be found surfaces as NoClassDefFoundError.
		implementation = (Arrays) ComponentFactory.createInstance(instanceClass);
	}

    static Class classForName(String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public static boolean equals(byte[] a, byte[] b) {
		if (a == null)
			return (b == null);
		else {
			if (b == null || a.length != b.length)
				return false;

			for (int i=0; i<a.length; i++) {
				if (a[i] != b[i])
					return false;
			}
		}
		return true;
	}

	/**
	 * Once the lengths match, every byte is visited with no early exit, so the time does not
	 * depend on where the arrays differ.
	 */
	public static boolean constantTimeEquals(
			byte[] a,
			byte[] b) {
		if (a == b) { // shortcut
			return true;
		}
		if (a == null || b == null || a.length != b.length
				) {
			return false;
		}

		int diff = 0;
		for (int i = 0; i != a.length; i++) {
			// The OR of all XORs is zero only if every byte pair is equal.
			diff |= (a[i] ^ b[i]);
		}

        return diff == 0;
	}

	/**
	 * Elements of a must be non-null, since a[i].equals is called.
	 */
	public static boolean equals(Object[] a, Object[] b) {
		if (a == null)
			return (b == null);
		else {
			if (b == null || a.length != b.length)
				return false;

			for (int i=0; i<a.length; i++) {
				if (!a[i].equals(b[i]))
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Converts object array to string.
	 * 
	 * @param array object array
	 * 
	 * @return string representation of array
	 */
	public static String toString(Object[] array) {
		// The array must not be null. Null elements print as "null", e.g. "[a, null]".
		StringBuffer buff = new StringBuffer();
		
		buff.append('[');
		
		for (int i=0; i<array.length; i++) {
			if (i > 0)
				buff.append(", ");
			
			String value = String.valueOf(array[i]);
			buff.append(value);
		}

		buff.append(']');
		
		return buff.toString();
	}
	
	
	/**
	 * Converts all values in given hashtable to string.
	 * 
	 * @param obj hashtable
	 * 
	 * @return hashtable values in string form
	 */
	public static String hashtableValuesToString(Hashtable obj) {
		StringBuffer buff = new StringBuffer();
		// Order follows the Hashtable enumeration, not insertion order.
		for (Enumeration e = obj.elements(); e.hasMoreElements(); ) {
			if (buff.length() > 0) 
				buff.append(", ");
			
			buff.append(e.nextElement().toString());
		}
		
		return buff.toString();
	}
	
	public static String toString(int[] array) {
		StringBuffer buff = new StringBuffer();
		
		buff.append('[');
		
		for (int i=0; i<array.length; i++) {
			if (i > 0)
				buff.append(", ");
			
			String value = String.valueOf(array[i]);
			buff.append(value);
		}

		buff.append(']');
		
		return buff.toString();
	}
	
	private static void writeHexByte(
			byte            b, 
			char[]          buf, 
			int             off) {
		char[] table = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
		};
		// Masking gives 0..255, so negative bytes index the table correctly, e.g. (byte)-1 becomes
		// 255 and prints "ff".
		int var = b & 0xff;
		buf[off + 0] = table[var / 0x10];
		buf[off + 1] = table[var % 0x10];		
	}

	public static String toHex(
		byte[]      data, 
		int         off, 
		int         length) {
		// Null data gives "". Otherwise bytes [off, off+length) become two lowercase chars each,
		// e.g. {0x0A, (byte)0xFF} gives "0aff".
		if (data == null) 
			return ""; 
		else {
			char[]		buf = new char[length * 2];
		
			for (int idx=0; idx!=length; ++idx) {
				writeHexByte(data[off + idx], buf, idx * 2);
			}
		
			return new String(buf);
		}
	}

	public static String toHex(ByteSlice data) {
		return toHex(data.getBuffer(), data.getOffset(), data.getLength());
	}

	public static String toString(byte[] array) {
		// Unlike toHex, null gives the text "null" here.
		return (array == null) ? "null" : toHex(array, 0, array.length);
	}


	public static String bytesToString(byte[] bytes) {
		return toString(bytes);
	}
	
	/**
	 * Converts byte array to hex string and separate each byte
	 * value with given separator.
	 * 
	 * @param bytes bytes
	 * @param sep separator
	 * 
	 * @return byte array as hex string with separated with given separator
	 */
	public static String toHexWithSeparator(byte[] bytes, char sep) {
		// Example: {0x01, (byte)0xAB} with ':' gives "01:ab". An empty array gives "".
		String newno = new String();
		char ending[] = new char[2];
		for (int i = 0; i < bytes.length; i++) {
			writeHexByte(bytes[i], ending, 0);
			newno = newno + new String(ending);
			if (i != bytes.length - 1) {
				newno = newno + sep;
			}
		}
        return newno;
	}


	public static byte[] fromHex(String data) {

		if (data == null) 
			return null;
		
		// Input must have even length and hex digits only. Example: "0aff" gives {0x0A,
		// (byte)0xFF}.
		byte[] retData = new byte[data.length() / 2];
		
		for (int i=0; i<data.length(); i += 2) {
			retData[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4) + Character.digit(data.charAt(i + 1), 16));
		}		
		return retData;
	}
	
	/**
	 * Converts object array to vector.
	 * 
	 * @param array object array
	 * 
	 * @return vector
	 */
	public static Vector toVector(Object[] array) {
		Vector retVec = new Vector();
		for (int i=0; i<array.length; i++) {
			retVec.addElement(array[i]);
		}
		return retVec;
	}
	
	/**
	 * Converts vector to object array.
	 * 
	 * @param obj vector
	 * 
	 * @return object array
	 */
	public static Object[] toObjectArray(Vector obj) {
		Object[] array = new Object[obj.size()];
		
		for (int i=0; i<array.length; i++) {
			array[i] = obj.elementAt(i);
		}
		return array;
	}
	
	/**
	 * Converts vector to string array.
	 * 
	 * @param obj vector containing string objects
	 * 
	 * @return string array
	 */
	public static String[] toStringArray(Vector obj) {
		String[] array = new String[obj.size()];
		
		for (int i=0; i<array.length; i++) {
			array[i] = (String)obj.elementAt(i);
		}
		return array;
	}

	/**
	 * Converts vector to phone address array.
	 * 
	 * @param obj vector containing phone address objects
	 * 
	 * @return phone address array
	 */	
	public static Msisdn[] toPhoneAddressArray(Vector obj) {
		Msisdn[] array = new Msisdn[obj.size()];
		
		for (int i=0; i<array.length; i++) {
			array[i] = (Msisdn)obj.elementAt(i);
		}
		return array;
	}
	
	/**
	 * Makes copy of given vector.
	 * 
	 * @param obj vector
	 * 
	 * @return copy of obj
	 */
	public static Vector copyVector(Vector obj) {
		// Shallow copy: the elements are shared.
		Vector copy = new Vector(obj.size());
		
		for (Enumeration e = obj.elements(); e.hasMoreElements(); ) {
			copy.addElement(e.nextElement());
		}
		return copy;
	}
	
	
	/**
	 * Returns copy of given array.
	 * 
	 * @param arr array
	 * 
	 * @return copy of arr
	 */
	public static byte[] copyBytes(byte[] arr) {
		byte[] copy = new byte[arr.length];
		System.arraycopy(arr, 0, copy, 0, arr.length);
		return copy;
	}

	/**
	 * Keeps the first index bits of the array and clears the remaining
	 * bits of the last kept byte.
	 * Examples:
	 * - index = 4 keeps the first 4 bits of the first Byte...
	 * - index = 11 keeps the first Byte and the first 3 bits of the second Byte...
	 * 
	 * @param arr Input Byte array
	 * @param index number of bits to keep
	 * @return new Byte array of (index + 7) / 8 bytes, or null if index exceeds the array
	 */
	public static byte[] maskBits(byte[] arr, int index){
		byte[] retValue = null;
		if (arr != null && index <= (arr.length*8)){
			// Example: index 11 gives 2 bytes, bitindex 3, mask 0xE0, keeping the top three bits
			// of byte two. Index 0 gives an empty array.
			int byteindex = (index + 7) / 8;
			int bitindex = index % 8;
			byte mask = (byte)((255) << (8-bitindex));
			retValue = new byte[byteindex];
			System.arraycopy(arr,0,retValue,0,byteindex);
			// With bitindex 0 the mask would be 0 and clear a fully kept byte, so no masking is
			// done.
			if (byteindex > 0 && bitindex > 0){
				retValue[byteindex-1] = (byte)(retValue[byteindex-1] & mask);
			}
		}
		return retValue;
	}



	/**
	 * Returns copy of the range [from, to) of given array.
	 *
	 * @param arr array
	 * @param from first index, inclusive
	 * @param to last index, exclusive
	 *
	 * @return copy of the range
	 */
	public static byte[] copyRange(byte[] arr, int from, int to) {
		// from == to is allowed and gives an empty array.
		if (from < 0 || to > arr.length) {
			throw new ArrayIndexOutOfBoundsException();
		}
		if (from > to) {
			throw new IllegalArgumentException();
		}
		byte[] copy = new byte[to - from];

		System.arraycopy(arr, from, copy, 0, to - from);

		return copy;
	}

	public static byte[] lastBytes(byte[] arr, int count) {
		// count must be between 0 and arr.length.
		return copyRange(arr, arr.length - count, arr.length);
	}
	
	/**
	 * Concats multiple byte arrays.
	 * 
	 * @param arrs arrays to concat
	 * 
	 * @return result array
	 */
	public static byte[] concat(byte[][] arrs) {
		// Totals the lengths first so the result is allocated once. No entry may be null.
		int resultLen = 0;
		
		for (int i=0; i<arrs.length; i++) {
			resultLen += arrs[i].length;
		}
		
		int idx = 0;
		byte[] result = new byte[resultLen];
		
		for (int i=0; i<arrs.length; i++) {
			System.arraycopy(arrs[i], 0, result, idx, arrs[i].length);
			idx += arrs[i].length;
		}
		
		return result;
	}
	
	/**
	 * Appends all elements of array to vector.
	 * 
	 * @param vector vector where to add elements to
	 * @param array array of elements to add
	 * 
	 * @return modified vector
	 */
	public static Vector addAll(Vector vector, Object[] array) {
		// Grows the vector once instead of on every add.
		vector.ensureCapacity(vector.size() + array.length);
		
		for (int i=0; i < array.length; i++) {
			vector.addElement(array[i]);
		}
		return vector;
	}


	/**
	 * Sorts given array according to every elements natural order (compareTo).
	 * 
	 * @param array to sort
	 */
	public static void sort(Object[] array) {
		implementation.sortNatural(array);
	}
	
	/**
	 * Sorts array with specified comparator.
	 * 
	 * @param array array to be sorted
	 * @param comparator comparator object 
	 */
	public static void sortArrayWith(Object[] array, Comparator2 comparator) {
		implementation.sortWith(array, comparator);
	}
	
	/**
	 * Sorts in place: the same Vector object holds the sorted elements.
	 */
	public static void sortVector(Vector obj) {
		Object array[] = new Object[obj.size()];
		obj.copyInto(array);
		sort(array);
		
		restoreVector(obj, array);
	}
	
	
	/**
	 * Sorts vector with specified comparator.
	 * 
	 * @param vector vector to be sorted
	 * @param comparator comparator object 
	 */
	public static void sortVectorWith(Vector vector, Comparator2 comparator) {
		Object[] array = new Object[vector.size()];
		vector.copyInto(array);
		sortArrayWith(array, comparator);
		restoreVector(vector, array);
	}
	
	
	private static void restoreVector(Vector obj, Object[] array) {
		obj.setSize(array.length);
		
		for (int i=0; i<obj.size(); i++) {
			obj.setElementAt(array[i], i);
		}
	}
	
	/**
	 * Returns true if an object implementing the equals method 
	 * that is identical to o exists in given array.
	 * 
	 * @param array array of objects
	 * @param o given object for which equals method should be tested against
	 * 			all objects in given array
	 * @return true if such an object exists
	 */
	public static boolean contains(Object[] array, Object o) {
		boolean doesExist = false;
		
		for (int i=0; i<array.length; i++) {
			// o must be non-null. Null array elements are allowed.
			if (o.equals(array[i])) {
				doesExist = true;
				break;
			}
		}
		
		return doesExist;
	}
	
	/**
	 * Returns true if an integer i exists in given array.
	 * 
	 * @param array array of ints
	 * @param i given integer for which we test against
	 * 			all integers in given array
	 * @return true if i exists in the array
	 */
	public static boolean containsInt(int[] array, int i) {
		boolean doesExist = false;
		
		for (int j=0; j<array.length; j++) {
			if (i == array[j]) {
				doesExist = true;
				break;
			}
		}
		
		return doesExist;
	}

	public static int hashCode(byte[] bytes) {
		return implementation.hashBytes(bytes);
	}


	protected abstract int hashBytes(byte[] bytes);
	protected abstract void sortWith(Object[] array, Comparator2 comparator);
	protected abstract void sortNatural(Object[] array);


	/**
	 * dest must be at least as long as from.
	 */
	public static void copyArray(Object[] from, Object[] dest) {
		for (int i = 0; i < from.length; i++) {
			dest[i] = from[i];
		}
	}


	public static boolean containsAll(Vector fromVec, Vector toVec) {
		ObjectSet set = new ObjectSet(fromVec);

		return set.containsAny(toVec);
	}
}
