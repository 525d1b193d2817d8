package net.pelrolia.benchui;

import net.pelrolia.benchui.initialization.InitializerApplication;

/**
 * Application of a benchmark: its result formatter, its test descriptor source and the place of
 * its compare database.
 */
public abstract class BenchmarkApplication extends InitializerApplication {

	private static ResultFormatter sFormatter = null;

	/**
	 * The formatter of the running application, made once by its createFormatter.
	 */
	public static synchronized ResultFormatter getFormatterInstance() {
		if (sFormatter == null)
			sFormatter = ((BenchmarkApplication)instance).createFormatter();
		return sFormatter;
	}

	protected abstract ResultFormatter createFormatter();

	public abstract DescriptorFactory getDescriptorFactory();

	public abstract String getCompareDatabasePath(String dataDir);
}
