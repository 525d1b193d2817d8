/*
 * Same shape as the network dialog, but the title and body use the NoServer keys. The Retry and
 * Quit buttons are also resolved through Localizator for the current activity.
 */
package net.pelrolia.benchui.community.dialogs;

import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.Localizator;

public class ServerErrorDialog extends CommonDialog {

	@Override
	protected String getTitle() {
		return Localizator.getString(getActivity(), "NoServerDialogTitle");
	}

	@Override
	protected String getMessage() {
		return Localizator.getString(getActivity(), "NoServerDialogBody");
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
