/*
 * Tests the delivery-schedules screen on top of BackendTestSupport's sign-in, screen-opening and
 * polling helpers. openSchedules opens the main screen at the delivery destination and returns
 * once two rows are laid out. The tests check the first row's flat, stage label, stage colour and
 * count, that the filter icon starts the filter activity for a result, that tapping a row opens
 * that flat's rooms under its tower and level, and that a refused API key shows the server's
 * message.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.lorvarel.Snaggingapplication.BackendTestSupport;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.Notification.fragment.NotificationTestSupport;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.Utils.FilterDeliverySchedulesActivity;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.snag.core.data.UserSession;

@RunWith(RobolectricTestRunner.class)
public class DeliveryFragmentTest extends BackendTestSupport {

    /** The schedules screen as its link opens it, once its list has loaded. */
    public static DeliveryFragment openSchedules() throws Exception {
        MainActivity main = openMainAt(R.id.deliveryFragment);
        DeliveryFragment fragment = (DeliveryFragment) currentFragment(main);
        // Callers read children directly, so returning before both rows are laid out would let
        // getChildAt return null.
        waitFor(() -> fragment.recyclrVwDeliverySchedules.getChildCount() == 2);
        return fragment;
    }

    @Test
    public void listsSchedulesWithStageColoursAndOpensTheFilter() throws Exception {
        signInAs("inspector@snag.example");
        DeliveryFragment fragment = openSchedules();
        View first = fragment.recyclrVwDeliverySchedules.getChildAt(0);
        assertEquals("A-101", ((TextView) first.findViewById(R.id.tvFlatName)).getText().toString());
        TextView stage = first.findViewById(R.id.tvStage);
        assertEquals("Handover", stage.getText().toString());
        // The cast fails unless the stage label's background is a plain ColorDrawable, and the
        // colour is compared as an opaque ARGB int.
        assertEquals(0xFF43A047, ((ColorDrawable) stage.getBackground()).getColor());
        assertEquals("2", ((TextView) first.findViewById(R.id.tvCount)).getText().toString());

        fragment.ivFilters.performClick();
        // getNextStartedActivityForResult only records starts made for a result, so a plain
        // startActivity would leave it null and fail the test here.
        Intent filter = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(FilterDeliverySchedulesActivity.class.getName(), filter.getComponent().getClassName());
    }

    @Test
    public void aRowOpensItsFlatsRoomsUnderItsTowerAndLevel() {
        // the dashboard keeps the projects the rows are looked up in
        MainActivity main = NotificationTestSupport.openDashboard("inspector@snag.example");
        main.navController.navigate(R.id.deliveryFragment);
        waitFor(() -> currentFragment(main) instanceof DeliveryFragment);
        DeliveryFragment fragment = (DeliveryFragment) currentFragment(main);
        waitFor(() -> fragment.recyclrVwDeliverySchedules.getChildCount() == 2);
        // Tapping the first row must switch to the room screen, found by polling because
        // navigation happens after the tap.
        fragment.recyclrVwDeliverySchedules.getChildAt(0).performClick();
        waitFor(() -> currentFragment(main) instanceof SnagRoomFragment);
        // The header joins tower and level with ">" and no spaces.
        assertEquals("Tower A>Level 1", ((SnagRoomFragment) currentFragment(main)).mProjectTowerWithFlatTXT.getText().toString());
    }

    @Test
    public void refusedKeyShowsTheServerError() throws Exception {
        // An unknown API key makes the backend refuse the schedules request.
        new UserSession(RuntimeEnvironment.getApplication()).setSpreeApiKey("not-a-key");
        openMainAt(R.id.deliveryFragment);
        // Polls because the toast appears only after the refused response arrives.
        waitFor(() -> "You are not signed in.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
