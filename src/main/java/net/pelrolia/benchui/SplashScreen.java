/*
 * Splash activity that shows a localized connecting message and a looping progress bar while the
 * application's init tasks run with this activity. startBench stops the loop and launches the
 * application's main activity for a result. Any result returned then closes the splash.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.pelrolia.benchui.initialization.InitializerApplication;
import net.pelrolia.customcomponents.CustomProgressbar;

public class SplashScreen extends Activity {

    protected CustomProgressbar mProgressBar;
    /**
     * Copied from onCreate so initialize can check it.
     */
    Bundle savedInstanceState = null;
    protected void initialize() {
        setContentView(R.layout.splash_screen);

        // A bundle containing "running" comes from onSaveInstanceState, so a recreated instance
        // finishes here.
        if (savedInstanceState!=null && savedInstanceState.containsKey("running"))
            finish();

        TextView t = (TextView) findViewById(R.id.textView1);

        t.setText(Localizator.getString(this, "ConnectingToServer"));

        mProgressBar = (CustomProgressbar) findViewById(R.id.customProgressbar1);

        mProgressBar.StartLoop();
        ((InitializerApplication) getApplication()).runInitTasks(this);
    }

    public void startBench() {
        mProgressBar.StopLoop();
        startActivityForResult(new Intent(this, ((InitializerApplication) getApplication()).getMainActivityClass()), 0);
    }

    public void QuitApp() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        initialize();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // prevent restore more than one instance
        outState.putBoolean("running",true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches call QuitApp, so the splash closes on any result, cancelled or not.
        if (resultCode == RESULT_CANCELED) {
            QuitApp();
        } else {
            QuitApp();
        }

    }
}
