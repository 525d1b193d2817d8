package net.pelrolia.benchui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.pelrolia.AppStarter;

/**
 * The register form's checks, in their order, and the server's answers shown as messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity form;

	private void fill(String name, String password, String again, String email) {
		form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) form.findViewById(R.id.editName)).setText(name);
		((EditText) form.findViewById(R.id.editPassword)).setText(password);
		((EditText) form.findViewById(R.id.editRepassword)).setText(again);
		((EditText) form.findViewById(R.id.editEmail)).setText(email);
	}

	/** Presses Register; the error shown, or null when there is none. */
	private String register() {
		form.findViewById(R.id.btContactUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) form.getFragmentManager().findFragmentByTag("CommonDialog");
		return dialog == null ? null : shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString();
	}

	@Test
	public void firstFailingCheckIsShownAndTheFormStays() throws Exception {
		AppStarter.startMainActivity();
		String[][] cases = {
				{ "", "", "x", "bad", "Please give a user name." },
				{ "carl", "", "x", "bad", "Please give a password." },
				{ "carl", "pw", "x", "carl@example", "Please give a valid email address." },
				{ "carl", "pw", "px", "carl@example.com", "The passwords do not match." } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], register());
			assertFalse(form.isFinishing());
		}
	}

	@Test
	public void secondRegistrationOfANameShowsNameTaken() throws Exception {
		AppStarter.startMainActivity();
		fill("dora", "pw", "pw", "dora@example.com");
		assertEquals(null, register());
		assertTrue(form.isFinishing());

		fill("dora", "pw2", "pw2", "other@example.com");
		assertEquals("This user name is taken.", register());
		assertFalse(form.isFinishing());
	}
}
