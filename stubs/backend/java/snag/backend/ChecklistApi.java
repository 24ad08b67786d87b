// The level, room and checklist endpoints of the backend stand-in: a level's units with their
// room types and question counts, a room's checklists with their questions and counts (see
// Answers), and the user's own new checklists (stored with their questions; a "user_snag" one is
// also listed among the user's snags).
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import snag.backend.BackendServer.Call;
import snag.backend.BackendServer.Reply;

public class ChecklistApi {

    public final BackendServer server;

    public ChecklistApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        ChecklistApi api = new ChecklistApi(server);
        server.route("GET", "/snag_levels/{id}.json", true, api::level);
        server.route("GET", "/flat_room_checklists.json", true, api::roomChecklists);
        server.route("POST", "/user_checklist_create.json", true, api::createChecklist);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Reply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new Reply(status, error);
    }

    /** Whether a checklist applies to a unit's room type (the user's own ones only to their flat). */
    static boolean appliesTo(JsonObject checklist, String unitId, String roomTypeId) {
        return text(checklist, "room_type_id").equals(roomTypeId)
                && (!checklist.has("flat_id") || text(checklist, "flat_id").equals(unitId));
    }

    /** A room type's checklists for a unit (none if the unit has no such room), each with its questions and counts. */
    private JsonArray checklists(String unitId, String roomTypeId) {
        JsonArray checklists = new JsonArray();
        JsonObject unit = server.find("units", "id", unitId);
        if (unit == null || !unit.getAsJsonArray("room_type_ids").toString().matches(".*\\b" + roomTypeId + "\\b.*")) {
            return checklists;
        }
        for (JsonElement element : server.array("checklists")) {
            JsonObject checklist = element.getAsJsonObject();
            if (appliesTo(checklist, unitId, roomTypeId)) {
                checklists.add(Answers.checklist(server, unitId, checklist));
            }
        }
        return checklists;
    }

    private Reply level(Call call) {
        String id = call.path.replaceAll(".*/(\\d+)\\.json$", "$1");
        JsonObject level = server.find("levels", "id", id);
        if (level == null) {
            return error(404, "No such level.");
        }
        JsonObject tower = server.find("towers", "id", text(level, "tower_id"));
        JsonArray units = new JsonArray();
        for (JsonElement element : server.array("units")) {
            JsonObject unit = element.getAsJsonObject();
            if (!text(unit, "level_id").equals(id)) {
                continue;
            }
            JsonObject item = unit.deepCopy();
            item.add("project_id", tower.get("project_id"));
            item.addProperty("entity_id", text(tower, "id"));
            JsonArray rooms = new JsonArray();
            int[] unitCounts = new int[3];
            for (JsonElement roomTypeId : unit.getAsJsonArray("room_type_ids")) {
                JsonObject roomType = server.find("room_types", "id", roomTypeId.getAsString());
                JsonObject room = new JsonObject();
                room.add("id", roomType.get("id"));
                room.add("name", roomType.get("name"));
                int[] roomCounts = new int[3];
                for (JsonElement checklist : checklists(text(unit, "id"), roomTypeId.getAsString())) {
                    roomCounts[0] += checklist.getAsJsonObject().get("total_question_count").getAsInt();
                    roomCounts[1] += checklist.getAsJsonObject().get("completed_question_count").getAsInt();
                    roomCounts[2] += checklist.getAsJsonObject().get("wip_count").getAsInt();
                }
                Answers.addCounts(room, roomCounts);
                rooms.add(room);
                unitCounts[0] += roomCounts[0];
                unitCounts[1] += roomCounts[1];
                unitCounts[2] += roomCounts[2];
            }
            item.add("room_types", rooms);
            Answers.addCounts(item, unitCounts);
            units.add(item);
        }
        JsonObject reply = level.deepCopy();
        reply.add("snag_units", units);
        return new Reply(200, reply);
    }

    private Reply roomChecklists(Call call) {
        String unitId = call.query.get("mapping_id");
        if (server.find("units", "id", unitId) == null) {
            return error(404, "No such unit.");
        }
        JsonObject reply = new JsonObject();
        reply.add("checklists", checklists(unitId, call.query.get("room_type_id")));
        return new Reply(200, reply);
    }

    /** Stores the user's own checklist for a flat's room type, with its questions. */
    private Reply createChecklist(Call call) {
        JsonObject request = call.body == null ? null : call.body.getAsJsonObject("snag_checklist");
        if (request == null || text(request, "name").isEmpty() || !request.has("questions")
                || request.getAsJsonArray("questions").size() == 0) {
            return error(422, "A checklist needs a name and at least one question.");
        }
        if (server.find("units", "id", text(request, "flat_id")) == null) {
            return error(404, "No such flat.");
        }
        JsonObject checklist = new JsonObject();
        checklist.addProperty("id", server.nextId("checklists"));
        checklist.addProperty("room_type_id", text(request, "room_type_id"));
        checklist.addProperty("name", text(request, "name"));
        checklist.addProperty("flat_id", text(request, "flat_id"));
        checklist.addProperty("check_type", text(request, "check_type"));
        checklist.addProperty("stage_id", text(request, "stage_id"));
        checklist.add("user_id", call.user.get("id"));
        server.array("checklists").add(checklist);
        for (JsonElement element : request.getAsJsonArray("questions")) {
            JsonObject question = new JsonObject();
            question.addProperty("id", server.nextId("questions"));
            question.add("checklist_id", checklist.get("id"));
            question.addProperty("text", text(element.getAsJsonObject(), "descr"));
            server.array("questions").add(question);
        }
        if (text(checklist, "check_type").equals("user_snag")) {
            // listed among the user's snags (NotificationsApi's my_snags)
            JsonObject snag = new JsonObject();
            snag.addProperty("id", server.nextId("my_snags"));
            snag.add("user_id", call.user.get("id"));
            snag.add("unit_id", checklist.get("flat_id"));
            snag.add("checklist_id", checklist.get("id"));
            server.array("my_snags").add(snag);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Checklist created");
        reply.add("snag_checklist", checklist);
        return new Reply(201, reply);
    }
}
