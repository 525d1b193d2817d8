/*
 * Uses the base menu pages for every position except 4, which gets the community settings
 * fragment.
 */
package net.pelrolia.benchui.community;

import android.app.Fragment;
import android.app.FragmentManager;

import net.pelrolia.benchui.MenuAdapter;

public class MenuAdapterCommunity extends MenuAdapter
{
	@Override
	public Fragment getItem(int position) {
		if (position == 4) {
			
			return new SettingsFragmentCommunity();
		}
		return super.getItem(position);
	}

	public MenuAdapterCommunity(FragmentManager fm)
	{
		super(fm);
	}
}
