package com.lorvarel.Snaggingapplication.PersonalInfo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Settings.fragment.SettingsFragmentTest;
import com.lorvarel.Snaggingapplication.Splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfromationFragmentTest extends BackendTestSupport {

    private MainActivity main;

    @Before
    public void openPersonalDetails() {
        main = SettingsFragmentTest.openSettings();
        main.findViewById(R.id.mPersonDetailsTXT).performClick();
        waitFor(() -> main.findViewById(R.id.editTextFirstName) != null);
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    private void submit(String first, String last, String email, String mobile) {
        field(R.id.editTextFirstName).setText(first);
        field(R.id.editTextLastName).setText(last);
        field(R.id.editTextEmailAddress).setText(email);
        field(R.id.editTextMobileNumber).setText(mobile);
        main.findViewById(R.id.textViewSubmit).performClick();
    }

    @Test
    public void savedProfileComesBackWithTheNextAccountFetch() {
        assertEquals("Asha", field(R.id.editTextFirstName).getText().toString());
        submit("Asha", "Menon", "asha.menon@snag.example", "9876501234");
        waitFor(() -> main.navController.getCurrentDestination().getId() == R.id.settingsFragment);
        assertEquals("The personal details are updated", ShadowToast.getTextOfLatestToast());
        JsonObject user = seedUser("asha.menon@snag.example");
        assertEquals("Menon", user.get("lastname").getAsString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        UserSession session = new UserSession(splash);
        assertEquals("Menon", session.sharedPreferences.getString(session.lastNameKey, ""));
        assertEquals("9876501234", session.getMobileNumber());
    }

    @Test
    public void emptyOrShortFieldsAreRefused() {
        submit("", "Rao", "inspector@snag.example", "9876543210");
        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast());
        submit("Asha", "Rao", "", "9876543210");
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        submit("Asha", "Rao", "inspector@snag.example", "98765");
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.persoanlDetailFragment, main.navController.getCurrentDestination().getId());
    }
}
