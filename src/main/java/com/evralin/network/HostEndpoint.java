package com.evralin.network;

/**
 * Represents the access point to host.
 */
public final class HostEndpoint {

	/**
	 * Immutable. The hostname is not checked for null and the port is not range-checked.
	 */
	private final String hostname;
	private final int port;

	/**
	 * Connects hostname and port number.
	 * 
	 * @param hostname hostname or ip-address.
	 * @param port     port number.
	 */
	public HostEndpoint(String hostname, int port) {
		this.hostname = hostname;
		this.port = port;
	}

	/**
	 * Retrieves hostname from actual object.
	 * 
	 * @return hostname or ip-address
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Retrieves port number from actual object.
	 * 
	 * @return port number.
	 */
	public int getPort() {
		return port;
	}
}
