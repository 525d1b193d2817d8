package net.pelrolia.benchui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog with a title, a message, a positive and an optional negative button. Subclasses give the
 * texts; a plain CommonDialog takes them from its arguments (see create). The answer goes to the
 * handler: true for the positive button, false for the negative one or when the dialog is cancelled.
 */
public class CommonDialog extends DialogFragment {

	public interface OnDialogHandler {
		public boolean onDialogClicked(DialogFragment sender, boolean result);
	}

	private OnDialogHandler mHandler = null;

	public static CommonDialog create(String title, String message, String positiveText, String negativeText) {
		CommonDialog dialog = new CommonDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("positive", positiveText);
		args.putString("negative", negativeText);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOnDialogHandler(OnDialogHandler handler) {
		mHandler = handler;
	}

	protected String getTitle() {
		return getArguments().getString("title");
	}

	protected String getMessage() {
		return getArguments().getString("message");
	}

	protected String getPositiveText() {
		return getArguments().getString("positive");
	}

	protected String getNegativeText() {
		return getArguments().getString("negative");
	}

	private void answer(boolean result) {
		if (mHandler != null)
			mHandler.onDialogClicked(this, result);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getTitle());
		builder.setMessage(getMessage());
		builder.setPositiveButton(getPositiveText(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answer(true);
			}
		});
		// No negative button when there is no text for it.
		if (getNegativeText() != null) {
			builder.setNegativeButton(getNegativeText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					answer(false);
				}
			});
		}
		return builder.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		answer(false);
	}
}
