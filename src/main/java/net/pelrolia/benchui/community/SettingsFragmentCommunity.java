/*
 * Extends the base settings screen. After the base view is built, it disables the corporate
 * options block except its two commercial text views. It points the license button at the
 * activity's license screen. It sets up the login area in the logged-in or logged-out state,
 * depending on whether Services holds a stored user name.
 */
package net.pelrolia.benchui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelrolia.benchui.SettingsFragment;
import net.pelrolia.netman.swig.Services;

public class SettingsFragmentCommunity extends SettingsFragment {
	public static SettingsFragmentCommunity createInstance() { return new SettingsFragmentCommunity(); }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base call fills mViewMain. When it stays null, the same null is returned and nothing
		// else runs.
		super.onCreateView(inflater, container, savedInstanceState);
		if (mViewMain != null)
		{
			LinearLayout ll = (LinearLayout)mViewMain.findViewById(R.id.layout_corporate_options);
			TextView textViewCorporateCommercialTitle = (TextView)ll.findViewById(R.id.textViewCorporateCommercialTitle);
			TextView textViewCorporateCommercial = (TextView)ll.findViewById(R.id.textViewCorporateCommercial);

			// Disable first, then re-enable the two texts; in the other order the two texts would
			// end up disabled.
			enableDisableAllView(ll, false);

			textViewCorporateCommercialTitle.setEnabled(true);
			textViewCorporateCommercial.setEnabled(true);
		}
		
		return mViewMain;
	}

	@Override
	protected void setLicense() {
		super.setLicense();
		// Expects mViewMain to be built already.
		Button btReadLicense = (Button)mViewMain.findViewById(R.id.optionsReadLicense);
		if (btReadLicense != null) {
			btReadLicense.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivityCommunity)getActivity()).showLicense(v);
				}
			});
		}
	}
	
	@Override
	protected void setLogin() {
		super.setLogin();
		Button btLogin = (Button)mViewMain.findViewById(R.id.optionsLogin);
		Button btRegister = (Button)mViewMain.findViewById(R.id.optionsRegister);
		EditText tvUserName = (EditText)mViewMain.findViewById(R.id.txtUsername);
		EditText tvUserPassword = (EditText)mViewMain.findViewById(R.id.txtPassword);
		TextView tvWelcomeBack = (TextView)mViewMain.findViewById(R.id.tvWelcomeBack);
		TextView tvUsername = (TextView)mViewMain.findViewById(R.id.tvUsername);
		// If any of these four views is missing, the login area is left as the base class set it.
		if (btLogin != null && btRegister != null && tvUserName != null && tvUserPassword != null) {
			
			LoginButtonState lstate = new LoginButtonState(this, tvUserName, tvUserPassword, btLogin, btRegister, tvWelcomeBack, tvUsername);
			
			String storeUserName = Services.instance().getStoredUserName();
			// An empty stored name counts as logged out.
			if (storeUserName != null && storeUserName.length() > 0) {
				lstate.setupLoggedIn(btLogin, btRegister, storeUserName);
			} else {
				lstate.setupLoggedOut(btLogin, btRegister);
			}
		}
	}

}
