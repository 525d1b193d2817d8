package net.pelrolia.benchui.dialogs;

import net.pelrolia.benchui.Localizator;

/**
 * Asks before the battery test is selected: it runs alone, so accepting drops every other test.
 */
public class BatteryDialog extends CommonDialog {

	@Override
	protected String getTitle() {
		return Localizator.getString(getActivity(), "BatteryDialogTitle");
	}

	@Override
	protected String getMessage() {
		return Localizator.getString(getActivity(), "BatteryDialogBody");
	}

	@Override
	protected String getPositiveText() {
		return Localizator.getString(getActivity(), "Ok");
	}

	@Override
	protected String getNegativeText() {
		return Localizator.getString(getActivity(), "Cancel");
	}
}
