package com.evralin.phonebook;

import java.util.Hashtable;

public class PhoneContact extends ContactRecord {
	public PhoneContact(String id) {
		super(id);
	}

	/*
	 * Returns sum of calls/sms scored by device log analysis.
	 */
	public int getDeviceLogScore() {
		String score_str = get2("devicelog_score");
		if (score_str != null) {
			return Integer.parseInt(score_str);
		}
		return 0;
	}
	
	/**
	 * Adds delta to devicelog score
	 * @return sum
	 */
	public int addScore(int delta)  {
		int devScore = getDeviceLogScore();
		int sum = devScore + delta;
		put("devicelog_score", String.valueOf(sum));
		return sum;
	}
	
	public int getPriority() {
		int score = getDeviceLogScore();
		// Starring adds 1000000, which outweighs any realistic log score, so starred contacts sort
		// first.
		if ("1".equals(get2("starred"))) {
			score += 1000000;
		}
		String cnt = get2("contacted_count");
		if (cnt != null) {
			// Each recorded contact counts 10 points.
			score += Integer.parseInt(cnt) * 10;
		}
		return score;
	}
	
	/**
	 * The new contact uses the given table directly, so changes through either object show in
	 * both.
	 */
	public static PhoneContact ofTable(Hashtable source_fields) {
		PhoneContact contact = new PhoneContact("");
		contact.fields = source_fields;
		return contact;
	}
}
