// The offline endpoints of the backend stand-in: a project's checklists with their answers for the
// download and the sync, its pending/wip/complete dashboards, a unit's checklists one by one, and
// the answers' photos with the files themselves. All computed from the stand-in's state.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import snag.backend.BackendServer.Call;
import snag.backend.BackendServer.Reply;

public class OfflineApi {

    /** The form of the sync's "answers after" time (q[snag_answers_created_at_gt]). */
    public static final DateTimeFormatter SYNC_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    public final BackendServer server;

    public OfflineApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        OfflineApi api = new OfflineApi(server);
        server.route("GET", "/offline_user_cheklist_new.json", true, api::offlineChecklists);
        server.route("GET", "/units_deep_link.json", true, api::deepLinks);
        server.route("GET", "/flat_room_checklists.json", true, api::unitChecklists);
        server.route("GET", "/assigned_tabular.json", true, api::assignedChecklist);
        server.route("GET", "/answer_attachments.json", true, api::attachments);
        for (JsonElement attachment : server.array("attachments")) {
            api.serveFile(attachment.getAsJsonObject());
        }
    }

    /** The project named by project_id if the caller may see it. */
    private JsonObject project(Call call) {
        JsonObject project = server.find("projects", "id", call.query.get("project_id"));
        if (project == null || !project.getAsJsonArray("user_ids").contains(call.user.get("id"))) {
            return null;
        }
        return project;
    }

    private static Reply noProject() {
        JsonObject error = new JsonObject();
        error.addProperty("error", "No such project.");
        return new Reply(404, error);
    }

    /** A filter value of the query; absent, empty or 0 means no filter. */
    private static String filter(Call call, String name) {
        String value = call.query.get(name);
        return value == null || value.isEmpty() || value.equals("0") ? null : value;
    }

    private JsonObject level(JsonObject unit) {
        return server.find("levels", "id", unit.get("level_id").getAsString());
    }

    private JsonObject tower(JsonObject unit) {
        return server.find("towers", "id", level(unit).get("tower_id").getAsString());
    }

    private boolean inProject(JsonObject unit, JsonObject project) {
        return tower(unit).get("project_id").equals(project.get("id"));
    }

    private Reply offlineChecklists(Call call) {
        JsonObject project = project(call);
        if (project == null) {
            return noProject();
        }
        String levelId = filter(call, "level_id");
        String unitId = filter(call, "w[snag_unit_id_eq]");
        String roomTypeId = filter(call, "w[room_type_id_eq]");
        String since = filter(call, "q[snag_answers_created_at_gt]");
        LocalDateTime after = since == null ? null : LocalDateTime.parse(since, SYNC_TIME);
        JsonArray datasets = new JsonArray();
        for (JsonElement element : server.array("units")) {
            JsonObject unit = element.getAsJsonObject();
            if (!inProject(unit, project) || levelId != null && !levelId.equals(unit.get("level_id").getAsString())
                    || unitId != null && !unitId.equals(unit.get("id").getAsString())) {
                continue;
            }
            for (JsonElement roomType : unit.getAsJsonArray("room_type_ids")) {
                if (roomTypeId != null && !roomTypeId.equals(roomType.getAsString())) {
                    continue;
                }
                JsonObject dataset = new JsonObject();
                dataset.addProperty("room_type_id", roomType.getAsString());
                dataset.addProperty("mapping_id", unit.get("id").getAsString());
                dataset.add("snag_checklists", checklists(unit, roomType.getAsInt(), null, after));
                datasets.add(dataset);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("offlinedataset", datasets);
        return new Reply(200, reply);
    }

    /** The checklists of a unit's room type (one if checklistId is set), with the unit's answers. */
    private JsonArray checklists(JsonObject unit, int roomTypeId, String checklistId, LocalDateTime after) {
        JsonArray checklists = new JsonArray();
        for (JsonElement element : server.array("checklists")) {
            JsonObject checklist = element.getAsJsonObject();
            if (checklist.get("room_type_id").getAsInt() != roomTypeId
                    || checklistId != null && !checklistId.equals(checklist.get("id").getAsString())) {
                continue;
            }
            JsonObject item = checklist.deepCopy();
            JsonArray questions = new JsonArray();
            for (JsonElement q : server.array("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (!question.get("checklist_id").equals(checklist.get("id"))) {
                    continue;
                }
                JsonObject out = new JsonObject();
                out.add("id", question.get("id"));
                out.add("checklist_id", question.get("checklist_id"));
                out.add("descr", question.get("text"));
                out.addProperty("qtype", "radio");
                JsonArray options = new JsonArray();
                JsonArray names = question.getAsJsonArray("options");
                for (int i = 0; i < names.size(); i++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", i + 1);
                    option.add("qname", names.get(i));
                    options.add(option);
                }
                out.add("snag_quest_options", options);
                out.add("snag_answers", answers(unit, roomTypeId, question, after));
                questions.add(out);
            }
            item.add("snag_questions", questions);
            checklists.add(item);
        }
        return checklists;
    }

    private JsonArray answers(JsonObject unit, int roomTypeId, JsonObject question, LocalDateTime after) {
        JsonArray answers = new JsonArray();
        for (JsonElement a : server.array("answers")) {
            JsonObject answer = a.getAsJsonObject();
            LocalDateTime created = LocalDateTime.parse(answer.get("created_at").getAsString());
            if (!answer.get("unit_id").equals(unit.get("id")) || answer.get("room_type_id").getAsInt() != roomTypeId
                    || !answer.get("question_id").equals(question.get("id")) || after != null && !created.isAfter(after)) {
                continue;
            }
            JsonObject user = server.find("users", "id", answer.get("user_id").getAsString());
            JsonObject out = new JsonObject();
            out.add("id", answer.get("id"));
            out.add("question_id", answer.get("question_id"));
            out.add("checklist_id", question.get("checklist_id"));
            out.add("ans_descr", answer.get("option"));
            out.add("comments", answer.get("comments"));
            out.add("user_id", answer.get("user_id"));
            out.addProperty("user_name", user.get("firstname").getAsString() + " " + user.get("lastname").getAsString());
            out.add("created_at", answer.get("created_at"));
            out.add("updated_at", answer.get("created_at"));
            out.addProperty("created_time", created.format(SYNC_TIME));
            answers.add(out);
        }
        return answers;
    }

    /** The unit's questions: [total, answered]. */
    private int[] progress(JsonObject unit) {
        int[] counts = new int[2];
        for (JsonElement roomType : unit.getAsJsonArray("room_type_ids")) {
            for (JsonElement c : checklists(unit, roomType.getAsInt(), null, null)) {
                for (JsonElement q : c.getAsJsonObject().getAsJsonArray("snag_questions")) {
                    counts[0]++;
                    counts[1] += q.getAsJsonObject().getAsJsonArray("snag_answers").size() > 0 ? 1 : 0;
                }
            }
        }
        return counts;
    }

    /** The project's units that are pending (nothing answered), wip or complete (all answered). */
    private Reply deepLinks(Call call) {
        JsonObject project = project(call);
        if (project == null) {
            return noProject();
        }
        String filter = call.query.get("filter");
        JsonArray dataset = new JsonArray();
        for (JsonElement element : server.array("units")) {
            JsonObject unit = element.getAsJsonObject();
            if (!inProject(unit, project)) {
                continue;
            }
            int[] counts = progress(unit);
            String state = counts[1] == 0 ? "pending" : counts[1] < counts[0] ? "wip" : "complete";
            if (!state.equals(filter)) {
                continue;
            }
            JsonObject level = level(unit);
            JsonObject tower = tower(unit);
            JsonObject item = new JsonObject();
            item.addProperty("data_stage_name", state);
            item.addProperty("data_count", state.equals("complete") ? counts[1] : counts[0] - counts[1]);
            item.add("data_name", unit.get("name"));
            item.addProperty("data_path_name", project.get("name").getAsString() + " / " + tower.get("name").getAsString()
                    + " / " + level.get("name").getAsString());
            item.add("data_project_id", project.get("id"));
            item.add("data_entity_id", tower.get("id"));
            item.add("data_level_id", level.get("id"));
            item.add("data_unit_id", unit.get("id"));
            item.addProperty("pending_count", counts[0] - counts[1]);
            item.addProperty("total_question_count", counts[0]);
            item.addProperty("completed_question_count", counts[1]);
            dataset.add(item);
        }
        JsonObject deepLink = new JsonObject();
        deepLink.addProperty("movement_on", "flat");
        deepLink.add("dataset", dataset);
        JsonObject reply = new JsonObject();
        reply.add("deep_link", deepLink);
        return new Reply(200, reply);
    }

    /** The checklists of a unit's room type, without their questions. */
    private Reply unitChecklists(Call call) {
        JsonObject unit = server.find("units", "id", call.query.get("mapping_id"));
        JsonArray checklists = new JsonArray();
        for (JsonElement element : server.array("checklists")) {
            if (unit != null && element.getAsJsonObject().get("room_type_id").getAsString().equals(call.query.get("room_type_id"))) {
                checklists.add(element.getAsJsonObject().deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("checklists", checklists);
        return new Reply(200, reply);
    }

    /** One checklist of a unit's room type with its questions and the unit's answers. */
    private Reply assignedChecklist(Call call) {
        JsonObject unit = server.find("units", "id", call.query.get("q[mapping_id_eq]"));
        JsonObject reply = new JsonObject();
        reply.add("snag_checklists", unit == null ? new JsonArray() : checklists(unit,
                Integer.parseInt(call.query.get("q[room_type_id_eq]")), call.query.get("q[checklist_id_eq]"), null));
        return new Reply(200, reply);
    }

    /** Where a stored photo is served: the stand-in's own address, under a storage host's name. */
    private static String filePath(JsonObject attachment) {
        return "/cdn.snag.com/attachments/" + attachment.get("id").getAsString() + "/" + attachment.get("name").getAsString();
    }

    public void serveFile(JsonObject attachment) {
        byte[] bytes = Base64.getDecoder().decode(attachment.get("content").getAsString());
        server.route("GET", filePath(attachment), false, call -> new Reply(bytes));
    }

    /** The photos of a unit's answers in the project. */
    private Reply attachments(Call call) {
        JsonObject project = project(call);
        if (project == null) {
            return noProject();
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement element : server.array("attachments")) {
            JsonObject attachment = element.getAsJsonObject();
            JsonObject answer = server.find("answers", "id", attachment.get("answer_id").getAsString());
            JsonObject unit = server.find("units", "id", answer.get("unit_id").getAsString());
            if (!inProject(unit, project) || !unit.get("id").getAsString().equals(call.query.get("q[snag_unit_id_eq]"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", attachment.get("id"));
            item.addProperty("document", server.baseUrl() + filePath(attachment));
            item.add("relation_id", attachment.get("answer_id"));
            item.add("comments", attachment.get("comments"));
            attachments.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("attachments", attachments);
        return new Reply(200, reply);
    }
}
