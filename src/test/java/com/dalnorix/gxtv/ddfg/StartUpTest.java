package com.dalnorix.gxtv.ddfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ei.app.application.App;

import org.junit.Test;

/**
 * Job 1: start-up from the launcher.
 */
public class StartUpTest extends HostTestBase {

	@Test
	public void laterLaunchLoadsTheHomeTab() {
		stub.setClockOffset(300000);
		MainActivity main = launchHome();
		waitFor("server time", () -> App.serviceTime != 0);
		assertTrue("TD " + App.TD, Math.abs(App.TD - 300000) < 3000);
		System.out.println(texts(main.getWindow().getDecorView()));
		assertEquals(1, stub.statisticsCount());
	}
}
