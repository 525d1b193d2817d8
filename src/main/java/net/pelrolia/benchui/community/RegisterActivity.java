/*
 * Registration screen with username, password, repeated password and email fields. A click on the
 * register button checks the fields locally and shows an ErrorDialog for the first problem it
 * finds. If all checks pass, it sends the email and credentials to
 * Services.instance().registerUser. A good status finishes the activity with RESULT_OK; any other
 * status is mapped to a localized message and shown in a dialog. The navigation bar's left button
 * finishes with RESULT_CANCELED. Each field clears its hint when it gains focus while empty and
 * sets a hint again when it loses focus while still empty.
 */
package net.pelrolia.benchui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.community.dialogs.ErrorDialog;
import net.pelrolia.customcomponents.NavigationBar;
import net.pelrolia.netman.swig.Credentials;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;

public class RegisterActivity extends Activity implements NavigationBar.OnNavBarClickListener {

	/**
	 * Root layout of the screen; every field lookup in setRegisterButton goes through it.
	 */
	private LinearLayout mMain = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);

		// Must be assigned before setRegisterButton runs, because that method looks up all the
		// fields through mMain.
		mMain = (LinearLayout) findViewById(R.id.main);

		TextView textInfo = (TextView) mMain.findViewById(R.id.textInfo);
		textInfo.setText(Localizator.getString(this, "FillTheForm"));

		NavigationBar pageHeader = (NavigationBar) mMain.findViewById(R.id.pageHeader);
		pageHeader.setOnNavBarClickListener(this);
		setRegisterButton();

		// Looked up again from the activity root with the same id to set the back label and the
		// title.
		NavigationBar header = (NavigationBar) findViewById(R.id.pageHeader);
		header.setLeftText(Localizator.getString(this, "Back"));
		header.setTitleText(Localizator.getString(this, "Register"));
	}

	/**
	 * Sets up hints, focus listeners and the register click handler. The listeners capture the
	 * EditText references as final locals.
	 */
	private void setRegisterButton() {

		final EditText name = (EditText) mMain.findViewById(R.id.editName);
		final EditText passwd = (EditText) mMain.findViewById(R.id.editPassword);
		final EditText repasswd = (EditText) mMain.findViewById(R.id.editRepassword);
		final EditText email = (EditText) mMain.findViewById(R.id.editEmail);
		final Button btRegister = (Button) mMain.findViewById(R.id.btContactUs);

		// set hints
		name.setHint(Localizator.getString(this, "Username"));
		passwd.setHint(Localizator.getString(this, "Password"));
		repasswd.setHint(Localizator.getString(this, "RegisterPasswordAgain"));
		email.setHint(Localizator.getString(this, "RegisterEmail"));

		// set onFocus listeners
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when the field is empty. Losing focus sets a hint, gaining focus
				// clears it, and a field that contains text is left as it is.
				if (((EditText) v).getText().length() < 1 && !hasFocus) {
					((EditText) v).setHint(Localizator.getString(RegisterActivity.this, "Username"));
				}
				if (((EditText) v).getText().length() < 1 && hasFocus) {
					((EditText) v).setHint("");
				}
			}
		});

		passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (((EditText) v).getText().length() < 1 && !hasFocus) {
					((EditText) v).setHint(Localizator.getString(RegisterActivity.this, "RegisterPassword"));
				}
				if (((EditText) v).getText().length() < 1 && hasFocus) {
					((EditText) v).setHint("");
				}
			}
		});

		repasswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (((EditText) v).getText().length() < 1 && !hasFocus) {
					((EditText) v).setHint(Localizator.getString(RegisterActivity.this, "RegisterPasswordAgain"));
				}
				if (((EditText) v).getText().length() < 1 && hasFocus) {
					((EditText) v).setHint("");
				}
			}
		});

		email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (((EditText) v).getText().length() < 1 && !hasFocus) {
					((EditText) v).setHint(Localizator.getString(RegisterActivity.this, "Email"));
				}
				if (((EditText) v).getText().length() < 1 && hasFocus) {
					((EditText) v).setHint("");
				}
			}
		});

		btRegister.setText(Localizator.getString(this, "Register"));
		btRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in a fixed order: name, password, email format, then password
				// match. Only the first failing check shows a dialog; for example, an empty name
				// together with a bad email reports only the missing login.
				if(name.getText().length() < 1) {
					ErrorDialog f = new ErrorDialog(Localizator.getString(RegisterActivity.this, "RegisterErrorNoLogin"));
					f.show(getFragmentManager(), "CommonDialog");
				}
				else if(passwd.getText().length() < 1) {
					ErrorDialog f = new ErrorDialog(Localizator.getString(RegisterActivity.this, "RegisterErrorNoPassword"));
					f.show(getFragmentManager(), "CommonDialog");
				}
				else
				if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
					ErrorDialog f = new ErrorDialog(Localizator.getString(RegisterActivity.this, "RegisterErrorNoEmail"));
					f.show(getFragmentManager(), "CommonDialog");
				}
				else
				if(!passwd.getText().toString().equals(repasswd.getText().toString())) {
					ErrorDialog f = new ErrorDialog(Localizator.getString(RegisterActivity.this, "RegisterErrorPasswordsNotMatching"));
					f.show(getFragmentManager(), "CommonDialog");
				}
				else
				{
					Credentials creds = new Credentials(name.getText().toString(), passwd.getText().toString());
					Status status = Services.instance().registerUser(email.getText().toString(), creds);

					// Only a good status closes the screen; every other status keeps the form open
					// and shows the mapped message.
					if(status.good()) {
						closeActivity(v, RESULT_OK);
					}
					else {
						ErrorDialog f = new ErrorDialog(getMessageFromStatus(status));
						f.show(getFragmentManager(), "CommonDialog");
					}
				}
			}

			// Compares the status code with each flag's swigValue in turn and returns the
			// localized string for the first match. A code that matches none is returned as its
			// decimal text; for example, 42 becomes "42".
			private String getMessageFromStatus(Status status) {
				int errcode = status.getCode();
				String statusMessage;
				if (status.getCode() == Status.Flag.USER_NAME_TAKEN.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "USER_NAME_TAKEN");
				}
				else if (status.getCode() == Status.Flag.INVALID_CREDENTIALS.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "INVALID_CREDENTIALS");
				}
				else if (status.getCode() == Status.Flag.INVALID_EMAIL_ADDRESS.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "INVALID_EMAIL_ADDRESS");
				}	
				else if(status.getCode() == Status.Flag.NETWORK_ERROR.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "NETWORK_ERROR");
				}
				else if(status.getCode() == Status.Flag.INTERNAL_ERROR.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "INTERNAL_ERROR");
				}
				else if(status.getCode() == Status.Flag.MISSING_PARAMETER.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "MISSING_PARAMETER");
				}
				else if(status.getCode() == Status.Flag.BAD_VERSION.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "BAD_VERSION");	
				}
				else if(status.getCode() == Status.Flag.EMAIL_TAKEN.swigValue()) {
					statusMessage = Localizator.getString(RegisterActivity.this, "EMAIL_TAKEN");
				}	
				else {
					statusMessage = String.valueOf(errcode);
				}
				return statusMessage;
			}

		});

	}

	private void closeActivity(View v, int resultCode) {
		// Hides the soft keyboard using the window token of the view that was clicked, before the
		// activity finishes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Sets the result with an empty Intent, so the caller receives only the result code.
		setResult(resultCode, new Intent());
		finish();
	}

	@Override
	public void onLeftClick(View view) {
		// The back button finishes the activity with RESULT_CANCELED.
		closeActivity(view, RESULT_CANCELED);
	}

	@Override
	public void onRightClick(View view) {
	}

}
