package com.zenmefen.film.custom.model;

/**
 * Each constant carries an int code, which getCode returns.
 */
public enum ConnectionTypes {

	/**
	 * Generated from the device's Wifi connectivity and is connected to the
	 * internet
	 */
	Wireless(0),
	/** Generated from the device's data services and is connected to the internet */
	Rooming(1),
	/** Network has no internet connectivity */
	NoConnection(2);
	/**
	 * Fixed per constant by the constructor. It is never changed afterwards.
	 */
	private int code;

	private ConnectionTypes(int connectionCode) {
		code = connectionCode;
	}

	public int getCode() {
		return code;
	}
}
