// The question detail endpoints of the backend stand-in: a question's answers, comments and
// photos in a unit (snag_quest_answer_details), one quest map (a question in a unit) with its
// answers, a room's checklist with its questions sorted by their answers (assigned_tabular),
// the user's notifications, and posting answers, comments and photos (snag_answers_android, as
// multipart or JSON), which are stored so that the next fetch shows them. A question's quest map
// id in a unit is unit id * 1000 + question id.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import snag.backend.BackendServer.Call;
import snag.backend.BackendServer.Reply;

public class SnagDetailApi {

    public final BackendServer server;

    public SnagDetailApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        SnagDetailApi api = new SnagDetailApi(server);
        server.route("GET", "/snag_quest_answer_details.json", true, api::answerDetails);
        server.route("GET", "/snag_quest_maps/{id}.json", true, api::questMap);
        server.route("GET", "/assigned_tabular.json", true, api::assignedChecklist);
        server.route("GET", "/snag_notifications.json", true, api::notifications);
        server.route("POST", "/snag_answers_android.json", true, api::postAnswers);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Reply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return new Reply(status, error);
    }

    /** The answers given to a question in a unit, oldest first. */
    public JsonArray answers(String unitId, String questionId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.array("answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (text(answer, "unit_id").equals(unitId) && text(answer, "question_id").equals(questionId)) {
                found.add(answer.deepCopy());
            }
        }
        return found;
    }

    /** A question as the app reads it in a unit: its options, quest map, status and last choice. */
    public JsonObject question(String unitId, JsonObject question, int number) {
        JsonObject copy = new JsonObject();
        copy.add("id", question.get("id"));
        copy.add("checklist_id", question.get("checklist_id"));
        copy.add("descr", question.get("text"));
        copy.addProperty("qtype", "multiple");
        copy.addProperty("qnumber", number);
        copy.addProperty("quest_level", "Snag");
        copy.addProperty("stage_id", 1);
        copy.addProperty("quest_map_id", Integer.parseInt(unitId) * 1000 + question.get("id").getAsInt());
        JsonArray options = new JsonArray();
        JsonArray names = question.getAsJsonArray("options");
        for (int i = 0; names != null && i < names.size(); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", question.get("id").getAsInt() * 10 + i + 1);
            option.add("qname", names.get(i));
            option.addProperty("option_type", i == 1 ? "n" : "p");
            options.add(option);
        }
        copy.add("snag_quest_options", options);
        JsonObject chosen = null;
        for (JsonElement element : answers(unitId, text(question, "id"))) {
            if (!text(element.getAsJsonObject(), "quest_option_id").isEmpty()) {
                chosen = element.getAsJsonObject();
            }
        }
        copy.addProperty("status", chosen == null ? "pending" : "n".equals(text(chosen, "answer_type")) ? "wip" : "complete");
        if (chosen != null) {
            JsonObject answer = new JsonObject();
            for (String field : new String[]{"id", "question_id", "quest_option_id", "ans_descr", "comments", "answer_type"}) {
                answer.add(field, chosen.get(field));
            }
            copy.add("snag_answer", answer);
        }
        return copy;
    }

    /** A checklist of a unit's room with its questions in pending, wip and complete lists. */
    public JsonObject checklist(String unitId, JsonObject checklist) {
        JsonObject copy = checklist.deepCopy();
        JsonObject lists = new JsonObject();
        for (String list : new String[]{"pending", "wip", "complete"}) {
            lists.add(list, new JsonArray());
        }
        int number = 0;
        for (JsonElement element : server.array("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (text(question, "checklist_id").equals(text(checklist, "id"))) {
                JsonObject item = question(unitId, question, ++number);
                lists.getAsJsonArray(text(item, "status")).add(item);
            }
        }
        copy.add("pending_questions", lists.get("pending"));
        copy.add("wip_questions", lists.get("wip"));
        copy.add("complete_questions", lists.get("complete"));
        copy.addProperty("total_question_count", number);
        copy.addProperty("pending_count", lists.getAsJsonArray("pending").size());
        copy.addProperty("wip_count", lists.getAsJsonArray("wip").size());
        copy.addProperty("completed_question_count", lists.getAsJsonArray("complete").size());
        return copy;
    }

    private Reply answerDetails(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("snag_answer", answers(call.query.get("mapping_id"), call.query.get("question_id")));
        reply.add("snag_requests", new JsonArray());
        return new Reply(200, reply);
    }

    private Reply questMap(Call call) {
        int id = Integer.parseInt(call.path.replaceAll(".*/(\\d+)\\.json$", "$1"));
        JsonObject question = server.find("questions", "id", String.valueOf(id % 1000));
        if (question == null || server.find("units", "id", String.valueOf(id / 1000)) == null) {
            return error(404, "No such quest map.");
        }
        JsonObject reply = question(String.valueOf(id / 1000), question, 1);
        reply.add("snag_answers", answers(String.valueOf(id / 1000), text(question, "id")));
        reply.add("requests", new JsonArray());
        return new Reply(200, reply);
    }

    private Reply assignedChecklist(Call call) {
        String unitId = call.query.get("q[mapping_id_eq]");
        JsonArray found = new JsonArray();
        JsonObject checklist = server.find("checklists", "id", call.query.get("q[checklist_id_eq]"));
        if (checklist != null && server.find("units", "id", unitId) != null
                && text(checklist, "room_type_id").equals(call.query.get("q[room_type_id_eq]"))) {
            found.add(checklist(unitId, checklist));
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

    /**
     * Stores answers: a multipart form of snag_answers[i][field] fields with an optional photo
     * (snag_answers[i]docs[i][file], its comment and source), or one JSON answer (a comment).
     * Replies with the checklist of the last answered question, as it now stands.
     */
    private Reply postAnswers(Call call) {
        Map<Integer, JsonObject> posted = new LinkedHashMap<>();
        if (call.contentType != null && call.contentType.startsWith("multipart/")) {
            for (Part part : parts(call)) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("snag_answers\\[(\\d+)\\](docs\\[\\d+\\])?\\[(\\w+)\\]").matcher(part.name);
                if (!m.matches()) {
                    continue;
                }
                JsonObject answer = posted.computeIfAbsent(Integer.parseInt(m.group(1)), i -> new JsonObject());
                if (m.group(2) == null) {
                    answer.addProperty(m.group(3), new String(part.data, StandardCharsets.UTF_8));
                } else {
                    JsonObject doc = answer.has("doc") ? answer.getAsJsonObject("doc") : new JsonObject();
                    answer.add("doc", doc);
                    if (part.filename != null) {
                        doc.addProperty("file_size", part.data.length);
                        doc.addProperty("file_name", part.filename);
                    } else {
                        doc.addProperty(m.group(3), new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            }
        } else if (call.body != null) {
            posted.put(0, call.body);
        }
        if (posted.isEmpty()) {
            return error(422, "No answer was sent.");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        String time = new SimpleDateFormat("dd MMM yy hh:mm a", Locale.US).format(new Date());
        JsonObject lastQuestion = null;
        String unitId = null;
        for (JsonObject sent : posted.values()) {
            int questMapId = sent.has("quest_map_id") ? sent.get("quest_map_id").getAsInt() : 0;
            JsonObject question = server.find("questions", "id", text(sent, "question_id"));
            if (question == null || questMapId % 1000 != question.get("id").getAsInt()
                    || server.find("units", "id", String.valueOf(questMapId / 1000)) == null) {
                return error(422, "Unknown question " + text(sent, "question_id") + " for quest map " + questMapId + ".");
            }
            unitId = String.valueOf(questMapId / 1000);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", server.nextId("answers"));
            answer.add("question_id", question.get("id"));
            answer.addProperty("unit_id", unitId);
            answer.addProperty("quest_map_id", questMapId);
            String optionId = text(sent, "quest_option_id");
            answer.addProperty("quest_option_id", optionId.isEmpty() ? null : optionId);
            if (!optionId.isEmpty()) {
                int index = Integer.parseInt(optionId) - question.get("id").getAsInt() * 10 - 1;
                if (index < 0 || index >= question.getAsJsonArray("options").size()) {
                    return error(422, "Unknown option " + optionId + ".");
                }
                answer.addProperty("answer_type", index == 1 ? "n" : "p");
                answer.add("option_name", question.getAsJsonArray("options").get(index));
            }
            answer.addProperty("ans_descr", text(sent, "ans_descr"));
            answer.addProperty("comments", text(sent, "comments"));
            answer.add("user_id", call.user.get("id"));
            answer.addProperty("user_name", text(call.user, "firstname") + " " + text(call.user, "lastname"));
            answer.addProperty("created_at", now);
            answer.addProperty("updated_at", now);
            answer.addProperty("created_time", time);
            JsonArray docs = new JsonArray();
            if (sent.has("doc") && sent.getAsJsonObject("doc").has("file_name")) {
                JsonObject doc = sent.getAsJsonObject("doc");
                int docId = server.nextId("documents");
                JsonObject stored = new JsonObject();
                stored.addProperty("id", docId);
                stored.addProperty("relation", "SnagAnswer");
                stored.add("relation_id", answer.get("id"));
                stored.addProperty("added_from", text(doc, "added_from"));
                stored.addProperty("comments", text(doc, "comments"));
                stored.addProperty("document", "https://api.inspections.example/snag_documents/" + docId + "/" + text(doc, "file_name"));
                stored.add("size", doc.get("file_size"));
                server.array("documents").add(stored);
                docs.add(stored);
            }
            answer.add("docs", docs);
            server.array("answers").add(answer);
            lastQuestion = question;
        }
        JsonObject reply = new JsonObject();
        JsonArray checklists = new JsonArray();
        checklists.add(checklist(unitId, server.find("checklists", "id", text(lastQuestion, "checklist_id"))));
        reply.add("snag_checklists", checklists);
        return new Reply(200, reply);
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    public static java.util.List<Part> parts(Call call) {
        java.util.List<Part> parts = new java.util.ArrayList<>();
        String boundary = "--" + call.contentType.replaceAll(".*boundary=", "").trim();
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = chunk.substring(0, headerEnd);
            Part part = new Part();
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            part.name = name.find() ? name.group(1) : "";
            part.filename = file.find() ? file.group(1) : null;
            String content = chunk.substring(headerEnd + 4);
            part.data = content.substring(0, Math.max(0, content.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
        }
        return parts;
    }
}
