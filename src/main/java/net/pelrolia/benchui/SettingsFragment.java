/*
 * Settings page that labels its widgets with localized text and saves every choice at once to the
 * "prefs" shared preferences file with commit. onCreateView inflates the layout and runs the setup
 * methods, which attach listeners that write back to those preferences. The choices are the custom
 * onscreen resolution switch with its width and height fields, and the forced display brightness
 * switch with five percentage buttons. The buttons act as a single choice, and each pick also
 * records the system's current brightness. Clearing results goes through a confirmation dialog
 * whose answer comes back to onDialogClicked, which deletes the files and refreshes the results
 * page.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;

import net.pelrolia.benchui.dialogs.ClearResultDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.customcomponents.FlipSwitch;
import net.pelrolia.customcomponents.NavigationBar;

/**
 * Acts as the listener for its own switches, editor actions and the clear-results dialog, so one
 * instance handles callbacks from several widgets and dispatches on view id.
 */
public class SettingsFragment extends Fragment implements BackButtonHandler, FlipSwitch.OnStateChangeListener, TextView.OnEditorActionListener, MainActivityBase.PageVisibleHandler, CommonDialog.OnDialogHandler
{

    protected View mViewMain = null;
    /**
     * Kept as fields because onEditorAction checks whether the width field has focus before moving
     * focus on to the height field.
     */
    protected EditText onscrWidth, onscrHeight;

    /**
     * The "on" text of each of these buttons is a percentage such as "50%". It is both the value
     * stored under forceBrightnessPercent and the number parsed into a brightness level.
     */
    protected ToggleButton mBtBrightness0;
    protected ToggleButton mBtBrightness25;
    protected ToggleButton mBtBrightness50;
    protected ToggleButton mBtBrightness75;
    protected ToggleButton mBtBrightness100;

    @Override
    public boolean onDialogClicked(DialogFragment sender, boolean result) {
        // A false result means the user declined; nothing is deleted, and the method still returns
        // true.
        if (result) {
            File resultFolder = new File(TestInterface.getResultsPath(getActivity().getApplicationContext()));

            if (resultFolder.isDirectory()) {
                // Only the direct entries of the results folder are removed, and the return value
                // of delete is ignored.
                for(File f:resultFolder.listFiles()) {
                    Log.e("gfxbench", "deleting "+f.getName());
                    f.delete();
                }
            }

            // Results are reloaded after deletion so the refresh below shows the emptied list.
            TestInterface.refreshResults(getActivity());

            // The page at adapter position 1 is refreshed only if it is a ResultsFragment; any
            // other fragment there is left alone.
            Fragment page = ((MainActivityBase)getActivity()).getCurrentMenuAdapterInstance().getRegisteredFragment(1);
            if (page instanceof ResultsFragment) {
                ((ResultsFragment)page).refreshData(true);
            }
        }
        return true;
    }

    /**
     * Visibility changes need no action on this page.
     */
    @Override
    public void onPageVisibilityChanged(boolean visibility) {

    }

