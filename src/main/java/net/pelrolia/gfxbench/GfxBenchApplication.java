package net.pelrolia.gfxbench;

import net.pelrolia.benchui.ResultFormatter;
import net.pelrolia.benchui.community.BenchmarkApplicationCommunity;

/**
 * The application: the community benchmark UI with the graphics result formatter. The server it
 * talks to is the setting net.pelrolia.server.
 */
public class GfxBenchApplication extends BenchmarkApplicationCommunity {

	@Override
	protected String getNetmanBenchmarkId() {
		return "gfx-community";
	}

	@Override
	protected String[] getNetmanHosts() {
		return new String[] { System.getProperty("net.pelrolia.server") };
	}

	@Override
	protected ResultFormatter createFormatter() {
		return new GfxResultFormatter();
	}

	@Override
	public Class<?> getMainActivityClass() {
		return GfxMainActivity.class;
	}
}
