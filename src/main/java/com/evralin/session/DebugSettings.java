package com.evralin.session;

import com.evralin.engine.AudioEngine;
import com.evralin.audioengine.audiostream.AudioPacket;
import com.evralin.audioengine.audiostream.AudioPacketizer;
import com.evralin.call.state.CallController;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.core.services.keyexchange.ValidityTimeSink;
import com.evralin.utils.datastorage.StreamRegistry;
import com.evralin.utils.datastorage.QnSettingsData;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Debug options kept in the "debug_settings" store; each setter persists the value and then
 * applies it at once, and apply() replays all of them.
 */
public class DebugSettings {
	private static final QnSettingsData debugSettings = QnSettingsData.open("debug_settings");

	/**
	 * The offline key validity time is pushed even when no call controller is present; the audio
	 * options are applied only when one yields an AudioEngine.
	 */
	public static synchronized void apply(final Hashtable handlers, final ValidityTimeSink validityTimeSink) {
		Long validityTime = getOfflineKeyValidityTime();
		if (validityTime != null) {
			validityTimeSink.setValidityTime(validityTime.longValue());
		}

		// Expects the handler stored under ChatEntryType.TYPING to be a CallController; any other
		// type there throws ClassCastException.
		final CallController callController = (CallController) handlers.get(ChatEntryType.TYPING);
		final AudioEngine audioEngine = callController != null ? callController.getCallStatus() : null;
		if (audioEngine != null) {
			applyCallLogging(isCallLoggingEnabled());
			applyAudioLogging(audioEngine, isAudioLoggingEnabled());
			applyAudioFiltering(audioEngine, isAudioFilteringEnabled());
			applyCodecSelection(audioEngine, getCodecSelection(audioEngine));
			applyFramesPerPacket(getFramesPerPacket());
		}
	}

	/**
	 * Returns null when nothing is stored or the read fails; a stored value that is not a number
	 * throws NumberFormatException.
	 */
	public static synchronized Long getOfflineKeyValidityTime() {
		String validityTime = null;
		try {
			validityTime = debugSettings.get("offline_key_validity_time");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return validityTime != null ? new Long(Long.parseLong(validityTime)) : null;
	}

	/**
	 * The sink is updated even if persisting fails, so the running value can differ from the
	 * stored one until the next successful write.
	 */
	public static synchronized void setOfflineKeyValidityTime(int validityTime, final ValidityTimeSink validityTimeSink) {
		try {
			debugSettings.put("offline_key_validity_time", String.valueOf(validityTime));
		} catch (IOException e) {
			e.printStackTrace();
		}
		validityTimeSink.setValidityTime(validityTime);
	}

	/**
	 * Missing, unreadable or any value other than exactly "true" means disabled.
	 */
	public static synchronized boolean isCallLoggingEnabled() {
		String enabled = null;
		try {
			enabled = debugSettings.get("debug_enable_call_logging");
		} catch (IOException e) {
		}
		return enabled == null ? false : enabled.equals("true");
	}

	public static synchronized void setCallLoggingEnabled(boolean enabled) {
		try {
			debugSettings.put("debug_enable_call_logging", enabled ? "true" : "false");
		} catch (IOException e) {
			e.printStackTrace();
		}
		applyCallLogging(enabled);
	}

	private static void applyCallLogging(boolean enabled) {
		StreamRegistry.getInstance("AudioStream").setEnabled(enabled);
	}

	public static synchronized boolean isAudioLoggingEnabled() {
		String enabled = null;
		try {
			enabled = debugSettings.get("debug_enable_audio_logging");
		} catch (IOException e) {
		}
		return enabled == null ? false : enabled.equals("true");
	}

	public static synchronized void setAudioLoggingEnabled(final AudioEngine callStatus, boolean enabled) {
		try {
			debugSettings.put("debug_enable_audio_logging", enabled ? "true" : "false");
		} catch (IOException e) {
			e.printStackTrace();
		}
		applyAudioLogging(callStatus, enabled);
	}

	private static void applyAudioLogging(AudioEngine callStatus, boolean enabled) {
		callStatus.getVoiceIO().setEnabled(enabled);
	}

	/**
	 * Unlike the logging flags this defaults to true: only an explicit stored value other than
	 * "true" disables it.
	 */
	public static synchronized boolean isAudioFilteringEnabled() {
		String enabled = null;
		try {
			enabled = debugSettings.get("audio_filtering");
		} catch (IOException e) {
		}
		return enabled == null ? true : enabled.equals("true");
	}

	public static synchronized void setAudioFilteringEnabled(final AudioEngine callStatus, boolean enabled) {
		try {
			debugSettings.put("audio_filtering", enabled ? "true" : "false");
		} catch (IOException e) {
			e.printStackTrace();
		}
		applyAudioFiltering(callStatus, enabled);
	}

	private static void applyAudioFiltering(AudioEngine callStatus, boolean enabled) {
		callStatus.setSpeakerOn(enabled);
	}

	/**
	 * With nothing stored, falls back to the name of the engine's current format, so apply()
	 * reapplies the current codec.
	 */
	public static synchronized String getCodecSelection(final AudioEngine callStatus) {
		String format = null;
		try {
			format = debugSettings.get("debug_codec_selection");
		} catch (IOException e) {
		}
		return format == null ? AudioPacket.getFormatName(callStatus.getState()) : format;
	}

	public static synchronized void setCodecSelection(final AudioEngine callStatus, String format) {
		try {
			debugSettings.put("debug_codec_selection", format);
		} catch (IOException e) {
			e.printStackTrace();
		}
		applyCodecSelection(callStatus, format);
	}

	/**
	 * A null format is ignored; only a non-null name reaches the engine.
	 */
	private static void applyCodecSelection(final AudioEngine callStatus, String format) {
		if (format != null) callStatus.supportsFormat(AudioPacket.getFormatId(format));
	}

	public static synchronized int getFramesPerPacket() {
		String packets = null;
		try {
			packets = debugSettings.get("debug_frames_per_packets");
		} catch (IOException e) {
		}
		// A stored non-numeric value throws NumberFormatException out of both this method and
		// apply().
		return packets == null ? AudioPacketizer.DEFAULT_PACKETS_PER_FRAME : Integer.parseInt(packets);
	}

	public static synchronized void setFramesPerPacket(int packets) {
		try {
			debugSettings.put("debug_frames_per_packets", String.valueOf(packets));
		} catch (IOException e) {
			e.printStackTrace();
		}
		applyFramesPerPacket(packets);
	}

	private static void applyFramesPerPacket(int packets) {
		AudioPacketizer.setPacketsPerFrame(packets);
	}
}
