/*
 * Maps lowercase file extensions to one or more MimeType constants in a table built by a singleton
 * on first use, and converts in both directions. getFileExtension reads an extension from a path
 * without touching the table. findExtension scans the whole table for a MIME type string and
 * returns the first extension whose list contains it. Some constants, such as OCTET_STREAM, appear
 * in no list, so findExtension returns an empty string for them.
 */
package com.evralin.filetransfer;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class describing known MIME types.
 *
 */
public class MimeTypes {
	/**
	 * Built lazily by getInstance on the first findExtension call.
	 */
	private static MimeTypes instance = null;
	
	// Standard types
	public static final MimeType GIF = new MimeType("image", "gif");
	/**
	 * JPEG is listed under both jpeg and jpg, so findExtension may return either one.
	 */
	public static final MimeType JPEG = new MimeType("image", "jpeg");
	public static final MimeType PNG = new MimeType("image", "png");
	public static final MimeType BMP = new MimeType("image", "bmp");
	public static final MimeType SVG = new MimeType("image", "svg+xml");
	
	/**
	 * Only MP4_VIDEO is listed under mp4. MP4_AUDIO is found only through m4a.
	 */
	public static final MimeType MP4_VIDEO = new MimeType("video", "mp4");
	public static final MimeType VIDEO_3GPP = new MimeType("video", "3gpp");
	public static final MimeType WEBM = new MimeType("video", "webm");

	public static final MimeType WAV = new MimeType("audio", "wav");
	public static final MimeType WAV_X = new MimeType("audio", "x-wav");
	public static final MimeType MP3 = new MimeType("audio", "mp3");
	public static final MimeType MPEG_X = new MimeType("audio", "x-mpeg");
	public static final MimeType MPEG = new MimeType("audio", "mpeg");
	public static final MimeType AMR = new MimeType("audio", "amr");
	public static final MimeType AMR_X = new MimeType("audio", "x-amr");
	public static final MimeType VIDEO_3GP = new MimeType("video", "3gp");
	public static final MimeType AUDIO_3GPP = new MimeType("audio", "3gpp");
	public static final MimeType AUDIO_3GPP2 = new MimeType("audio", "3gpp2");
	public static final MimeType MIDI = new MimeType("audio", "midi");
	public static final MimeType MIDI_X = new MimeType("audio", "x-midi");
	public static final MimeType MID = new MimeType("audio", "mid");
	public static final MimeType MID_X = new MimeType("audio", "x-mid");
	public static final MimeType SP_MIDI = new MimeType("audio", "sp-midi");
	public static final MimeType AUDIO_3GP = new MimeType("audio", "3gp");
	public static final MimeType M4A = new MimeType("audio", "m4a");
	public static final MimeType M4A_X = new MimeType("audio", "x-m4a");
	public static final MimeType MP4_AUDIO = new MimeType("audio", "mp4");
	public static final MimeType MP4A_LATM = new MimeType("audio", "mp4a-latm");
	public static final MimeType OGG = new MimeType("audio", "ogg");
	public static final MimeType OGG_X = new MimeType("audio", "x-ogg");
	public static final MimeType WMA = new MimeType("audio", "wma");
	public static final MimeType WMA_MS = new MimeType("audio", "x-ms-wma");
	public static final MimeType FLAC = new MimeType("audio", "flac");
	public static final MimeType FLAC_X = new MimeType("audio", "x-flac");
	public static final MimeType AAC = new MimeType("audio", "aac");
	public static final MimeType AAC_X = new MimeType("audio", "x-aac");

	public static final MimeType PLAIN_TEXT = new MimeType("text", "plain");

	public static final MimeType VCARD = new MimeType("text", "x-vcard");
	
	public static final MimeType BINARY = new MimeType("application", "binary");
	public static final MimeType PDF = new MimeType("application", "pdf");
	public static final MimeType PDF_X = new MimeType("application", "x-pdf");
	/**
	 * OCTET_STREAM is listed under no extension, so findExtension("application/octet-stream")
	 * returns an empty string.
	 */
	public static final MimeType OCTET_STREAM = new MimeType("application","octet-stream");	
	
	/**
	 * Keys are lowercase extensions and values are MimeType arrays. The same constant may appear
	 * under several keys, as MIDI does under both mid and midi.
	 */
	private Hashtable extensionMap = null;
		
