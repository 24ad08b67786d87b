// The question detail endpoints of the backend stand-in: a question's answers, comments, photos
// and material and labour requests in a unit (snag_quest_answer_details) and one quest map (a
// question in a unit) with its answers and requests (requests are NotificationsApi's). Answers
// are posted through QuestionApi (snag_answers_android) and kept as Answers describes. A
// question's quest map id in a unit is unit id * 1000 + question id.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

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

    /** A question as the app reads it in a unit (see Answers). */
    public JsonObject question(String unitId, JsonObject question, int number) {
        return Answers.question(server, unitId, question, number);
    }

    private Reply answerDetails(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("snag_answer", answers(call.query.get("mapping_id"), call.query.get("question_id")));
        reply.add("snag_requests", NotificationsApi.requestsOn(server, call.query.get("mapping_id"), call.query.get("question_id")));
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
        reply.add("requests", NotificationsApi.requestsOn(server, String.valueOf(id / 1000), text(question, "id")));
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
