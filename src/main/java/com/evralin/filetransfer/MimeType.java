package com.evralin.filetransfer;

/**
 * Type of a file transferred over the network.
 * Consists of the type and subtype of the file.
 *
 */
public class MimeType {

	private String type = null;
	private String subtype = null;
	private String fullType = null;
	
	/**
	 * Constructs a new MIME type by specifying 
	 * the type and subtype of the MIME type.
	 * For example, for MIME type "text/plain",
	 * type is "text" and subtype is "plain".
	 * @param type type of the MIME type
	 * @param subtype subtype of the MIME type
	 */
	public MimeType(String type, String subtype) {
		// Null parts are rejected so fullType and hashCode never see null.
		if (type == null || subtype == null)
			throw new IllegalArgumentException("Content type and subtype must be non-null");
		
		this.type = type;
		this.subtype = subtype;
		
		// Construct the full type
		this.fullType = new StringBuffer().append(type).append("/").append(subtype).toString();
	}
	
	public String toString() {
		return fullType;
	}
	
    public boolean equals( Object other ) {
        // Equal to another MimeType or a String whose text matches ignoring case; "IMAGE/GIF"
        // equals GIF.
        return ! ( (other instanceof MimeType) || (other instanceof String) ) ?
            false :
            (other.toString().toLowerCase().equals( toString().toLowerCase()) );
    }

    public int hashCode(){
        // Hashes the case-sensitive text while equals ignores case, so equal values may hash
        // differently.
        return toString().hashCode();
    }

}
