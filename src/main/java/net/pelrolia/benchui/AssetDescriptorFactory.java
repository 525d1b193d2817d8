package net.pelrolia.benchui;

import android.content.Context;

/**
 * Test descriptors that come with the application's assets.
 */
public class AssetDescriptorFactory extends DescriptorFactory {

	protected Context mContext;

	public AssetDescriptorFactory(Context context) {
		mContext = context;
	}
}
