/*
 * Dialog for a missing internet connection. Its title, body and Retry and Quit button texts are
 * looked up in Localizator under fixed keys each time they are requested.
 */
package net.pelrolia.benchui.community.dialogs;

import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.Localizator;

public class NetworkDialog extends CommonDialog {

	@Override
	protected String getTitle() {
		return Localizator.getString(getActivity(), "NoInternetDialogTitle");
	}

	@Override
	protected String getMessage() {
		return Localizator.getString(getActivity(), "NoInternetDialogBody");
	}

	@Override
	protected String getPositiveText() {
		return Localizator.getString(getActivity(), "Retry");
	}

	@Override
	protected String getNegativeText() {
		return Localizator.getString(getActivity(), "Quit");
	}
}