	private MimeTypes() {
		extensionMap = new Hashtable();
		extensionMap.put("gif", new MimeType[]{ GIF });
		extensionMap.put("jpeg", new MimeType[]{ JPEG });
		extensionMap.put("jpg", new MimeType[]{ JPEG });
		extensionMap.put("png", new MimeType[]{ PNG });
		extensionMap.put("bmp", new MimeType[]{ BMP });
		extensionMap.put("svg", new MimeType[]{ SVG });
		
		extensionMap.put("mp4", new MimeType[]{ MP4_VIDEO });
		extensionMap.put("webm", new MimeType[]{ WEBM });
		
		extensionMap.put("wav", new MimeType[]{ WAV, WAV_X });
		extensionMap.put("mp3", new MimeType[]{ MP3, MPEG_X, MPEG });
		extensionMap.put("amr", new MimeType[]{ AMR, AMR_X });
		extensionMap.put("mid", new MimeType[]{ MIDI, MID, MIDI_X, MID_X, SP_MIDI });
		extensionMap.put("midi", new MimeType[]{ MIDI, MID, MIDI_X, MID_X, SP_MIDI });
		extensionMap.put("3gp", new MimeType[]{ VIDEO_3GP, AUDIO_3GP });
		extensionMap.put("3gp2", new MimeType[]{ AUDIO_3GPP2 });
		extensionMap.put("3gpp", new MimeType[]{ VIDEO_3GPP, AUDIO_3GPP });
		extensionMap.put("m4a", new MimeType[]{ M4A, M4A_X, MP4_AUDIO, MP4A_LATM });
		extensionMap.put("ogg", new MimeType[]{ OGG, OGG_X });
		extensionMap.put("wma", new MimeType[]{ WMA, WMA_MS });
		extensionMap.put("flac", new MimeType[]{ FLAC, FLAC_X });
		extensionMap.put("aac", new MimeType[]{ AAC, AAC_X });
		
		extensionMap.put("txt", new MimeType[]{ PLAIN_TEXT });
		
		extensionMap.put("exe", new MimeType[]{ BINARY });
		extensionMap.put("pdf", new MimeType[]{ PDF, PDF_X });
		
		extensionMap.put("vcf", new MimeType[]{VCARD});
	}
	
	private static MimeTypes getInstance() {
		if (instance == null)
			instance = new MimeTypes();
		return instance;
	}
	
	/**
	 * Extracts an extension from the given file path (filename, or URI path including filename).
	 * @param path path from which to extract extension
	 * @return extension extracted from the given path, or an empty string if not found
	 */
	public static String getFileExtension(String path) {
		// Extract extension
		String extension = "";
		// The last dot wins, so "photo.backup.JPG" becomes "jpg" after lowercasing. A path without
		// a dot, or ending in a dot, yields an empty string, and a null path throws
		// NullPointerException.
		int lastDot = path.lastIndexOf('.');
		if (lastDot != -1)
			extension = path.substring(lastDot + 1, path.length());
		
		// Normalize
		extension = extension.toLowerCase();
		return extension;
	}
	
	/**
	 * Get an extension for a given MIME type.
	 * @param mimetype MIME type for which the extension is to be found
	 * @return extension corresponding to the given MIME type, or empty string if none was found
	 */
	public static String findExtension(String mimetype) {
		// The match is an exact, case-sensitive string comparison, unlike MimeType.equals, which
		// ignores case. So "image/png" returns "png", but "IMAGE/PNG" matches nothing.
		MimeTypes list = MimeTypes.getInstance();
		
		// Search for extensions corresponding to the given MIME type
		for (Enumeration en = list.extensionMap.keys() ; en.hasMoreElements() ;) {
			String extension = (String)en.nextElement();
			MimeType[] types = (MimeType[])list.extensionMap.get(extension);
			// The search stops at the first array element whose full type matches and returns that
			// element's key.
			for (int j = 0 ; j < types.length ; j++)				// Loop through the list of types
				if (types[j].toString().compareTo(mimetype) == 0)	// ... and if we found a match:
					return extension;								//     -> return the extension
		}
		
		// No match found
		return "";
	}
}
