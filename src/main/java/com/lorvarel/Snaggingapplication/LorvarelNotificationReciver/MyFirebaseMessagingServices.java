/*
 * Handles push messages from Firebase Cloud Messaging for the signed-in user and stores the device
 * token. Each message's data map is copied into instance fields, and its other_details JSON is
 * parsed for path and room data. The message then goes through a session check, is saved as a
 * BackgroundCallback row in a Room transaction, and is shown as a system notification whose tap
 * target depends on the ntype value. After a notification is shown, a notification-list request is
 * queued when the network is up. The DAO must be set, as onMessageReceived does, before
 * handleDataMessage runs, because the save casts it.
 */
package com.lorvarel.Snaggingapplication.LorvarelNotificationReciver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.Snaggingapplication.MainActivity;
import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.Snag.activity.SnagDetailActivity;

import shared.app.core.notification.ErrorListener;
import shared.app.core.notification.NotificationHelper;
import shared.app.core.notification.ResponseListener;
import app.snag.core.data.BackgroundCallback;
import app.snag.core.data.ChecklistDao;
import app.snag.core.data.ChecklistDaoImpl;
import app.snag.core.network.ApiManager;
import app.snag.core.data.UserSession;
import app.snag.core.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payload fields are shared between handleDataMessage's main path and its catch block, which
 * reads whatever was parsed before a failure.
 */
public class MyFirebaseMessagingServices extends FirebaseMessagingService {

