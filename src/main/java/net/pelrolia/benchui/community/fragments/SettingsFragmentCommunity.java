/*
 * Community version of the settings screen that handles login, logout, registration and account
 * deletion through the Services singleton. setupLogin treats a non-empty stored user name as
 * logged in and sets the visible fields, button label, delete-user enabling and focus chain to
 * match. Each action that changes the account calls setupLogin again afterwards. Services failures
 * become localized text through getMessageFromStatus and are shown in an ErrorDialog tagged
 * "CommonDialog", while the delete confirmation uses the tag that onDialogClicked dispatches on.
 */
package net.pelrolia.benchui.community.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.community.R;
import net.pelrolia.benchui.community.dialogs.ErrorDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.dialogs.DeleteUserDialog;
import net.pelrolia.benchui.fragments.SettingsFragment;
import net.pelrolia.customcomponents.FlipSwitch;
import net.pelrolia.netman.swig.Credentials;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;
import net.pelrolia.theme.Localizator;

public class SettingsFragmentCommunity extends SettingsFragment implements View.OnClickListener,
		FlipSwitch.OnStateChangeListener, TextView.OnEditorActionListener, CommonDialog.OnDialogHandler {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared before the base class builds the view, so the base class sees the corporate flag
		// as false.
		mCorporate = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		BenchmarkApplication application = (BenchmarkApplication) getActivity().getApplication();
		// Services is queried only once the application reports itself initialized. setupText also
		// calls setupLogin.
		if (application.mIsInitialized)
			setupLogin();
	}

	public void setupLogin() {
		Services services = Services.instance();
		// An empty stored user name means logged out. onClick and onDialogClicked repeat the same
		// test.
		boolean loggedIn = !services.getStoredUserName().equals("");

		mUserName.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		mPass.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		mRegister.setVisibility(loggedIn ? View.GONE : View.VISIBLE);

		mWelcome.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		mWelcomeUser.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		mWelcomeUser.setText(loggedIn ? services.getStoredUserName() : "");

		mLogin.setText(Localizator.getString(getActivity(), (!loggedIn) ? "Login" : "Logout"));

		// When logged out, focus goes from Login down to Register and from Follow Us back up to
		// Register. When logged in, Register is hidden, so Login links straight to Follow Us and
		// Follow Us links back to Login.
		if (!loggedIn) {
			mDeleteUser.setEnabled(false);

			mLogin.setNextFocusDownId(R.id.settings_register);
			mLogin.setNextFocusRightId(R.id.settings_register);
			mLogin.setNextFocusForwardId(R.id.settings_register);
			mLogin.setNextFocusUpId(R.id.settings_editableUserPassword);
			mLogin.setNextFocusLeftId(R.id.settings_editableUserPassword);

			mFollowUsBtn.setNextFocusDownId(R.id.settings_readLicense);
			mFollowUsBtn.setNextFocusRightId(R.id.settings_readLicense);
			mFollowUsBtn.setNextFocusForwardId(R.id.settings_readLicense);
			mFollowUsBtn.setNextFocusUpId(R.id.settings_register);
			mFollowUsBtn.setNextFocusLeftId(R.id.settings_register);
		} else {
			mDeleteUser.setEnabled(true);

			mLogin.setNextFocusDownId(R.id.settings_followUs);
			mLogin.setNextFocusRightId(R.id.settings_followUs);
			mLogin.setNextFocusForwardId(R.id.settings_followUs);
			mLogin.setNextFocusUpId(R.id.settings_editableUserPassword);
			mLogin.setNextFocusLeftId(R.id.settings_editableUserPassword);

			mFollowUsBtn.setNextFocusDownId(R.id.settings_readLicense);
			mFollowUsBtn.setNextFocusRightId(R.id.settings_readLicense);
			mFollowUsBtn.setNextFocusForwardId(R.id.settings_readLicense);
			mFollowUsBtn.setNextFocusUpId(R.id.settings_login);
			mFollowUsBtn.setNextFocusLeftId(R.id.settings_login);
		}
	}

	@Override
	protected void setupText() {
		super.setupText();
		setupLogin();
	}

	/**
	 * Left empty, so this screen adds no corporate switches.
	 */
	@Override
	protected void addCorporateSwitch(String corporateName, String description, boolean preSelected) {
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent ev) {
		// Next moves focus from the corporate width field to the height field, and Done hides the
		// soft keyboard for the editing view. The action is always reported as handled.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			if (mCorporate_Width.isFocused())
				mCorporate_Height.requestFocus();
		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(tv.getWindowToken(), 0);
		}

		return true;
	}

	/**
	 * Flags are checked in this order, and each one whose bit is set in the status code adds its
	 * localized name on its own line.
	 */
	private String getMessageFromStatus(Status status) {
		Status.Flag flags[] = { Status.Flag.USER_NAME_TAKEN, Status.Flag.INVALID_CREDENTIALS,
				Status.Flag.INVALID_EMAIL_ADDRESS, Status.Flag.NETWORK_ERROR, Status.Flag.INTERNAL_ERROR,
				Status.Flag.MISSING_PARAMETER, Status.Flag.BAD_VERSION, Status.Flag.EMAIL_TAKEN };
		int code = status.getCode();

		String message = "";
		for (Status.Flag f : flags) {
			// For example, a code carrying both the USER_NAME_TAKEN and EMAIL_TAKEN bits yields
			// two lines, in that order.
			if ((f.swigValue() & code) != 0) {
				if (message.length() > 0)
					message += '\n';
				message += Localizator.getString(getActivity(), f.toString());
			}
		}

		// If no listed bit is set, for example with code 0, the raw number is shown instead, as
		// "Code 0".
		if (message.length() == 0)
			message = String.format("Code %d", status.getCode());

		return message;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.settings_login) {
			Services services = Services.instance();
			boolean loggedIn = !services.getStoredUserName().equals("");
			if (loggedIn) {
				// Logging out keeps the user name in the field and clears the password, so logging
				// back in needs only the password.
				mUserName.setText(services.getStoredUserName());
				mPass.setText("");
				services.logout();
				BenchmarkApplication.getModel(getActivity()).enableLoginDependentTests(false);
				setupLogin();
			} else {
				hideKeyboard();
				Credentials cred = new Credentials(mUserName.getText().toString(), mPass.getText().toString());
				Status loginStatus = services.login(cred);
				// After a failed login the dialog shows the decoded status. setupLogin still runs,
				// so the view reflects whatever user name Services now stores.
				if (loginStatus.error()) {
					new ErrorDialog(getMessageFromStatus(loginStatus)).show(getActivity().getFragmentManager(),
							"CommonDialog");
				} else {
					BenchmarkApplication.getModel(getActivity()).enableLoginDependentTests(true);
				}
				setupLogin();
			}
		} else if (v.getId() == R.id.register_registerBtn) {
			String errorMessage = "";

			// The checks run in order and only the first failure is reported, as a localized
			// message key.
			if (mRegister_User.getText().toString().isEmpty()) {
				errorMessage = "RegisterErrorNoLogin";
			} else if (mRegister_Pass.getText().toString().isEmpty()) {
				errorMessage = "RegisterErrorNoPassword";
			} else if (!mRegister_PassAgain.getText().toString().equals(mRegister_Pass.getText().toString())) {
				errorMessage = "RegisterErrorPasswordsNotMatching";
			} else if (!Patterns.EMAIL_ADDRESS.matcher(mRegister_Email.getText().toString()).matches()) {
				errorMessage = "RegisterErrorNoEmail";
			}

			if (!errorMessage.isEmpty()) {
				new ErrorDialog(Localizator.getString(getActivity(), errorMessage)).show(getFragmentManager(),
						"CommonDialog");
				return;
			}

			Credentials cred = new Credentials(mRegister_User.getText().toString(), mRegister_Pass.getText().toString());
			Status registerStatus = Services.instance().registerUser(mRegister_Email.getText().toString(), cred);

			// A successful registration is treated as a login: tests are enabled, the view is
			// refreshed and the page animates back to NORMAL.
			if (registerStatus.good()) {
				BenchmarkApplication.getModel(getActivity()).enableLoginDependentTests(true);
				setupLogin();
				AnimatePageChange(mState, SettingsState.NORMAL);
			} else {
				ErrorDialog errorDialog = new ErrorDialog(getMessageFromStatus(registerStatus));
				errorDialog.show(getFragmentManager(), "CommonDialog");
			}
		} else if (v.getId() == R.id.settings_delete_user) {
			hideKeyboard();
			CommonDialog deleteUserDialog = new DeleteUserDialog();
			deleteUserDialog.setOnDialogHandler(this);
			// onDialogClicked matches this tag to perform the deletion.
			deleteUserDialog.show(getFragmentManager(), "deleteUserFragment");
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onDialogClicked(DialogFragment dialog, boolean isOk) {
		// Returns true for both tags handled here. Any other tag goes to the base class.
		if (dialog.getTag().equals("CommonDialog")) {
			// Error dialogs need no further handling
		} else if (dialog.getTag().equals("deleteUserFragment")) {
			if (isOk) {
				Services services = Services.instance();
				boolean loggedIn = !services.getStoredUserName().equals("");
				// Deletion happens only on Ok and while a user is still stored. Afterwards
				// login-dependent tests are disabled and the view is refreshed.
				if (loggedIn) {
					services.deleteUser();
					BenchmarkApplication.getModel(getActivity()).enableLoginDependentTests(false);
					setupLogin();
				}
			}
		} else {
			return super.onDialogClicked(dialog, isOk);
		}
		return true;
	}
}
