// The backend stand-in's endpoints of the notifications screen: the user's own snags (paged; each
// a checklist in a unit with its questions as Answers computes them), material and labour requests
// (raised from a question's detail) with their approval, and the notification indicators a push
// refreshes. (The checklists that opening a notification fetches are ChecklistApi's and
// QuestionApi's.)
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
        server.route("POST", "/snag_requests.json", true, api::createRequest);
        server.route("PUT", "/snag_requests/{id}.json", true, api::updateRequest);
        server.route("GET", "/snag_notifications.json", true, api::notifications);
    }

    /** The user's snag checklists, a page at a time (page_number from 1). */
    private BackendServer.Reply mySnags(BackendServer.Call call) {
        JsonArray mine = byUser("my_snags", "user_id", call.user);
        int page = Math.max(1, intParam(call, "page_number", 1));
        JsonArray snags = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            snags.add(snag(mine.get(i).getAsJsonObject()));
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_checklist", snags);
        reply.addProperty("page_total", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new BackendServer.Reply(200, reply);
    }

    /**
     * A snag ({id, user_id, unit_id, checklist_id}) as the app reads it: the checklist in the unit
     * with its questions and counts (see Answers), its place and the ids the list opens it with.
     */
    private JsonObject snag(JsonObject record) {
        JsonObject unit = server.find("units", "id", Answers.text(record, "unit_id"));
        JsonObject level = server.find("levels", "id", Answers.text(unit, "level_id"));
        JsonObject tower = server.find("towers", "id", Answers.text(level, "tower_id"));
        JsonObject project = server.find("projects", "id", Answers.text(tower, "project_id"));
        JsonObject checklist = server.find("checklists", "id", Answers.text(record, "checklist_id"));
        JsonObject roomType = server.find("room_types", "id", Answers.text(checklist, "room_type_id"));
        JsonObject snag = Answers.checklist(server, Answers.text(unit, "id"), checklist);
        snag.add("id", record.get("id"));
        String path = Answers.text(project, "name") + " > " + Answers.text(tower, "name") + " > " + Answers.text(level, "name")
                + " > " + Answers.text(unit, "name");
        snag.addProperty("data_path_name", roomType == null ? path : path + " > " + Answers.text(roomType, "name"));
        snag.addProperty("data_project_id", Answers.text(project, "id"));
        snag.addProperty("data_entity_id", Answers.text(tower, "id"));
        snag.addProperty("data_level_id", Answers.text(level, "id"));
        snag.addProperty("data_unit_id", Answers.text(unit, "id"));
        snag.addProperty("data_room_type_id", Answers.text(roomType, "id"));
        snag.addProperty("data_checklist_id", Answers.text(checklist, "id"));
        return snag;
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

    /**
     * Stores a material or labour request raised on a question in a flat, assigned to the approvers
     * sent for its type (a comma-separated list of user ids).
     */
    private BackendServer.Reply createRequest(BackendServer.Call call) {
        JsonObject sent = call.body == null || !call.body.has("snag_request") ? new JsonObject() : call.body.getAsJsonObject("snag_request");
        String type = Answers.text(sent, "request_type");
        if (type.isEmpty() || Answers.text(sent, "request_details").trim().isEmpty()) {
            return new BackendServer.Reply(422, error("A request needs a type and details."));
        }
        JsonObject unit = server.find("units", "id", Answers.text(sent, "flat_id"));
        if (unit == null || server.find("questions", "id", Answers.text(sent, "question_id")) == null) {
            return new BackendServer.Reply(404, error("No such question or flat."));
        }
        JsonObject level = server.find("levels", "id", Answers.text(unit, "level_id"));
        JsonObject tower = server.find("towers", "id", Answers.text(level, "tower_id"));
        JsonObject project = server.find("projects", "id", Answers.text(tower, "project_id"));
        String now = LocalDateTime.now().withNano(0).toString();
        JsonObject request = new JsonObject();
        request.addProperty("id", server.nextId("snag_requests"));
        // ids as numbers, as a database keeps them (the app sends some as text)
        for (String field : new String[]{"project_id", "stage_id", "room_type_id", "flat_id", "question_id"}) {
            String id = Answers.text(sent, field);
            request.add(field, id.matches("\\d+") ? new JsonPrimitive(Integer.parseInt(id)) : null);
        }
        request.add("user_id", call.user.get("id"));
        request.addProperty("request_type", type);
        request.addProperty("assigned_to_users", Answers.text(sent, type.toLowerCase() + "_approvers"));
        request.addProperty("request_details", Answers.text(sent, "request_details").trim());
        request.addProperty("created_at", now);
        request.addProperty("updated_at", now);
        request.addProperty("status", "Pending");
        request.add("approved_on", null);
        request.add("approval_id", null);
        request.addProperty("snag_unit_path", Answers.text(project, "name") + " > " + Answers.text(tower, "name") + " > "
                + Answers.text(level, "name") + " > " + Answers.text(unit, "name"));
        server.array("snag_requests").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Request created.");
        reply.add("snag_request", request);
        return new BackendServer.Reply(201, reply);
    }

    /** The requests raised on a question in a flat, oldest first. */
    static JsonArray requestsOn(BackendServer server, String flatId, String questionId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.array("snag_requests")) {
            JsonObject request = element.getAsJsonObject();
            if (Answers.text(request, "flat_id").equals(flatId) && Answers.text(request, "question_id").equals(questionId)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Approves (status=Approve) or rejects (status=Reject) a request assigned to the user. */
    private BackendServer.Reply updateRequest(BackendServer.Call call) {
        JsonObject request = server.find("snag_requests", "id", call.path.replaceAll(".*/(\\d+)\\.json$", "$1"));
        if (request == null) {
            return new BackendServer.Reply(404, error("No such request."));
        }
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
