/*
 * Robolectric tests of the flat download's attachment work, seen through the room screen of unit
 * A-101. The download helper opens that screen, marks the active network as validated, taps the
 * menu's download item and waits until the downloading text hides, then drains queued tasks. The
 * first test reads the stored offline image with id 1 and checks its path, comment and bytes
 * against the backend's record, along with the shown percentage and the worker's syncPending flag.
 * The second removes the record's comments before downloading and expects the status to read
 * Failed.
 */
package com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;
import android.view.View;

import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.OfflineTestSupport;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;
import com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom.SnagRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.snag.core.data.local.attachment.OfflineImage;

@RunWith(RobolectricTestRunner.class)
public class AttachmentDownloadingWorkerTest extends OfflineTestSupport {

    /** Opens unit A-101's rooms and taps "Download flat"; returns once the attachment work has ended. */
    private SnagRoomFragment downloadUnitOne() {
        MainActivity main = openMain("inspector@snag.example");
        main.navController.navigate(R.id.snagRoomFragment, LevelScreens.unitOneArgs());
        shadowOf(getMainLooper()).idle();
        SnagRoomFragment rooms = (SnagRoomFragment) currentFragment(main);
        // Waits until the room list holds its two rows, so the rooms are bound before the network
        // is set and the menu item is tapped.
        waitFor(() -> rooms.mSnagRoomList.getChildCount() == 2);
        // the device's network is on and has internet (validated), as WorkManager's CONNECTED requires
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The validated capabilities are attached to the currently active network, the one the
        // connectivity checks query.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), validated);
        shadowOf(main).clickMenuItem(R.id.mDownloadFlat);
        // The downloading text shows at once on the tap, before any work has run.
        assertEquals(View.VISIBLE, rooms.mTextDownloadingImages.getVisibility());
        // the work starts 2 s after it is queued, on WorkManager's own threads
        waitInTime(() -> rooms.mTextDownloadingImages.getVisibility() == View.GONE);
        drainTasks();
        return rooms;
    }

    @Test
    public void downloadFlatStoresTheUnitsAnswerPhotosWithTheirFiles() {
        SnagRoomFragment rooms = downloadUnitOne();
        OfflineImage image = dao().getOfflineImage(1);
        assertEquals("attachments/1/paint.png", image.documentPath);
        assertEquals("Near the window", image.comments);
        String content = backend.find("attachments", "id", "1").get("content").getAsString();
        // The stored bytes must equal the backend's base64 content once decoded, so the image is
        // kept as raw bytes rather than as the encoded text.
        assertArrayEquals(Base64.decode(content, Base64.DEFAULT), image.imageBytes);
        assertEquals("100 %", rooms.workStatusText.getText().toString());
        // The static syncPending flag must be cleared once the work has ended.
        assertFalse(AttachmentDownloadingWorker.syncPending);
    }

    @Test
    public void aPhotoTheServerSendsWithoutItsCommentEndsTheWorkAsFailed() {
        // The comments field is removed from the backend record before the download, so the
        // server's answer for this photo lacks it.
        backend.find("attachments", "id", "1").remove("comments");
        SnagRoomFragment rooms = downloadUnitOne();
        assertEquals("Failed", rooms.workStatusText.getText().toString());
    }
}
