package com.lorvarel.Snaggingapplication.Notification.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorvarel.Snaggingapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialRequestFragmentTest extends NotificationTestSupport {

    private static String status(int id) {
        return backend.find("snag_requests", "id", String.valueOf(id)).get("status").getAsString();
    }

    @Test
    public void listsRequestsThenApprovesOneAndRejectsAnother() {
        // Tab 2 is the request list for an inspector.
        MaterialRequestFragment requests = openTab(openNotifications("inspector@snag.example"), 2);
        waitFor(() -> requests.materialRequests.size() == 2);
        assertEquals("Wall putty, 2 bags", ((TextView) row(requests.mMaterialRequestList, 0).findViewById(R.id.mRequestDetails)).getText().toString());

        // Approving row 0 changes only request 1 on the backend; request 2 stays Pending.
        row(requests.mMaterialRequestList, 0).findViewById(R.id.mApprovebuttons).performClick();
        // Decided requests stay listed, so the size remains 2 while the status updates.
        waitFor(() -> requests.materialRequests.size() == 2 && "Approved".equals(requests.materialRequests.get(0).status));
        assertEquals("Approved", status(1));
        assertEquals("Pending", status(2));

        // Row 1 is request 2; rejecting it must leave the earlier approval untouched.
        row(requests.mMaterialRequestList, 1).findViewById(R.id.mRejectsbuttons).performClick();
        waitFor(() -> requests.materialRequests.size() == 2 && "Rejected".equals(requests.materialRequests.get(1).status));
        assertEquals("Rejected", status(2));
        assertEquals("Approved", status(1));
    }
}
