/*
 * Switches the settings login area between a logged-in state and a logged-out state. It also wires
 * the two action buttons to logout, login and register through the Services singleton.
 * setupLoggedIn and setupLoggedOut each call the other from a click handler, and each call
 * replaces the listeners on the same two buttons. The btLeft and btRight arguments are the buttons
 * that get listeners. The btLogin and btRegister fields are only relabelled;
 * SettingsFragmentCommunity passes those same two buttons as btLeft and btRight.
 */
package net.pelrolia.benchui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.SettingsFragment;
import net.pelrolia.benchui.community.dialogs.ErrorDialog;
import net.pelrolia.netman.swig.Credentials;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;

class LoginButtonState {

	private EditText tvUserName;
	private EditText tvUserPassword;
	private TextView tvWelcomeBack;
	private TextView tvUsername;
	private Button btLogin;
	private Button btRegister;
	private final SettingsFragment parentFragment;
	private final BenchmarkApplication mApp;

	public LoginButtonState(SettingsFragment settingsFragment, EditText tvUserName, EditText tvUserPassword,
			Button btLogin, Button btRegister, TextView tvWelcomeBack,
			TextView tvUsername) {
		this.parentFragment = settingsFragment;
		// The fragment must be attached to an activity whose application is a
		// BenchmarkApplication, or this throws.
		this.mApp = (BenchmarkApplication)parentFragment.getActivity().getApplication();
		this.tvUserName = tvUserName;
		this.tvUserPassword = tvUserPassword;
		this.tvWelcomeBack = tvWelcomeBack;
		this.tvUsername = tvUsername;
		this.btLogin = btLogin;
		this.btRegister = btRegister;
	}

	protected void setupLoggedIn(final Button btLeft, final Button btRight, String username) {
		// INVISIBLE keeps the left button's space in the layout, while the text fields use GONE
		// and give theirs up.
		btLeft.setVisibility(View.INVISIBLE);
		tvUserName.setVisibility(View.GONE);
		tvUserPassword.setVisibility(View.GONE);
		tvWelcomeBack.setVisibility(View.VISIBLE);
		tvUsername.setVisibility(View.VISIBLE);

		tvWelcomeBack.setText(Localizator.getString(mApp, "Welcome"));
		tvUsername.setText(username);
		btRight.setText(Localizator.getString(mApp, "Logout"));
		
		View.OnClickListener btRightListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// If logout fails, the view stays logged in and no message is shown.
				Status status = Services.instance().logout();
				if (status.good()) {
					setupLoggedOut(btLeft, btRight);
				}
			}
		};
		// Replaces the register listener that setupLoggedOut put on this button.
		btRight.setOnClickListener(btRightListener);
	}

	protected void setupLoggedOut(final Button btLeft, final Button btRight) {
		// Undoes the INVISIBLE set by setupLoggedIn.
		btLeft.setVisibility(View.VISIBLE);
		btRight.setVisibility(View.VISIBLE);
		tvUserName.setVisibility(View.VISIBLE);
		tvUserPassword.setVisibility(View.VISIBLE);
		tvWelcomeBack.setVisibility(View.GONE);
		tvUsername.setVisibility(View.GONE);
		
		btLeft.setText(Localizator.getString(mApp, "Login"));
		btRight.setText(Localizator.getString(mApp, "Register"));
		btLogin.setText(Localizator.getString(mApp, "Login"));

		View.OnClickListener btLoginOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before validation, so it is already gone when an error
				// dialog opens.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				// The name is checked before the password, so only one error dialog appears per
				// click.
				if (tvUserName.getText().toString().length() < 1)
				{
					ErrorDialog f = new ErrorDialog(Localizator.getString(mApp, "RegisterErrorNoLogin"));
					f.show(parentFragment.getActivity().getFragmentManager(), "CommonDialog");
				}
				else if (tvUserPassword.getText().toString().length() < 1)
				{
					ErrorDialog f = new ErrorDialog(Localizator.getString(mApp, "RegisterErrorNoPassword"));
					f.show(parentFragment.getActivity().getFragmentManager(), "CommonDialog");
				}
				else
				{
					String username = tvUserName.getText().toString();
					String passwd = tvUserPassword.getText().toString();
					Credentials creds = new Credentials(username, passwd);
					Status status = Services.instance().login(creds);
					if (status.good()) {
						// The welcome text uses the name stored by Services, not the text that was
						// typed.
						setupLoggedIn(btLeft, btRight, Services.instance().getStoredUserName());
					} else {
						ErrorDialog f = new ErrorDialog(getMessageFromStatus(status));
						// A network error opens the activity's network dialog instead of the error
						// dialog. This cast needs the activity to be a MainActivityCommunity.
						if (status.getCode() == Status.Flag.NETWORK_ERROR.swigValue())
						{
							((MainActivityCommunity)parentFragment.getActivity()).showNetworkDialog(false);
							
						} else {
							f.show(parentFragment.getActivity().getFragmentManager(), "CommonDialog");
						}
					}
				}
			}
			
			// Known status codes map to localized strings. Any other code is shown as its decimal
			// number, so code 42 shows "42".
			private String getMessageFromStatus(Status status) {
				int errcode = status.getCode();
				String statusMessage;
				if (status.getCode() == Status.Flag.USER_NAME_TAKEN.swigValue()) {
					statusMessage = Localizator.getString(mApp, "USER_NAME_TAKEN");
				} else if (status.getCode() == Status.Flag.INVALID_CREDENTIALS.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "INVALID_CREDENTIALS");
				} else if (status.getCode() == Status.Flag.INVALID_EMAIL_ADDRESS.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "INVALID_EMAIL_ADDRESS");
				} else if (status.getCode() == Status.Flag.NETWORK_ERROR.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "NETWORK_ERROR");
				} else if (status.getCode() == Status.Flag.INTERNAL_ERROR.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "INTERNAL_ERROR");
				} else if (status.getCode() == Status.Flag.MISSING_PARAMETER.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "MISSING_PARAMETER");
				} else if (status.getCode() == Status.Flag.BAD_VERSION.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "BAD_VERSION");
				} else if (status.getCode() == Status.Flag.EMAIL_TAKEN.swigValue())
				{
					statusMessage = Localizator.getString(mApp, "EMAIL_TAKEN");
				} else {
					statusMessage = String.valueOf(errcode);
				}
				return statusMessage;
			}
		};

		View.OnClickListener btRegisterOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mApp, RegisterActivity.class);
				// Started through the fragment, so the result with request code 8 goes back to the
				// fragment.
				parentFragment.startActivityForResult(intent, 8);

			}
		};
		
		btRegister.setText(Localizator.getString(mApp, "Register"));
		btLeft.setOnClickListener(btLoginOnClickListener);
		btRight.setOnClickListener(btRegisterOnClickListener);
	}

}
