/*
 * Error dialog that shows a message supplied by the caller under a localized "Error" title, with a
 * single localized Ok button. The negative button text is null.
 */
package net.pelrolia.benchui.community.dialogs;

import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.Localizator;

public class ErrorDialog extends CommonDialog {

	private String mMessage;
	
	public ErrorDialog(String message) {
		super();
		mMessage = message;
	}
	
	/**
	 * Leaves mMessage null, so a dialog built this way returns a null message.
	 */
	@SuppressWarnings("unused")
	public ErrorDialog() {}

	@Override
	protected String getTitle() {
		return Localizator.getString(getActivity(), "Error");
	}

	@Override
	protected String getMessage() {
		return mMessage;
	}

	@Override
	protected String getPositiveText() {
		return Localizator.getString(getActivity(), "Ok");
	}

	@Override
	protected String getNegativeText() {
		return null;
	}
}
