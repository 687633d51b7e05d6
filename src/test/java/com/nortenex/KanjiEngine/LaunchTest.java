package com.nortenex.KanjiEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void tearDown() {
		Launch.shutdown();
	}

	@Test
	public void coldStartReachesTheEngine() throws Exception {
		EngineCalls.take();
		KanjiEngine engine = Launch.start();
		String calls = EngineCalls.after(engine);
		assertTrue(calls, calls.contains("createAssetManager(assets)"));
		assertTrue(calls, calls.contains("onBfgSdkMethodResponse(30, 0, 1)"));
	}

	@Test
	public void secondRunStartsAgain() throws Exception {
		KanjiEngine engine = Launch.start();
		Launch.shutdown();
		EngineCalls.take();
		engine = Launch.start();
		assertEquals(false, engine.isFinishing());
		String calls = EngineCalls.after(engine);
		assertTrue(calls, calls.contains("onBfgSdkMethodResponse(30, 0, 1)"));
	}
}
