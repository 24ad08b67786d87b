// The question screens' endpoints of the backend stand-in: one checklist's questions in a unit
// with their state (pending, wip, complete, from the answers given there; see Answers), and the
// answers posted as multipart (fields "snag_answers[i][...]", photos "snag_answers[i]docs[i][file]")
// or JSON, stored so the next fetch shows them, with each photo served at its document address. A
// question's map id (quest_map_id) is unit id * 1000 + question id.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionApi {

    public static void register(BackendServer server) {
        server.route("GET", "/assigned_tabular.json", true, call -> assignedTabular(server, call));
        server.route("POST", "/snag_answers_android.json", true, call -> postAnswers(server, call));
    }

    /** One checklist of a unit's room type with its questions by state (none if it is not the room's). */
    static BackendServer.Reply assignedTabular(BackendServer server, BackendServer.Call call) {
        JsonObject unit = server.find("units", "id", call.query.get("q[mapping_id_eq]"));
        if (unit == null) {
            return error(404, "No such unit.");
        }
        JsonObject checklist = server.find("checklists", "id", call.query.get("q[checklist_id_eq]"));
        JsonArray checklists = new JsonArray();
        if (checklist != null && ChecklistApi.appliesTo(checklist, unit.get("id").getAsString(), call.query.get("q[room_type_id_eq]"))) {
            checklists.add(checklist(server, unit, checklist));
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_checklists", checklists);
        return new BackendServer.Reply(200, reply);
    }

    /** A checklist of a unit with its questions sorted by their state and the counts of each. */
    public static JsonObject checklist(BackendServer server, JsonObject unit, JsonObject checklist) {
        return Answers.checklist(server, unit.get("id").getAsString(), checklist);
    }

    /**
     * Stores the posted answers: a multipart form of "snag_answers[i][field]" fields with an
     * optional photo ("snag_answers[i]docs[i][file]", its comments and added_from), or one JSON
     * answer (a comment). A "not done" answer needs a comment when the question's comment is
     * mandatory, and a photo (now or before) when its photo is; otherwise nothing is stored.
     * Replies with the stored answers and the checklist of the last one as it now stands.
     */
    static BackendServer.Reply postAnswers(BackendServer server, BackendServer.Call call) {
        Map<Integer, JsonObject> posted = new LinkedHashMap<>();
        if (call.contentType != null && call.contentType.startsWith("multipart/")) {
            Pattern field = Pattern.compile("snag_answers\\[(\\d+)\\](docs\\[\\d+\\])?\\[(\\w+)\\]");
            for (SnagDetailApi.Part part : SnagDetailApi.parts(call)) {
                Matcher m = field.matcher(part.name);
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
                        doc.addProperty("content", Base64.getEncoder().encodeToString(part.data));
                    } else {
                        doc.addProperty(m.group(3), new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            }
        } else if (call.body != null) {
            posted.put(0, call.body);
        }
        if (posted.isEmpty()) {
            return error(422, "No answers were sent.");
        }
        int i = 0;
        for (JsonObject sent : posted.values()) {
            JsonObject question = server.find("questions", "id", Answers.text(sent, "question_id"));
            String mapText = Answers.text(sent, "quest_map_id");
            int mapId = mapText.matches("\\d+") ? Integer.parseInt(mapText) : 0;
            if (question == null || mapId % 1000 != question.get("id").getAsInt() || server.find("units", "id", String.valueOf(mapId / 1000)) == null) {
                return error(422, "Unknown question in answer " + i + ".");
            }
            String optionId = Answers.text(sent, "quest_option_id");
            String optionType = "";
            if (!optionId.isEmpty()) {
                int index = Integer.parseInt(optionId) - optionId(question.get("id").getAsInt(), 0);
                if (index < 0 || index >= question.getAsJsonArray("options").size()) {
                    return error(422, "Unknown option in answer " + i + ".");
                }
                optionType = Answers.optionType(question, index);
            }
            boolean photo = sent.has("doc") && sent.getAsJsonObject("doc").has("file_name");
            if ("n".equals(optionType) && question.has("quest_mandatory") && question.get("quest_mandatory").getAsBoolean()
                    && Answers.text(sent, "comments").trim().isEmpty()) {
                return error(422, "A comment is required to answer \"" + question.get("text").getAsString() + "\".");
            }
            if ("n".equals(optionType) && question.has("img_mandatory") && question.get("img_mandatory").getAsBoolean() && !photo
                    && Answers.question(server, String.valueOf(mapId / 1000), question, 1).get("img_count").getAsString().equals("0")) {
                return error(422, "A photo is required to answer \"" + question.get("text").getAsString() + "\".");
            }
            i++;
        }
        JsonArray stored = new JsonArray();
        JsonObject last = null;
        for (JsonObject sent : posted.values()) {
            JsonObject question = server.find("questions", "id", Answers.text(sent, "question_id"));
            int unitId = Integer.parseInt(Answers.text(sent, "quest_map_id")) / 1000;
            JsonArray docs = new JsonArray();
            JsonObject answer = Answers.store(server, call.user, question, unitId, Answers.text(sent, "quest_option_id"),
                    Answers.text(sent, "ans_descr"), Answers.text(sent, "comments").trim(), docs);
            if (sent.has("doc") && sent.getAsJsonObject("doc").has("file_name")) {
                JsonObject doc = sent.getAsJsonObject("doc");
                int docId = server.nextId("documents");
                JsonObject document = new JsonObject();
                document.addProperty("id", docId);
                document.addProperty("relation", "SnagAnswer");
                document.add("relation_id", answer.get("id"));
                document.addProperty("added_from", Answers.text(doc, "added_from"));
                document.addProperty("comments", Answers.text(doc, "comments"));
                String path = "/snag_documents/" + docId + "/" + Answers.text(doc, "file_name");
                document.addProperty("document", "https://api.inspections.example" + path);
                document.add("size", doc.get("file_size"));
                server.array("documents").add(document);
                // the photo itself, at the address given (which snag.api.base sends to the stand-in)
                byte[] bytes = Base64.getDecoder().decode(Answers.text(doc, "content"));
                server.route("GET", path, false, file -> new BackendServer.Reply(bytes));
                docs.add(document);
            }
            stored.add(answer);
            last = answer;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Answers saved.");
        reply.add("checklist_id", last.get("checklist_id"));
        reply.add("snag_answers", stored);
        JsonArray checklists = new JsonArray();
        checklists.add(Answers.checklist(server, Answers.text(last, "unit_id"), server.find("checklists", "id", Answers.text(last, "checklist_id"))));
        reply.add("snag_checklists", checklists);
        return new BackendServer.Reply(200, reply);
    }

    static int optionId(int questionId, int index) {
        return Answers.optionId(questionId, index);
    }

    static BackendServer.Reply error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return new BackendServer.Reply(status, reply);
    }
}
