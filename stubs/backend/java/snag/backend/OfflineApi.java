// The offline endpoints of the backend stand-in: a project's checklists with their answers for the
// download and the sync (as Answers shows them), and the answers' photos with the files
// themselves. All computed from the stand-in's state. (The dashboards the download and the sync
// store are HomeApi's units_deep_link; a unit's checklists are ChecklistApi's and QuestionApi's.)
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

    /** The checklists of a unit's room type (one if checklistId is set), with the unit's answers (those after a time, if set). */
    private JsonArray checklists(JsonObject unit, int roomTypeId, String checklistId, LocalDateTime after) {
        JsonArray checklists = new JsonArray();
        for (JsonElement element : server.array("checklists")) {
            JsonObject checklist = element.getAsJsonObject();
            if (!ChecklistApi.appliesTo(checklist, unit.get("id").getAsString(), String.valueOf(roomTypeId))
                    || checklistId != null && !checklistId.equals(checklist.get("id").getAsString())) {
                continue;
            }
            JsonObject item = Answers.checklist(server, unit.get("id").getAsString(), checklist);
            for (JsonElement question : item.getAsJsonArray("snag_questions")) {
                JsonArray answers = new JsonArray();
                for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("snag_answers")) {
                    String created = Answers.text(answer.getAsJsonObject(), "created_at");
                    if (after == null || !created.isEmpty() && LocalDateTime.parse(created).isAfter(after)) {
                        answers.add(answer);
                    }
                }
                question.getAsJsonObject().add("snag_answers", answers);
            }
            checklists.add(item);
        }
        return checklists;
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
