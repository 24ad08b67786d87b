// The level, room and checklist endpoints of the backend stand-in: a level's units with their
// room types and question counts, a room's checklists, one checklist with its questions, the
// user's notifications, and the user's own new checklists (stored with their questions).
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
        server.route("GET", "/assigned_tabular.json", true, api::assignedChecklist);
        server.route("GET", "/snag_notifications.json", true, api::notifications);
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
    private static boolean appliesTo(JsonObject checklist, String unitId, String roomTypeId) {
        return text(checklist, "room_type_id").equals(roomTypeId)
                && (!checklist.has("flat_id") || text(checklist, "flat_id").equals(unitId));
    }

    /** A room type's checklists for a unit, each with its question counts. */
    private JsonArray checklists(String unitId, String roomTypeId) {
        JsonArray checklists = new JsonArray();
        for (JsonElement element : server.array("checklists")) {
            JsonObject checklist = element.getAsJsonObject();
            if (appliesTo(checklist, unitId, roomTypeId)) {
                JsonObject copy = checklist.deepCopy();
                int[] counts = counts(unitId, text(checklist, "id"));
                copy.addProperty("total_question_count", counts[0]);
                copy.addProperty("completed_question_count", counts[1]);
                copy.addProperty("pending_count", counts[0] - counts[1] - counts[2]);
                copy.addProperty("wip_count", counts[2]);
                checklists.add(copy);
            }
        }
        return checklists;
    }

    /** The questions of a checklist, how many the unit has answered and how many are in progress. */
    private int[] counts(String unitId, String checklistId) {
        int total = 0;
        int answered = 0;
        int wip = 0;
        for (JsonElement element : server.array("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (text(question, "checklist_id").equals(checklistId)) {
                total++;
                for (JsonElement answer : server.array("answers")) {
                    JsonObject given = answer.getAsJsonObject();
                    if (text(given, "question_id").equals(text(question, "id")) && text(given, "unit_id").equals(unitId)) {
                        if (text(given, "status").equals("wip")) {
                            wip++;
                        } else {
                            answered++;
                        }
                        break;
                    }
                }
            }
        }
        return new int[]{total, answered, wip};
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
            JsonObject item = new JsonObject();
            item.add("id", unit.get("id"));
            item.add("name", unit.get("name"));
            item.add("level_id", unit.get("level_id"));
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
                addCounts(room, roomCounts);
                rooms.add(room);
                unitCounts[0] += roomCounts[0];
                unitCounts[1] += roomCounts[1];
                unitCounts[2] += roomCounts[2];
            }
            item.add("room_types", rooms);
            addCounts(item, unitCounts);
            units.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("id", level.get("id"));
        reply.add("name", level.get("name"));
        reply.add("snag_units", units);
        return new Reply(200, reply);
    }

    private static void addCounts(JsonObject object, int[] counts) {
        object.addProperty("total_question_count", counts[0]);
        object.addProperty("completed_question_count", counts[1]);
        object.addProperty("pending_count", counts[0] - counts[1] - counts[2]);
        object.addProperty("wip_count", counts[2]);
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

    /** One checklist of a unit's room type, with the questions the unit has not answered yet. */
    private Reply assignedChecklist(Call call) {
        String unitId = call.query.get("q[mapping_id_eq]");
        JsonArray found = new JsonArray();
        for (JsonElement element : checklists(unitId, call.query.get("q[room_type_id_eq]"))) {
            JsonObject checklist = element.getAsJsonObject();
            if (!text(checklist, "id").equals(call.query.get("q[checklist_id_eq]"))) {
                continue;
            }
            JsonArray pending = new JsonArray();
            for (JsonElement question : server.array("questions")) {
                JsonObject item = question.getAsJsonObject();
                if (text(item, "checklist_id").equals(text(checklist, "id"))) {
                    JsonObject copy = item.deepCopy();
                    copy.add("descr", item.get("text"));
                    pending.add(copy);
                }
            }
            checklist.add("pending_questions", pending);
            found.add(checklist);
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_checklists", found);
        return new Reply(200, reply);
    }

    private Reply notifications(Call call) {
        JsonArray notifications = new JsonArray();
        for (JsonElement element : server.array("notifications")) {
            if (text(element.getAsJsonObject(), "user_id").equals(text(call.user, "id"))) {
                notifications.add(element.getAsJsonObject().deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_notifications", notifications);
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
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Checklist created");
        reply.add("snag_checklist", checklist);
        return new Reply(201, reply);
    }
}
