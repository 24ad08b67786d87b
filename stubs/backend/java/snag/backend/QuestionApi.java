package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The question screens' endpoints: a level's details, a room's checklists, one checklist's
 * questions in a unit with their state (pending, wip, complete, from the answers given there), and
 * the answers posted as multipart (fields "snag_answers[i][...]", photos
 * "snag_answers[i]docs[i][file]"), stored so the next fetch shows them. A question's map id
 * (quest_map_id) is unit id * 1000 + question id.
 */
public class QuestionApi {

    public static void register(BackendServer server) {
        for (JsonElement level : server.array("levels")) {
            int id = level.getAsJsonObject().get("id").getAsInt();
            server.route("GET", "/snag_levels/" + id + ".json", true, call -> level(server, id));
        }
        server.route("GET", "/flat_room_checklists.json", true, call -> roomChecklists(server, call));
        server.route("GET", "/assigned_tabular.json", true, call -> assignedTabular(server, call));
        server.route("POST", "/snag_answers_android.json", true, call -> postAnswers(server, call));
    }

    static BackendServer.Reply level(BackendServer server, int levelId) {
        JsonObject level = server.find("levels", "id", String.valueOf(levelId)).deepCopy();
        JsonArray units = new JsonArray();
        for (JsonElement element : server.array("units")) {
            JsonObject unit = element.getAsJsonObject();
            if (unit.get("level_id").getAsInt() == levelId) {
                units.add(unit.deepCopy());
            }
        }
        level.add("snag_units", units);
        return new BackendServer.Reply(200, level);
    }

