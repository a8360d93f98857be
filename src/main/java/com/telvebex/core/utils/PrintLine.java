/*
 * Holds one wrapped piece of text and its display width, with ASCII counting one and other
 * characters two, for PrintFormater.
 */
package com.telvebex.core.utils;

public class PrintLine {
	private String orgString;
	private int currLength;

	public String getOrgString() {
		return orgString;
	}

	public void setOrgString(String orgString) {
		this.orgString = orgString;
	}

	public int getCurrLength() {
		return currLength;
	}

	public void setCurrLength(int currLength) {
		this.currLength = currLength;
	}

}