    /**
     * Called for each brightness pick. It saves the chosen percentage, takes a snapshot of the
     * system brightness mode and level as the "original" values, then saves the forced level with
     * brightness_mode 1.
     */
    private void updateBrightness(ToggleButton selectedButton)
    {
        getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("forceBrightnessPercent", selectedButton.getTextOn().toString()).commit();

        // If the mode lookup throws, the brightness level is never read, and both keep these zero
        // defaults.
        int orig_brightness = 0;
        int orig_brightness_mode = 0;
        try {
            orig_brightness_mode = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            orig_brightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // the stored original brightness is raised by one unless it is already 254 or more
        if ((orig_brightness < 254) && (orig_brightness >= 0)) {
            orig_brightness++;
        }

        getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("original_brightness_mode", orig_brightness_mode).putInt("original_brightness", orig_brightness).commit();

        // The "on" text must be digits plus '%', or parseInt throws here.
        String percentText = selectedButton.getTextOn().toString().replaceAll("%", "");
        // Scales the percentage to 0 to 255 and truncates: "75%" gives 0.75 × 255 = 191.25, stored
        // as 191; "100%" gives 255 and "0%" gives 0.
        int newBrightness = (int) ((Integer.parseInt(percentText) / 100.0) * 255.0);
        getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("brightness_mode", 1).putInt("brightness", newBrightness).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewMain = inflater.inflate(R.layout.settings, container, false);

        if (mViewMain != null) {

            // The setup methods all read from mViewMain, so it must be assigned before they run.
            setLogin();
            setClearCache();
            setFollowUs();
            setLicense();


            // Sets up brightness before resolution; the labels set below live in the corporate
            // options layout filled by this step.
            setCorporateFeatures();

            LinearLayout ll = (LinearLayout) mViewMain.findViewById(R.id.layout_corporate_options);
            TextView textViewShowFPSCounter = (TextView) ll.findViewById(R.id.textViewShowFPSCounter);
            // Hidden together with the FPS switch that setupResolution also hides.
            textViewShowFPSCounter.setVisibility(View.GONE);
            textViewShowFPSCounter.setText(Localizator.getString(this.getActivity(), "ShowFPSCounter"));


            TextView textViewForceDisplayBrightness = (TextView) ll.findViewById(R.id.textViewForceDisplayBrightness);
            textViewForceDisplayBrightness.setText(Localizator.getString(this.getActivity(), "ForceDisplayBrightness"));

            TextView textViewCorporateCommercialTitle = (TextView) ll.findViewById(R.id.textViewCorporateCommercialTitle);
            textViewCorporateCommercialTitle.setText(Localizator.getString(this.getActivity(), "CorporateCommercialTitle"));

            TextView textViewCorporateCommercial = (TextView) ll.findViewById(R.id.textViewCorporateCommercial);
            textViewCorporateCommercial.setText(Localizator.getString(this.getActivity(), "CorporateCommercial"));
        }

        NavigationBar header = (NavigationBar) mViewMain.findViewById(R.id.pageHeader);
        if (header != null) {
            header.setTitleText(Localizator.getString(this.getActivity(), "TabSettings"));
        }
        return mViewMain;
    }

    protected void enableDisableAllView(View view, boolean newState)
    {
        view.setEnabled(newState);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableAllView(group.getChildAt(idx), newState);
            }
        }
    }

    /**
     * Fills the section labels, then wires the brightness controls and the resolution controls.
     */
    protected void setCorporateFeatures() {

        TextView corporateFeatures = (TextView) mViewMain.findViewById(R.id.textViewCorporateFeatures);
        corporateFeatures.setText(Localizator.getString(getActivity(), "CorporateFeatures"));
        TextView textViewSetOnscrResolution = (TextView) mViewMain.findViewById(R.id.textViewSetOnscrResolution);
        textViewSetOnscrResolution.setText(Localizator.getString(getActivity(), "SetOnscrResolution"));
        setupBrightness();
        setupResolution();
    }

    /**
     * Restores the onscreen switch and the width and height fields from preferences, then attaches
     * listeners that save edits.
     */
    protected void setupResolution()
    {
        FlipSwitch onscrSwitch = (FlipSwitch) mViewMain.findViewById(R.id.optionsOnscreen);
        FlipSwitch fpsSwitch = (FlipSwitch) mViewMain.findViewById(R.id.optionsShowFPS);
        fpsSwitch.setVisibility(View.GONE);
        TextView tvWidth = (TextView) mViewMain.findViewById(R.id.tvWidth);
        TextView tvHeight = (TextView) mViewMain.findViewById(R.id.tvHeight);

        tvWidth.setText(Localizator.getString(getActivity(), "Width"));
        tvHeight.setText(Localizator.getString(getActivity(), "Height"));

        onscrWidth = (EditText) mViewMain.findViewById(R.id.optionsOnscreenWidth);
        onscrHeight = (EditText) mViewMain.findViewById(R.id.optionsOnscreenHeight);

        onscrWidth.setHint(Localizator.getString(getActivity(), "Width"));
        onscrHeight.setHint(Localizator.getString(getActivity(), "Height"));

        SharedPreferences prefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The saved state is applied before this fragment becomes the listener, so restoring it
        // cannot reach onStateChanged. Because of that, the enabled state of the width and height
        // fields is not synced here; only a later switch change calls setEnabled.
        onscrSwitch.changeState(prefs.getBoolean("customOnscreen", false));
        onscrWidth.setText(getValueTextFromPreferences(prefs, "customOnscreenWidth"));
        onscrHeight.setText(getValueTextFromPreferences(prefs, "customOnscreenHeight"));
        onscrSwitch.setOnStateChangeListener(this);
        fpsSwitch.setOnStateChangeListener(this);

        // Saves a field when it loses focus.
        View.OnFocusChangeListener saveNewResolutions = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Empty or non-numeric text leaves -1, which getValueTextFromPreferences later
                    // shows as an empty field. For example, "1920" is stored as 1920, while "" is
                    // stored as -1 and shown as "".
                    int value = -1;
                    try
                    {
                        value = Integer.parseInt(((EditText)v).getText().toString());
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    if (v.getId() == R.id.optionsOnscreenWidth) {
                        getActivity().getSharedPreferences("prefs",
                                Context.MODE_PRIVATE).edit().
                                putInt("customOnscreenWidth", value).commit();
                    } else if (v.getId() == R.id.optionsOnscreenHeight) {
                        getActivity().getSharedPreferences("prefs",
                                Context.MODE_PRIVATE).edit().
                                putInt("customOnscreenHeight", value).commit();

                    }
                } else {
                    // On focus gain only the height field changes: it gets the Done action so its
                    // keyboard can be closed through onEditorAction.
                    if (v.getId() == R.id.optionsOnscreenWidth) {
                    }
                    else if (v.getId() == R.id.optionsOnscreenHeight) {
                        ((EditText) v).setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                }
            }
        };

        onscrWidth.setOnFocusChangeListener(saveNewResolutions);
        onscrHeight.setOnFocusChangeListener(saveNewResolutions);

        onscrWidth.setOnEditorActionListener(this);
        onscrHeight.setOnEditorActionListener(this);
    }

    /**
     * -1 marks "not set" and becomes empty text, so a stored value of -1 reads the same as a
     * missing key.
     */
    protected String getValueTextFromPreferences(SharedPreferences prefs, String key)
    {
        int v = prefs.getInt(key, -1);
        return (v == -1) ? "" : Integer.toString(v);
    }

    /**
     * Binds the five percentage buttons to one shared listener that keeps a single one selected.
     * It then wires the force-brightness switch and applies its saved state.
     */
    protected void setupBrightness()
    {
        FlipSwitch forceDisplayBrightnessSwitch = (FlipSwitch) mViewMain.findViewById(R.id.optionsForceDisplayBrightness);
        mBtBrightness0 = (ToggleButton) mViewMain.findViewById(R.id.btBrightness0);
        mBtBrightness25 = (ToggleButton) mViewMain.findViewById(R.id.btBrightness25);
        mBtBrightness50 = (ToggleButton) mViewMain.findViewById(R.id.btBrightness50);
        mBtBrightness75 = (ToggleButton) mViewMain.findViewById(R.id.btBrightness75);
        mBtBrightness100 = (ToggleButton) mViewMain.findViewById(R.id.btBrightness100);

        onClickBrightnessButtons onClickBrightnessButtonsListener = new onClickBrightnessButtons();

        mBtBrightness0.setOnClickListener(onClickBrightnessButtonsListener);
        mBtBrightness25.setOnClickListener(onClickBrightnessButtonsListener);
        mBtBrightness50.setOnClickListener(onClickBrightnessButtonsListener);
        mBtBrightness75.setOnClickListener(onClickBrightnessButtonsListener);
        mBtBrightness100.setOnClickListener(onClickBrightnessButtonsListener);

        forceDisplayBrightnessSwitch.setOnStateChangeListener(this);
        forceDisplayBrightnessSwitch.setOnStateChangeListener(
                new FlipSwitch.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(View view, boolean state) {
                        getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("forceBrightness", state).commit();
                        updateBrightnessButton(state);
                    }
                });
        // Applied after the listeners are attached, so the saved state goes through the same path
        // as a user toggle.
        forceDisplayBrightnessSwitch.changeState(getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("forceBrightness", false));
    }

    /**
     * Enables or disables all five buttons, and unchecks them all when disabling. It then lets
     * setBrightnessButton re-check the saved choice when forcing is on.
     */
    protected void updateBrightnessButton(boolean state)
    {
        mBtBrightness0.setEnabled(state);
        mBtBrightness25.setEnabled(state);
        mBtBrightness50.setEnabled(state);
        mBtBrightness75.setEnabled(state);
        mBtBrightness100.setEnabled(state);
        if(!state) {
            mBtBrightness0.setChecked(state);
            mBtBrightness25.setChecked(state);
            mBtBrightness50.setChecked(state);
            mBtBrightness75.setChecked(state);
            mBtBrightness100.setChecked(state);
        }

        // call to set the buttons
        setBrightnessButton();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Checks only when forceBrightness is true. It compares the saved percentage, default "50%",
     * against each button's "on" text in order 0 to 100; the first match is checked and
     * updateBrightness runs again, taking a fresh system brightness snapshot. With no match, no
     * button is checked.
     */
    private void setBrightnessButton()
    {
        SharedPreferences prefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Boolean forceBrightness = prefs.getBoolean("forceBrightness", false);

        if (forceBrightness) {
            String forceBrightnessPercent = prefs.getString("forceBrightnessPercent", "50%");

            if(mBtBrightness0.getTextOn().equals(forceBrightnessPercent)) {
                mBtBrightness0.setChecked(true);
                updateBrightness(mBtBrightness0);
            } else if (mBtBrightness25.getTextOn().equals(forceBrightnessPercent)) {
                mBtBrightness25.setChecked(true);
                updateBrightness(mBtBrightness25);
            } else if (mBtBrightness50.getTextOn().equals(forceBrightnessPercent)) {
                mBtBrightness50.setChecked(true);
                updateBrightness(mBtBrightness50);
            } else if (mBtBrightness75.getTextOn().equals(forceBrightnessPercent)) {
                mBtBrightness75.setChecked(true);
                updateBrightness(mBtBrightness75);
            } else if (mBtBrightness100.getTextOn().equals(forceBrightnessPercent)) {
                mBtBrightness100.setChecked(true);
                updateBrightness(mBtBrightness100);
            }
        }
    }

    protected void setClearCache() {
        // Each click shows the confirmation dialog with this fragment as handler; the answer
        // arrives in onDialogClicked.
        Button btClearCache = (Button) mViewMain.findViewById(R.id.optionsClearCache);
        btClearCache.setText(Localizator.getString(getActivity(), "ClearResultHistory"));
        if (btClearCache != null) {
            btClearCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask first
                    CommonDialog dialog = new ClearResultDialog();
                    dialog.setOnDialogHandler(SettingsFragment.this);
                    dialog.show(getFragmentManager(), "ClearResultFragment");
                }
            });
        }
    }

    protected void setFollowUs()
    {
        Button btFollowUs = (Button) mViewMain.findViewById(R.id.optionsFollowUs);
        btFollowUs.setText(Localizator.getString(getActivity(), "FollowUs"));

        if (btFollowUs != null) {
            btFollowUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FollowUsActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 with RESULT_OK re-runs setLogin, which re-applies the login labels and
        // focus listeners.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            setLogin();
        }
    }

    protected void setLicense() {
        Button btReadLicense = (Button) mViewMain.findViewById(R.id.optionsReadLicense);
        btReadLicense.setText(Localizator.getString(getActivity(), "ReadLicense"));
    }


    /**
     * Sets the localized login texts. For the username and password fields, an empty, enabled
     * field loses its hint while focused and gets it back on focus loss; a field with text keeps
     * its current hint.
     */
    protected void setLogin() {
        EditText tvUserName = (EditText) mViewMain.findViewById(R.id.txtUsername);
        tvUserName.setHint(Localizator.getString(getActivity(), "Username"));
        EditText tvUserPassword = (EditText) mViewMain.findViewById(R.id.txtPassword);
        tvUserPassword.setHint(Localizator.getString(getActivity(), "Password"));
        TextView tvStatusMessage = (TextView) mViewMain.findViewById(R.id.tvStatusMessage);
        tvStatusMessage.setText(Localizator.getString(getActivity(), "Login"));
        TextView tvWhatIsThis = (TextView) mViewMain.findViewById(R.id.tvWhatIsThis);
        tvWhatIsThis.setText(Localizator.getString(getActivity(), "NotRegisteredSectionTitle"));
        TextView tvWhatIsThisContent = (TextView) mViewMain.findViewById(R.id.tvWhatIsThisContent);
        tvWhatIsThisContent.setText(Localizator.getString(getActivity(), "NotRegisteredSectionBody"));

        tvUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.isEnabled()) {
                    if (((EditText) v).getText().length() < 1 && hasFocus == false)
                        ((EditText) v).setHint(Localizator.getString(getActivity(), "Username"));
                    if (((EditText) v).getText().length() < 1 && hasFocus == true)
                        ((EditText) v).setHint("");
                }
            }
        });

        tvUserPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.isEnabled()) {
                    if (((EditText) v).getText().length() < 1 && hasFocus == false)
                        ((EditText) v).setHint(Localizator.getString(getActivity(), "Password"));
                    if (((EditText) v).getText().length() < 1 && hasFocus == true)
                        ((EditText) v).setHint("");
                }
            }
        });
    }

    @Override
    public boolean BackPressed() {
        // Always returns false; this page has no back handling of its own.
        return false;
    }

    /**
     * A null view falls back to getView(). Only the onscreen target has an effect, so the
     * brightness id passed from onStateChanged changes nothing here.
     */
    protected void setEnabled(View v, int targetViewID, boolean state)
    {
        View view = v;

        if (view == null) {
            view = getView();
        }

        if (targetViewID == R.id.optionsOnscreen) {
            view.findViewById(R.id.optionsOnscreenWidth).setEnabled(state);
            view.findViewById(R.id.optionsOnscreenHeight).setEnabled(state);
        }
    }

    @Override
    public void onStateChanged(View view, boolean state)
    {
        // Dispatches on switch id. Onscreen toggles the size fields and stores customOnscreen, FPS
        // stores showFPS, and brightness stores forceBrightness.
        if (view.getId() == R.id.optionsOnscreen) {
            setEnabled(null, R.id.optionsOnscreen, state);
            getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("customOnscreen", state).commit();
        }
        else if (view.getId() == R.id.optionsShowFPS) {
            getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("showFPS", state).commit();
        }
        else if(view.getId() == R.id.optionsForceDisplayBrightness) {
            setEnabled(null, R.id.optionsForceDisplayBrightness, state);
            getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("forceBrightness", state).commit();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Next from the width field moves focus to height. Done hides the soft keyboard. Returning
        // true consumes every action, including unhandled ones.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (onscrWidth.isFocused()) {
               onscrHeight.requestFocus();
            }
        }
        else if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Makes the five buttons behave as a single choice. Each click visits all five, checks only
     * the clicked one and unchecks the rest. Clicking an already checked button re-checks it, so
     * it stays selected and updateBrightness runs again.
     */
    protected class onClickBrightnessButtons implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            setNewState(mBtBrightness0, v);
            setNewState(mBtBrightness25, v);
            setNewState(mBtBrightness50, v);
            setNewState(mBtBrightness75, v);
            setNewState(mBtBrightness100, v);
        }

        private void setNewState(ToggleButton button, View selectedButton)
        {
            if(button == selectedButton) {
                button.setChecked(true);
                updateBrightness(button);
            } else {
                button.setChecked(false);
            }
        }
    }
}
