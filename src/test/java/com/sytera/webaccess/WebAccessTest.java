/*
 * Sends a request to a page the local ad server does not have and expects null instead of an
 * exception.
 */
package com.sytera.webaccess;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import adserver.AdServer;

public class WebAccessTest {

	@Test
	public void failedRequestGivesNull() {
		AdServer server = AdServer.start();
		try {
			assertNull(WebAccess.sendRequest(new WebData[] { new WebData("a", "b") },
					"http://adserver.example/no/such/page"));
		} finally {
			server.stop();
		}
	}
}
