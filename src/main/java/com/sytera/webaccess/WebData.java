package com.sytera.webaccess;

/**
 * One name/value pair sent with a request.
 */
public class WebData {

	public String name;
	public String value;

	public WebData(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
