/*
 * Adds a settings tab to the tab set built by the community main activity, with a localized title
 * and normal and selected icons.
 */
package net.pelrolia.gfxbench;

import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.community.MainActivityCommunity;
import net.pelrolia.benchui.community.SettingsFragmentCommunity;

public class GfxMainActivity extends MainActivityCommunity
{

	@Override
	protected void AddAllTabs()
	{
		// The base tab setup runs before the settings tab is added.
		super.AddAllTabs();
		AddTab(Localizator.getString(this, "TabSettings"), SettingsFragmentCommunity.createInstance(), R.drawable.profile_icon, R.drawable.profile_icon_sel);
	}
}
