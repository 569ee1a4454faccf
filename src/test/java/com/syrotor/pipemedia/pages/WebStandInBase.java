package com.syrotor.pipemedia.pages;

import org.junit.After;
import org.junit.Before;

import standins.WebStandIn;

/** Test base for the pages screens that read from the web: starts the web stand-in before each test, stops it after. */
public abstract class WebStandInBase {

	protected WebStandIn web;

	@Before
	public void startWeb() throws Exception {
		web = WebStandIn.start();
	}

	@After
	public void stopWeb() {
		web.stop();
	}
}
