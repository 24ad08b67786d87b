/*
 * Binds the room screen's lists, texts and two clickable views to SnagRoomFragment. The
 * add-checklist button passes the flat, project and current stage ids to the add-checklist screen.
 * The downloading-images text sets a shared sync flag and queries stored checklist rows for the
 * project, level and flat. It then shows a dialog that cannot be cancelled and stores the dialog's
 * text views on the fragment. If no rows exist it starts an image download for every room type,
 * otherwise an image sync for the flat. unbind clears the stored fields and both listeners.
 */
package com.lorvarel.Snaggingapplication.Snag.fragement.snagRoom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.snag.core.data.download.ImageDownloadTask;
import app.snag.core.data.local.entity.DatasetSyncParams;
import app.snag.core.data.sync.ImageSyncTask;

import androidx.sqlite.db.SimpleSQLiteQuery;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.RoomType;
import com.lorvarel.Snaggingapplication.OfflineServices.AttachmentServices.AttachmentDownloadingWorker;
import com.lorvarel.Snaggingapplication.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SnagRoomFragment_ViewBinding implements Unbinder {
    public SnagRoomFragment target;

    public View viewAddChecklist;

    public View viewDownloadingImages;

    /**
     * Every required lookup throws when its id is missing or has another view class, which also
     * covers the three lookups whose result is not kept.
     */
    public SnagRoomFragment_ViewBinding(final SnagRoomFragment target, View source) {
        this.target = target;

        View view;
        target.mSnagFlatList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mSnagFlatList, "field 'mSnagFlatList'", RecyclerView.class);
        target.mSnagRoomList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mSnagRoomList, "field 'mSnagRoomList'", RecyclerView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.mAddChecklistBTN, "field 'mAddChecklistBTN' and method 'openAddCecklistLYT'");
        target.mAddChecklistBTN = butterknife.internal.Utils.castView(view, R.id.mAddChecklistBTN, "field 'mAddChecklistBTN'", FloatingActionButton.class);
        viewAddChecklist = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The ids are read at click time, so the values the fragment holds when the button
                // is tapped are the ones sent; a null id is stored as null.
                Bundle bundle = new Bundle();
                bundle.putString("flat_id", target.selectedUnitId);
                bundle.putString("project_id", target.projectId);
                bundle.putString("current_stage_id", target.currentStageId);
                // Navigate only while the room screen is the current destination
                if (target.navController.getCurrentDestination() != null && target.navController.getCurrentDestination().getId() == R.id.snagRoomFragment) {
                    // Navigation throws for an action that is not defined on the current
                    // destination. The check above means a second tap, after the screen has
                    // already changed, is ignored rather than failing.
                    target.navController.navigate(R.id.action_snagRoomFragment_to_addChecklistFragment, bundle, null);
                }
            }
        });
        target.mProjectNameTXT = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mProjectName, "field 'mProjectNameTXT'", TextView.class);
        target.mProjectTowerWithFlatTXT = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFlat, "field 'mProjectTowerWithFlatTXT'", TextView.class);
        target.mProjectTowerWithFloorTXT = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithFloor, "field 'mProjectTowerWithFloorTXT'", TextView.class);
        // These three results are discarded; the calls only confirm that each view exists with the
        // given class.
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mProjectTowerWithRoomTXT, "field 'mProjectTowerWithRoomTXT'", TextView.class);
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.snagFlatContraintLayout, "field 'snagFlatContraintLayout'", ConstraintLayout.class);
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noDataError, "field 'noDataError'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.mTextDownloadingImages, "field 'mTextDownloadingImages' and method 'syncData'");
        target.mTextDownloadingImages = butterknife.internal.Utils.castView(view, R.id.mTextDownloadingImages, "field 'mTextDownloadingImages'", TextView.class);
        viewDownloadingImages = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The static flag on the worker is set before any other step, and nothing in this
                // handler sets it back to false.
                AttachmentDownloadingWorker.syncInProgress = true;
                // Each id is trimmed and parsed to a long before it is joined in, so only digits
                // reach the SQL text; for example " 12 " becomes 12. A blank or non-numeric id
                // throws here, before the dialog exists.
                SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT * from snagchecklist where ProjectId=" + Long.parseLong(target.projectId.trim())
                        + " and levelId=" + Long.parseLong(target.levelId.trim())
                        + " and mappingId=" + Long.parseLong(target.selectedUnitId.trim()));
                List<DatasetSyncParams> list = target.snagRepository.rawQuery(query);
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(target.getContext(), 0);
                LayoutInflater inflater = target.getLayoutInflater();
                // If getLayoutInflater returns null, the fragment's onGetLayoutInflater is used to
                // inflate the dialog layout.
                View dialogView = (inflater == null ? target.onGetLayoutInflater(null) : inflater).inflate(R.layout.syncing_data_flat, null);
                // The text views and the layout are stored on the fragment, and both tasks below
                // receive the fragment, so progress can be written into these views while the task
                // runs.
                target.flatLevelDownloadingLayout = (LinearLayout) dialogView.findViewById(R.id.flatLevelDownloadingLayout);
                target.imageProgressCountText = (TextView) dialogView.findViewById(R.id.mImageProgressCount);
                target.downloadingCountText = (TextView) dialogView.findViewById(R.id.mProgressDownloadingCount);
                target.syncingCountText = (TextView) dialogView.findViewById(R.id.mProgressSyncingCount);
                target.attachmentDownloadingText = (TextView) dialogView.findViewById(R.id.mAttachMentDownloading);
                // Use the inflated layout as the dialog content
                dialogBuilder.setView(dialogView);
                (target.syncDialog = dialogBuilder.create()).setCancelable(false);
                // Back and outside touches both leave the dialog open, so it stays until other
                // code dismisses it.
                target.syncDialog.setCanceledOnTouchOutside(false);
                // The dialog is shown only while the host activity is neither finishing nor
                // destroyed. Otherwise it stays hidden, but the task below still starts.
                if (target.hostActivity != null && !target.hostActivity.isFinishing() && !target.hostActivity.isDestroyed()) {
                    if (target.syncDialog != null && !target.syncDialog.isShowing()) {
                        target.syncDialog.show();
                    }
                }
                if (list.isEmpty()) {
                    // Nothing stored offline yet: download the attachments of every room
                    target.flatLevelDownloadingLayout.setVisibility(View.VISIBLE);
                    target.attachmentDownloadingText.setText(target.hostActivity.getResources().getString(R.string.downloade_images));
                    // One params object is built per room type; with three room types, three
                    // objects are appended. downloadParams is appended to, not recreated, here, so
                    // a second click adds a further set to the earlier entries.
                    for (RoomType type : target.roomTypes) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("projectId", target.projectId);
                            object.put("entityId", target.entityId);
                            object.put("levelId", target.levelId);
                            object.put("unitId", target.selectedUnitId);
                            object.put("roomId", type.getId());
                            target.downloadParams.put(object);
                        } catch (JSONException e) {
                            // A room whose object fails to build is only logged, and the remaining
                            // rooms are still added.
                            e.printStackTrace();
                        }
                    }
                    (target.imageDownloadTask = new ImageDownloadTask(target.hostActivity, target.downloadParams, target)).execute();
                } else {
                    // Here the ids go through Integer.parseInt without trim, unlike the query
                    // above. Surrounding spaces or a value above Integer.MAX_VALUE throws. The
                    // flat is the one opened, as in the query.
                    target.flatLevelDownloadingLayout.setVisibility(View.GONE);
                    target.attachmentDownloadingText.setText(target.hostActivity.getResources().getString(R.string.sync_image));
                    (target.imageSyncTask = new ImageSyncTask(target.hostActivity, Integer.parseInt(target.projectId),
                            Integer.parseInt(target.levelId), Integer.parseInt(target.selectedUnitId), target)).execute();
                }
            }
        });
    }

    /**
     * Only the seven stored view fields are nulled; the dialog, its text views and the task fields
     * set by the click handler are left as they are.
     */
    @Override
    public void unbind() {
        SnagRoomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSnagFlatList = null;
        target.mSnagRoomList = null;
        target.mAddChecklistBTN = null;
        target.mProjectNameTXT = null;
        target.mProjectTowerWithFlatTXT = null;
        target.mProjectTowerWithFloorTXT = null;
        target.mTextDownloadingImages = null;

        // Both listeners are removed through the kept references, because the matching fragment
        // fields were nulled above.
        viewAddChecklist.setOnClickListener(null);
        viewAddChecklist = null;
        viewDownloadingImages.setOnClickListener(null);
        viewDownloadingImages = null;
    }
}