    /**
     * These fields are instance state; they are cleared at the start of each message and then set
     * only when a key is present.
     */
    public String levelId=null, projectId=null, checklistId=null, entityId=null, unitId=null, userId=null, notificationType=null, title=null, message=null, questionId=null, otherDetails=null, userName=null, status=null, roomTypeId=null, questMapId=null,
    checkName = null,
    movementOn = null,
    pathStr = null,
    flatName = null;
    /**
     * This key is six ids joined with no separator. For example, project 1, entity 2, level 3,
     * unit 4, checklist 5 and question 6 give "123456", which is sent as the notificationId extra.
     */
    public String notificationKey;
    /**
     * This is fetched fresh for each message and later cast to ChecklistDaoImpl to reach its Room
     * database and insertion adapter.
     */
    public ChecklistDao database;
    /**
     * A new UserSession replaces this in both onNewToken and handleDataMessage, so no session
     * state carries over between calls.
     */
    public UserSession preferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Message Recieved",remoteMessage.toString());
        try {
                Map<String, String> data = remoteMessage.getData();
                Log.e("data",data.toString());
                // The DAO is resolved before handleDataMessage because the save step there uses it
                // without checking.
                database = SnagRoomDataBase.getDatabase(getApplicationContext()).getDao();
                handleDataMessage(data);
        } catch(Exception e){
            Log.e("ERROR",""+e);
        }
    }

    @Override
    public void onNewToken(String refreshToken) {
        preferences = new UserSession(getApplicationContext());
        // commit writes synchronously, so the token is stored under deviceTokenKey before the
        // method returns.
        preferences.editor.putString(preferences.deviceTokenKey, refreshToken).commit();
    }

    /**
     * These empty overrides ignore deleted-message and upstream send callbacks.
     */
    @Override
    public void onDeletedMessages() {}

    @Override
    public void onMessageSent(String s) {}

    @Override
    public void onSendError(String s, Exception e) {}

    public final void handleDataMessage(Map<String, String> data) {
        try {
            // All fields are reset so that a key missing from this message cannot keep a value
            // from the previous one.
            levelId = projectId = checklistId = entityId = unitId = userId = notificationType = title = message = questionId = otherDetails = userName = status = roomTypeId = questMapId = checkName = movementOn = pathStr = flatName = null;
            // Each key is copied only when present, so an absent key leaves its field null.
            if (data.containsKey("level_id")) {
                levelId = data.get("level_id");
            }
            if (data.containsKey("project_id")) {
                projectId = data.get("project_id");
            }
            if (data.containsKey("checklist_id")) {
                checklistId = data.get("checklist_id");
            }
            if (data.containsKey("entity_id")) {
                entityId = data.get("entity_id");
            }
            if (data.containsKey("unit_id")) {
                unitId = data.get("unit_id");
            }
            if (data.containsKey("user_id")) {
                userId = data.get("user_id");
            }
            if (data.containsKey("ntype")) {
                notificationType = data.get("ntype");
            }
            if (data.containsKey("title")) {
                title = data.get("title");
            }
            if (data.containsKey("message")) {
                message = data.get("message");
            }
            if (data.containsKey("question_id")) {
                questionId = data.get("question_id");
            }
            if (data.containsKey("other_details")) {
                otherDetails = data.get("other_details");
            }

            if (data.containsKey("user_name")) {
                userName = data.get("user_name");
            }

            if (data.containsKey("status")) {
                status = data.get("status");
            }

            if (data.containsKey("movement_on")) {
                movementOn = data.get("movement_on");
            }

            if (data.containsKey("quest_map_id")) {
                questMapId = data.get("quest_map_id");
            }

            try {
                // other_details is a JSON string; path_str is split on " > " and its third segment
                // is taken as the flat name, e.g. "A > B > C" gives "C". Fewer than three segments
                // throws ArrayIndexOutOfBoundsException, which this handler catches, leaving
                // flatName null.
                if (otherDetails != null) {
                    // getString throws when a key is missing. If qname is absent, pathStr,
                    // roomTypeId, checkName and flatName all stay null, and only the path split
                    // below is guarded.
                    JSONObject jo = new JSONObject(otherDetails);
                    jo.getString("qname");
                    pathStr = jo.getString("path_str");
                    jo.getString("stage_name");
                    roomTypeId = jo.getString("room_type_id");
                    checkName = jo.getString("check_name");
                    flatName = pathStr.split(" > ")[2];

                    Log.e("OnPath",flatName);
                }
            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // The session is read after parsing, so the fallback catch can still use userId and
            // notificationType.
            preferences = new UserSession(this);
            Log.e("logout",""+preferences.isLoggedOut());
            Log.e("UserId",""+preferences.getUserId());

            // only handle notifications addressed to the signed-in user
            if (preferences.isLoggedOut() || preferences.getAuthToken().equals("") || preferences.getUserId() == null || !preferences.getUserId().equalsIgnoreCase(userId)) {
                // An unaddressed message is neither stored nor shown. A payload without user_id
                // always ends here, because equalsIgnoreCase(null) is false.
                return;
            }

            BackgroundCallback notificationBO = new BackgroundCallback();

            // parseInt throws NumberFormatException on a null or non-numeric id. For example, a
            // message lacking level_id, or any message without other_details (roomTypeId stays
            // null), jumps to the outer catch and skips the save.
            notificationBO.levelId = Integer.parseInt(levelId);
            notificationBO.checklistId = Integer.parseInt(checklistId);
            notificationBO.entityId = Integer.parseInt(entityId);
            notificationBO.projectId = Integer.parseInt(projectId);
            notificationBO.userId = Integer.parseInt(userId);
            notificationBO.questionId = Integer.parseInt(questionId);
            notificationBO.unitId = Integer.parseInt(unitId);
            notificationBO.roomTypeId = Integer.parseInt(roomTypeId);

            notificationBO.title = title;
            notificationBO.notificationType = notificationType;
            notificationBO.status = status;
            notificationBO.otherDetails = otherDetails;
            notificationBO.userName = userName;
            notificationBO.message = message;
            notificationBO.movementOn = movementOn;
            // The new row is marked unread with 1.
            notificationBO.unread = 1;

            notificationKey = projectId+entityId+levelId+unitId+checklistId+questionId;
            // Database save
            ChecklistDaoImpl dao = (ChecklistDaoImpl) database;
            // This Room check runs before a blocking transaction is opened on the DAO's database.
            dao.roomDatabase.assertNotSuspendingTransaction();
            dao.roomDatabase.beginTransaction();

            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached. If insert throws, the row is rolled back and the exception reaches the
            // outer catch, so no notification is shown except the delivery-schedule fallback.
            try {
                dao.insertionAdapter.insert(notificationBO);
                dao.roomDatabase.setTransactionSuccessful();
            } finally
            {
                dao.roomDatabase.endTransaction();
            }

            // Intent stays null for any type other than new_task or new_delivery_schedule, and
            // then falls back to opening MainActivity.
            Intent intent = null;
            // The time is rendered as text in the yyyyMMdd_HHmmss pattern and is passed to the
            // notification helper as-is.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());

            // A new_task message opens SnagDetailActivity and carries the raw id strings as
            // extras. The extra keys must match what that activity reads.
            if (notificationType != null && notificationType.equalsIgnoreCase("new_task")) {
                try {
                    intent = new Intent(getApplicationContext(), SnagDetailActivity.class);
                    intent.putExtra("notificationId",notificationKey);
                    intent.putExtra("from","NOTIFICATION");
                    intent.putExtra("room_type_id", roomTypeId);
                    intent.putExtra("checklist_name", checkName);
                    intent.putExtra("project_id",projectId);
                    intent.putExtra("mapping_id",unitId);
                    intent.putExtra("checklist_id",checklistId);
                    intent.putExtra("question_id",questionId);
                    intent.putExtra("entitiy_id",entityId);
                    intent.putExtra("level_id", levelId);
                    intent.putExtra("quest_map_id",questMapId);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            // The two type checks compare against different strings, so at most one of them sets
            // the intent.
            if (notificationType != null && notificationType.equalsIgnoreCase("new_delivery_schedule")) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("isComeFromDeliveryScheduleNotification", true);
            }

            if (intent == null) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
            Log.e("Notification", "true");
            // showNotification also triggers a refresh of the notification list.
            showNotification(getApplicationContext(), title, message, timestamp, intent);

        } catch (Exception e) {
            // This catch receives parse, insert and display failures. The fields keep whatever was
            // copied before the failure.
            e.printStackTrace();
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());

            // delivery schedule notifications addressed to the signed-in user are still shown, without refreshing the notification list
            UserSession session = new UserSession(this);
            // This repeats the addressing rule from the main path, so unaddressed messages stay
            // silent here too.
            boolean addressed = !session.isLoggedOut() && !"".equals(session.getAuthToken()) && session.getUserId() != null && session.getUserId().equalsIgnoreCase(userId);
            // Only delivery-schedule messages get this fallback, and it shows the notification
            // without the list refresh that showNotification would add.
            if (addressed && notificationType != null && notificationType.equalsIgnoreCase("new_delivery_schedule")) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("isComeFromDeliveryScheduleNotification", true);

                Log.e("m","showNotificationMessage");
                NotificationHelper helper=new NotificationHelper(getApplicationContext());
                // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK and
                // CLEAR_TOP replace any existing task so that the tap opens a fresh MainActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                helper.showNotificationMessage(title, message, timestamp, intent);
            }
        }
    }

    /**
     * The notification is always shown first. The list request follows only when the network is
     * available.
     */
    public final void showNotification(Context context,String title,String message,String timestamp,Intent intent){

        Log.e("m","showNotificationMessage");
        NotificationHelper helper=new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        helper.showNotificationMessage(title,message,timestamp,intent);

        ApiManager apiManager = ApiManager.getInstance(this);
        // When offline, the list is not refreshed and nothing is retried here.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            String url = "https://notifications.example/snag_notifications.json?";
            Log.d("Notification",url);
            // The request is tagged GET_PROJECT_NOTIFICTIONS, and its results go to
            // ResponseListener and ErrorListener bound to this service.
            apiManager.sendRequest("GET_PROJECT_NOTIFICTIONS", Request.Method.GET, url, null, new ResponseListener(this), new ErrorListener(this), true);
        }
    }
}