    static BackendServer.Reply roomChecklists(BackendServer server, BackendServer.Call call) {
        JsonObject unit = server.find("units", "id", call.query.get("mapping_id"));
        if (unit == null) {
            return error(404, "No such unit.");
        }
        JsonArray checklists = new JsonArray();
        for (JsonElement element : server.array("checklists")) {
            JsonObject checklist = element.getAsJsonObject();
            if (checklist.get("room_type_id").getAsString().equals(call.query.get("room_type_id"))) {
                checklists.add(checklist(server, unit, checklist));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("checklists", checklists);
        return new BackendServer.Reply(200, reply);
    }

    static BackendServer.Reply assignedTabular(BackendServer server, BackendServer.Call call) {
        JsonObject unit = server.find("units", "id", call.query.get("q[mapping_id_eq]"));
        JsonObject checklist = server.find("checklists", "id", call.query.get("q[checklist_id_eq]"));
        if (unit == null || checklist == null) {
            return error(404, "No such unit or checklist.");
        }
        JsonArray checklists = new JsonArray();
        checklists.add(checklist(server, unit, checklist));
        JsonObject reply = new JsonObject();
        reply.add("snag_checklists", checklists);
        return new BackendServer.Reply(200, reply);
    }

    /** A checklist of a unit with its questions sorted by their state and the counts of each. */
    public static JsonObject checklist(BackendServer server, JsonObject unit, JsonObject checklist) {
        JsonObject reply = checklist.deepCopy();
        Map<String, JsonArray> lists = new LinkedHashMap<>();
        for (String state : new String[]{"pending", "wip", "complete"}) {
            lists.put(state, new JsonArray());
        }
        for (JsonElement element : server.array("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("checklist_id").getAsInt() == checklist.get("id").getAsInt()) {
                JsonObject shown = question(server, unit.get("id").getAsInt(), question);
                lists.get(shown.get("status").getAsString()).add(shown);
            }
        }
        reply.add("pending_questions", lists.get("pending"));
        reply.add("wip_questions", lists.get("wip"));
        reply.add("complete_questions", lists.get("complete"));
        reply.addProperty("pending_count", lists.get("pending").size());
        reply.addProperty("wip_count", lists.get("wip").size());
        reply.addProperty("completed_question_count", lists.get("complete").size());
        reply.addProperty("total_question_count", lists.get("pending").size() + lists.get("wip").size() + lists.get("complete").size());
        return reply;
    }

    /** A question as the app reads it, with the last answer given in the unit and its state. */
    static JsonObject question(BackendServer server, int unitId, JsonObject question) {
        int id = question.get("id").getAsInt();
        JsonObject shown = new JsonObject();
        shown.addProperty("id", id);
        shown.addProperty("checklist_id", question.get("checklist_id").getAsInt());
        shown.addProperty("qtype", "multiple");
        shown.addProperty("descr", question.get("text").getAsString());
        shown.addProperty("img_mandatory", question.get("img_mandatory").getAsBoolean());
        shown.addProperty("quest_mandatory", question.get("quest_mandatory").getAsBoolean());
        shown.addProperty("quest_map_id", unitId * 1000 + id);
        JsonArray options = new JsonArray();
        for (int i = 0; i < question.getAsJsonArray("options").size(); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", optionId(id, i));
            option.addProperty("qname", question.getAsJsonArray("options").get(i).getAsString());
            option.addProperty("option_type", question.getAsJsonArray("option_types").get(i).getAsString());
            options.add(option);
        }
        shown.add("snag_quest_options", options);
        String status = "pending";
        int photos = 0;
        JsonArray history = new JsonArray();
        JsonObject last = null;
        for (JsonElement element : server.array("answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.get("question_id").getAsInt() == id && answer.get("unit_id").getAsInt() == unitId) {
                history.add(answer);
                photos += answer.getAsJsonArray("docs").size();
                if (!answer.get("answer_type").getAsString().isEmpty()) {
                    last = answer;
                }
            }
        }
        if (last != null) {
            status = "p".equals(last.get("answer_type").getAsString()) ? "complete"
                    : "n".equals(last.get("answer_type").getAsString()) ? "wip" : "pending";
            shown.add("snag_answer", last);
        }
        shown.addProperty("status", status);
        shown.add("snag_answers", history);
        shown.addProperty("img_count", String.valueOf(photos));
        return shown;
    }

    static int optionId(int questionId, int index) {
        return questionId * 10 + index + 1;
    }

    /**
     * Stores the posted answers. A "not done" answer needs a comment when the question's comment is
     * mandatory, and a photo (now or before) when its photo is; otherwise nothing is stored.
     */
    static BackendServer.Reply postAnswers(BackendServer server, BackendServer.Call call) {
        if (call.contentType == null || !call.contentType.contains("boundary=")) {
            return error(422, "A multipart body is required.");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseMultipart(call.raw, call.contentType.substring(call.contentType.indexOf("boundary=") + 9), fields, files);
        JsonArray stored = new JsonArray();
        int checklistId = 0;
        for (int i = 0; fields.containsKey("snag_answers[" + i + "][question_id]"); i++) {
            String prefix = "snag_answers[" + i + "]";
            JsonObject question = server.find("questions", "id", fields.get(prefix + "[question_id]"));
            int mapId = Integer.parseInt(fields.getOrDefault(prefix + "[quest_map_id]", "0"));
            if (question == null || mapId % 1000 != question.get("id").getAsInt() || server.find("units", "id", String.valueOf(mapId / 1000)) == null) {
                return error(422, "Unknown question in answer " + i + ".");
            }
            int questionId = question.get("id").getAsInt();
            int unitId = mapId / 1000;
            String optionType = "";
            String optionId = fields.getOrDefault(prefix + "[quest_option_id]", "");
            if (!optionId.isEmpty()) {
                int index = Integer.parseInt(optionId) - optionId(questionId, 0);
                if (index < 0 || index >= question.getAsJsonArray("option_types").size()) {
                    return error(422, "Unknown option in answer " + i + ".");
                }
                optionType = question.getAsJsonArray("option_types").get(index).getAsString();
            }
            String comments = fields.getOrDefault(prefix + "[comments]", "").trim();
            byte[] photo = files.get(prefix + "docs[" + i + "][file]");
            if ("n".equals(optionType) && question.get("quest_mandatory").getAsBoolean() && comments.isEmpty()) {
                return error(422, "A comment is required to answer \"" + question.get("text").getAsString() + "\".");
            }
            if ("n".equals(optionType) && question.get("img_mandatory").getAsBoolean() && photo == null
                    && question(server, unitId, question).get("img_count").getAsString().equals("0")) {
                return error(422, "A photo is required to answer \"" + question.get("text").getAsString() + "\".");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", server.nextId("answers") + stored.size());
            answer.addProperty("question_id", questionId);
            answer.addProperty("unit_id", unitId);
            answer.addProperty("user_id", call.user.get("id").getAsInt());
            answer.addProperty("quest_option_id", optionId.isEmpty() ? 0 : Integer.parseInt(optionId));
            answer.addProperty("answer_type", optionType);
            answer.addProperty("ans_descr", fields.getOrDefault(prefix + "[ans_descr]", ""));
            answer.addProperty("comments", comments);
            JsonArray docs = new JsonArray();
            if (photo != null) {
                JsonObject doc = new JsonObject();
                doc.addProperty("size", photo.length);
                doc.addProperty("comments", fields.getOrDefault(prefix + "docs[" + i + "][comments]", ""));
                doc.addProperty("added_from", fields.getOrDefault(prefix + "docs[" + i + "][added_from]", ""));
                docs.add(doc);
            }
            answer.add("docs", docs);
            stored.add(answer);
            checklistId = question.get("checklist_id").getAsInt();
        }
        if (stored.size() == 0) {
            return error(422, "No answers were sent.");
        }
        server.array("answers").addAll(stored);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Answers saved.");
        reply.addProperty("checklist_id", checklistId);
        reply.add("snag_answers", stored);
        return new BackendServer.Reply(200, reply);
    }

    /** Splits a multipart/form-data body into its text fields and its files (by field name). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher matcher = name.matcher(part.substring(0, headerEnd));
            if (!matcher.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (matcher.group(2) != null) {
                files.put(matcher.group(1), bytes);
            } else {
                fields.put(matcher.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static BackendServer.Reply error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return new BackendServer.Reply(status, reply);
    }
}
