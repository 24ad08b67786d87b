// The answers of the backend stand-in, in one shape for every endpoint that reads or stores them:
// {id, question_id, unit_id, room_type_id, checklist_id, quest_map_id, user_id, user_name,
// quest_option_id, option, option_name, answer_type ("p" done, "n" not done, "na"; empty for a
// comment alone), status ("complete", "wip" or "pending"; empty for a comment alone), ans_descr,
// comments, created_at, updated_at, created_time, docs}. A question's state in a unit is that of
// its last answer with an option (none: pending); its quest map id is unit id * 1000 + question id;
// its options' ids are question id * 10 + index + 1. Also the question and checklist as the app
// reads them in a unit, which every checklist endpoint replies with.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Answers {

    private Answers() {
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The state an answer gives its question; empty for a comment alone. */
    static String state(JsonObject answer) {
        String type = text(answer, "answer_type");
        if (type.isEmpty()) {
            return text(answer, "status");
        }
        return "p".equals(type) ? "complete" : "n".equals(type) ? "wip" : "pending";
    }

    /** The answers given to a question in a unit, oldest first. */
    static List<JsonObject> of(BackendServer server, String unitId, String questionId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array("answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (text(answer, "unit_id").equals(unitId) && text(answer, "question_id").equals(questionId)) {
                found.add(answer);
            }
        }
        return found;
    }

    /** The last answer with an option given to a question in a unit, or null. */
    static JsonObject last(BackendServer server, String unitId, String questionId) {
        JsonObject last = null;
        for (JsonObject answer : of(server, unitId, questionId)) {
            if (!state(answer).isEmpty()) {
                last = answer;
            }
        }
        return last;
    }

    static String status(BackendServer server, String unitId, String questionId) {
        JsonObject last = last(server, unitId, questionId);
        return last == null ? "pending" : state(last);
    }

    /** A checklist's questions in a unit: {total, complete, wip}. */
    static int[] counts(BackendServer server, String unitId, String checklistId) {
        int[] counts = new int[3];
        for (JsonElement element : server.array("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (text(question, "checklist_id").equals(checklistId)) {
                String status = status(server, unitId, text(question, "id"));
                counts[0]++;
                counts[1] += status.equals("complete") ? 1 : 0;
                counts[2] += status.equals("wip") ? 1 : 0;
            }
        }
        return counts;
    }

    static void addCounts(JsonObject object, int[] counts) {
        object.addProperty("total_question_count", counts[0]);
        object.addProperty("completed_question_count", counts[1]);
        object.addProperty("pending_count", counts[0] - counts[1] - counts[2]);
        object.addProperty("wip_count", counts[2]);
    }

    static int optionId(int questionId, int index) {
        return questionId * 10 + index + 1;
    }

    static String optionType(JsonObject question, int index) {
        JsonArray types = question.getAsJsonArray("option_types");
        return types != null && index < types.size() ? types.get(index).getAsString() : index == 1 ? "n" : "p";
    }

    /** A question as the app reads it in a unit: options, quest map, state, last answer, history, photos. */
    static JsonObject question(BackendServer server, String unitId, JsonObject question, int number) {
        int id = question.get("id").getAsInt();
        JsonObject shown = new JsonObject();
        shown.addProperty("id", id);
        shown.add("checklist_id", question.get("checklist_id"));
        shown.add("descr", question.get("text"));
        shown.addProperty("qtype", "multiple");
        shown.addProperty("qnumber", number);
        shown.addProperty("quest_level", "Snag");
        shown.addProperty("stage_id", 1);
        shown.addProperty("img_mandatory", question.has("img_mandatory") && question.get("img_mandatory").getAsBoolean());
        shown.addProperty("quest_mandatory", question.has("quest_mandatory") && question.get("quest_mandatory").getAsBoolean());
        shown.addProperty("quest_map_id", Integer.parseInt(unitId) * 1000 + id);
        JsonArray options = new JsonArray();
        JsonArray names = question.getAsJsonArray("options");
        for (int i = 0; names != null && i < names.size(); i++) {
            JsonObject option = new JsonObject();
            option.addProperty("id", optionId(id, i));
            option.add("qname", names.get(i));
            option.addProperty("option_type", optionType(question, i));
            options.add(option);
        }
        shown.add("snag_quest_options", options);
        JsonArray history = new JsonArray();
        int photos = 0;
        for (JsonObject answer : of(server, unitId, String.valueOf(id))) {
            history.add(answer.deepCopy());
            photos += answer.has("docs") ? answer.getAsJsonArray("docs").size() : 0;
        }
        JsonObject last = last(server, unitId, String.valueOf(id));
        shown.addProperty("status", last == null ? "pending" : state(last));
        if (last != null) {
            JsonObject answer = new JsonObject();
            for (String field : new String[]{"id", "question_id", "quest_option_id", "ans_descr", "comments", "answer_type"}) {
                answer.add(field, last.get(field));
            }
            shown.add("snag_answer", answer);
        }
        shown.add("snag_answers", history);
        shown.addProperty("img_count", String.valueOf(photos));
        return shown;
    }

    /** A checklist of a unit: all its questions, those of each state, and the counts. */
    static JsonObject checklist(BackendServer server, String unitId, JsonObject checklist) {
        JsonObject reply = checklist.deepCopy();
        JsonArray all = new JsonArray();
        JsonObject lists = new JsonObject();
        for (String state : new String[]{"pending", "wip", "complete"}) {
            lists.add(state, new JsonArray());
        }
        int number = 0;
        for (JsonElement element : server.array("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (text(question, "checklist_id").equals(text(checklist, "id"))) {
                JsonObject shown = question(server, unitId, question, ++number);
                all.add(shown);
                lists.getAsJsonArray(text(shown, "status")).add(shown);
            }
        }
        if (!reply.has("stage_id")) {
            reply.addProperty("stage_id", 1);
        }
        reply.add("snag_questions", all);
        reply.add("pending_questions", lists.get("pending"));
        reply.add("wip_questions", lists.get("wip"));
        reply.add("complete_questions", lists.get("complete"));
        addCounts(reply, counts(server, unitId, text(checklist, "id")));
        return reply;
    }

    /**
     * Stores an answer to a question in a unit (optionId empty: a comment alone) and returns it;
     * null when the option is not one of the question's.
     */
    static JsonObject store(BackendServer server, JsonObject user, JsonObject question, int unitId, String optionId,
                            String ansDescr, String comments, JsonArray docs) {
        int questionId = question.get("id").getAsInt();
        JsonObject checklist = server.find("checklists", "id", text(question, "checklist_id"));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", server.nextId("answers"));
        answer.addProperty("question_id", questionId);
        answer.addProperty("unit_id", unitId);
        // a user's own checklist may be the flat's, with no room type
        answer.addProperty("room_type_id", text(checklist, "room_type_id").matches("\\d+") ? checklist.get("room_type_id").getAsInt() : 0);
        answer.addProperty("checklist_id", question.get("checklist_id").getAsInt());
        answer.addProperty("quest_map_id", unitId * 1000 + questionId);
        answer.add("user_id", user.get("id"));
        answer.addProperty("user_name", text(user, "firstname") + " " + text(user, "lastname"));
        if (optionId.isEmpty()) {
            answer.add("quest_option_id", null);
            answer.addProperty("option", "");
            answer.addProperty("answer_type", "");
        } else {
            int index = Integer.parseInt(optionId) - optionId(questionId, 0);
            if (index < 0 || index >= question.getAsJsonArray("options").size()) {
                return null;
            }
            answer.addProperty("quest_option_id", Integer.parseInt(optionId));
            answer.add("option", question.getAsJsonArray("options").get(index));
            answer.addProperty("answer_type", optionType(question, index));
        }
        answer.add("option_name", answer.get("option"));
        answer.addProperty("status", state(answer));
        answer.addProperty("ans_descr", ansDescr);
        answer.addProperty("comments", comments);
        answer.addProperty("created_at", now.toString());
        answer.addProperty("updated_at", now.toString());
        answer.addProperty("created_time", now.format(DateTimeFormatter.ofPattern("dd MMM yy hh:mm a", Locale.US)));
        answer.add("docs", docs);
        server.array("answers").add(answer);
        return answer;
    }
}
