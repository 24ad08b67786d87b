// The backend stand-in's endpoints of the notifications screen: the user's own snags (paged),
// material requests with their approval, and the notification indicators a push refreshes. (The
// checklists that opening a notification fetches are ChecklistApi's and QuestionApi's.)
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

public class NotificationsApi {

    public static final int PAGE_SIZE = 10;

    private final BackendServer server;

    private NotificationsApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        NotificationsApi api = new NotificationsApi(server);
        server.route("GET", "/my_snags.json", true, api::mySnags);
        server.route("GET", "/snag_requests.json", true, api::requests);
        // The request's id is part of the path: one route per stored request.
        for (JsonElement request : server.array("snag_requests")) {
            int id = request.getAsJsonObject().get("id").getAsInt();
            server.route("PUT", "/snag_requests/" + id + ".json", true, call -> api.updateRequest(id, call));
        }
        server.route("GET", "/snag_notifications.json", true, api::notifications);
    }

    /** The user's snag checklists, a page at a time (page_number from 1). */
    private BackendServer.Reply mySnags(BackendServer.Call call) {
        JsonArray mine = byUser("my_snags", "user_id", call.user);
        int page = Math.max(1, intParam(call, "page_number", 1));
        JsonArray snags = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            snags.add(mine.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_checklist", snags);
        reply.addProperty("page_total", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new BackendServer.Reply(200, reply);
    }

    /** The material requests the user is to approve or reject, whatever their status now. */
    private BackendServer.Reply requests(BackendServer.Call call) {
        JsonArray mine = new JsonArray();
        for (JsonElement element : server.array("snag_requests")) {
            if (assignedTo(element.getAsJsonObject(), call.user)) {
                mine.add(element);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("requests", mine);
        return new BackendServer.Reply(200, reply);
    }

    /** Approves (status=Approve) or rejects (status=Reject) a request assigned to the user. */
    private BackendServer.Reply updateRequest(int id, BackendServer.Call call) {
        JsonObject request = server.find("snag_requests", "id", String.valueOf(id));
        if (!assignedTo(request, call.user)) {
            return new BackendServer.Reply(403, error("This request is not assigned to you."));
        }
        String status = call.query.getOrDefault("status", "");
        if (!status.equals("Approve") && !status.equals("Reject")) {
            return new BackendServer.Reply(422, error("status must be Approve or Reject."));
        }
        request.addProperty("status", status.equals("Approve") ? "Approved" : "Rejected");
        request.addProperty("approval_id", call.user.get("id").getAsInt());
        request.addProperty("approved_on", LocalDateTime.now().withNano(0).toString());
        request.addProperty("updated_at", request.get("approved_on").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 200);
        reply.add("request", request);
        return new BackendServer.Reply(200, reply);
    }

    private BackendServer.Reply notifications(BackendServer.Call call) {
        JsonObject reply = new JsonObject();
        reply.add("snag_notifications", byUser("notifications", "user_id", call.user));
        return new BackendServer.Reply(200, reply);
    }

    private JsonArray byUser(String collection, String field, JsonObject user) {
        JsonArray mine = new JsonArray();
        for (JsonElement element : server.array(collection)) {
            if (element.getAsJsonObject().get(field).getAsInt() == user.get("id").getAsInt()) {
                mine.add(element);
            }
        }
        return mine;
    }

    /** assigned_to_users is a comma-separated list of user ids. */
    private static boolean assignedTo(JsonObject request, JsonObject user) {
        for (String id : request.get("assigned_to_users").getAsString().split(",")) {
            if (id.trim().equals(user.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static int intParam(BackendServer.Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.query.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }
}
