package net.pelrolia.benchui.dialogs;

import net.pelrolia.benchui.Localizator;

/**
 * Asks before the result history is cleared. The answer goes to the dialog handler.
 */
public class ClearResultDialog extends CommonDialog {

	@Override
	protected String getTitle() {
		return Localizator.getString(getActivity(), "ClearResultHistory");
	}

	@Override
	protected String getMessage() {
		return Localizator.getString(getActivity(), "ClearResultHistoryQuestion");
	}

	@Override
	protected String getPositiveText() {
		return Localizator.getString(getActivity(), "Yes");
	}

	@Override
	protected String getNegativeText() {
		return Localizator.getString(getActivity(), "No");
	}
}
