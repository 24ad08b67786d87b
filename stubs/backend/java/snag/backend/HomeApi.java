// The main screen's endpoints of the backend stand-in: the dashboard counters, the pending / wip /
// complete lists (deep links, also stored by the offline download and sync) with their lock state,
// and the user's schedules. Everything is computed from the stored projects, towers, levels,
// units, room types, checklists, questions, answers (a question's state in a unit: see Answers),
// locks ("locked": true on a unit, room type or checklist; a unit's lock holds for all in it) and
// schedules.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeApi {

    private final BackendServer server;

    private HomeApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        HomeApi api = new HomeApi(server);
        server.route("GET", "/project_checklist_counter.json", true, api::counters);
        server.route("GET", "/units_deep_link.json", true, api::deepLinks);
        server.route("GET", "/lock_checks.json", true, api::locks);
        server.route("GET", "/my_schedules.json", true, api::mySchedules);
        server.route("GET", "/datewiseschedule.json", true, api::datewiseSchedules);
    }

    /** One question of a checklist of a room type in a unit, with its answer's status. */
    private static final class Item {
        JsonObject project, tower, level, unit, roomType, checklist, question;
        String status;

        String key(String movement) {
            String ids = unit.get("id") + "";
            if (!movement.equals("flat")) {
                ids += "/" + roomType.get("id") + "/" + checklist.get("id");
            }
            return movement.equals("question") ? ids + "/" + question.get("id") : ids;
        }
    }

    private List<Item> items(int projectId) {
        List<Item> items = new ArrayList<>();
        JsonObject project = server.find("projects", "id", String.valueOf(projectId));
        for (JsonElement u : server.array("units")) {
            Item base = new Item();
            base.project = project;
            base.unit = u.getAsJsonObject();
            base.level = server.find("levels", "id", base.unit.get("level_id").getAsString());
            base.tower = server.find("towers", "id", base.level.get("tower_id").getAsString());
            if (base.tower.get("project_id").getAsInt() != projectId) {
                continue;
            }
            for (JsonElement rt : base.unit.getAsJsonArray("room_type_ids")) {
                for (JsonObject checklist : all("checklists", "room_type_id", rt.getAsString())) {
                    for (JsonObject question : all("questions", "checklist_id", checklist.get("id").getAsString())) {
                        Item item = new Item();
                        item.project = project;
                        item.tower = base.tower;
                        item.level = base.level;
                        item.unit = base.unit;
                        item.roomType = server.find("room_types", "id", rt.getAsString());
                        item.checklist = checklist;
                        item.question = question;
                        item.status = Answers.status(server, base.unit.get("id").getAsString(), question.get("id").getAsString());
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    private List<JsonObject> all(String collection, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : server.array(collection)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && record.get(field).getAsString().equals(value)) {
                result.add(record);
            }
        }
        return result;
    }

    private List<JsonObject> userProjects(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement p : server.array("projects")) {
            for (JsonElement id : p.getAsJsonObject().getAsJsonArray("user_ids")) {
                if (id.getAsInt() == user.get("id").getAsInt()) {
                    result.add(p.getAsJsonObject());
                }
            }
        }
        return result;
    }

    private static int count(List<Item> items, String status) {
        int n = 0;
        for (Item item : items) {
            n += item.status.equals(status) ? 1 : 0;
        }
        return n;
    }

    private BackendServer.Reply counters(BackendServer.Call call) {
        JsonObject reply = new JsonObject();
        JsonObject tasks = new JsonObject();
        List<JsonObject> schedules = schedules(call.user, null, null);
        tasks.addProperty("total_count", schedules.size());
        for (String status : Arrays.asList("complete", "wip", "pending")) {
            int n = 0;
            for (JsonObject schedule : schedules) {
                n += schedule.get("current_status").getAsString().equals(status) ? 1 : 0;
            }
            tasks.addProperty(status, n);
        }
        reply.add("mytasks", tasks);
        JsonArray projects = new JsonArray();
        for (JsonObject project : userProjects(call.user)) {
            List<Item> items = items(project.get("id").getAsInt());
            JsonObject counts = new JsonObject();
            counts.add("id", project.get("id"));
            counts.add("name", project.get("name"));
            counts.addProperty("pending", count(items, "pending"));
            counts.addProperty("total_count", items.size());
            counts.addProperty("marked_done", count(items, "complete"));
            counts.addProperty("marked_notdone", count(items, "wip"));
            projects.add(counts);
        }
        reply.add("snag_project", projects);
        return new BackendServer.Reply(200, reply);
    }

    /** A project's items in one status, grouped by its movement_on, one page at a time. */
    private BackendServer.Reply deepLinks(BackendServer.Call call) {
        JsonObject project = server.find("projects", "id", call.query.get("project_id"));
        if (project == null || !userProjects(call.user).contains(project)) {
            return new BackendServer.Reply(404, error("No such project."));
        }
        String movement = project.get("movement_on").getAsString();
        String filter = call.query.get("filter");
        Map<String, List<Item>> groups = new LinkedHashMap<>();
        for (Item item : items(project.get("id").getAsInt())) {
            if (matches(call, "w[snag_entity_id_in][]", item.tower) && matches(call, "w[snag_level_id_in][]", item.level)
                    && matches(call, "w[mapping_id_in][]", item.unit) && matches(call, "w[room_type_id_in][]", item.roomType)) {
                groups.computeIfAbsent(item.key(movement), k -> new ArrayList<>()).add(item);
            }
        }
        List<JsonObject> dataset = new ArrayList<>();
        for (List<Item> group : groups.values()) {
            if (count(group, filter) > 0) {
                dataset.add(dataset(group, movement, filter));
            }
        }
        int perPage = Integer.parseInt(call.query.getOrDefault("per_page", "300"));
        int page = Integer.parseInt(call.query.getOrDefault("page_number", "1"));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(dataset.size(), page * perPage); i++) {
            pageItems.add(dataset.get(i));
        }
        JsonObject deepLink = new JsonObject();
        deepLink.addProperty("movement_on", movement);
        deepLink.addProperty("page_total", Math.max(1, (dataset.size() + perPage - 1) / perPage));
        deepLink.add("dataset", pageItems);
        JsonObject reply = new JsonObject();
        reply.add("deep_link", deepLink);
        return new BackendServer.Reply(200, reply);
    }

    /** True when the request names no ids for this filter, or names the record's id. */
    private static boolean matches(BackendServer.Call call, String filter, JsonObject record) {
        String ids = call.query.get(filter);
        return ids == null || Arrays.asList(ids.split(",")).contains(record.get("id").getAsString());
    }

    private static JsonObject dataset(List<Item> group, String movement, String filter) {
        Item first = group.get(0);
        JsonObject d = new JsonObject();
        String name = movement.equals("flat") ? first.unit.get("name").getAsString()
                : movement.equals("checklist") ? first.checklist.get("name").getAsString() : first.question.get("text").getAsString();
        d.addProperty("data_stage_name", filter);
        d.addProperty("data_count", count(group, filter));
        d.addProperty("data_name", name);
        d.addProperty("data_path_name", first.tower.get("name").getAsString() + " / " + first.level.get("name").getAsString() + " / "
                + first.unit.get("name").getAsString() + (movement.equals("flat") ? "" : " / " + first.roomType.get("name").getAsString()));
        d.add("data_project_id", first.project.get("id"));
        d.add("data_entity_id", first.tower.get("id"));
        d.add("data_level_id", first.level.get("id"));
        d.add("data_unit_id", first.unit.get("id"));
        d.addProperty("data_room_type_id", movement.equals("flat") ? "" : first.roomType.get("id").getAsString());
        d.addProperty("data_checklist_id", movement.equals("flat") ? "" : first.checklist.get("id").getAsString());
        d.addProperty("data_question_id", movement.equals("question") ? first.question.get("id").getAsString() : "");
        d.addProperty("data_stage_color", filter.equals("pending") ? "#D32F2F" : filter.equals("wip") ? "#F9A825" : "#388E3C");
        d.addProperty("pending_count", count(group, "pending"));
        d.addProperty("wip_count", count(group, "wip"));
        d.addProperty("total_question_count", group.size());
        d.addProperty("completed_question_count", count(group, "complete"));
        return d;
    }

    /** The project's units with their lock flags, and the locked checklists of their room types. */
    private BackendServer.Reply locks(BackendServer.Call call) {
        JsonArray units = new JsonArray();
        Map<String, JsonObject> byUnit = new LinkedHashMap<>();
        for (Item item : items(Integer.parseInt(call.query.get("project_id")))) {
            JsonObject unit = byUnit.get(item.unit.get("id").getAsString());
            if (unit == null) {
                unit = new JsonObject();
                unit.add("id", item.unit.get("id"));
                unit.addProperty("is_locked", String.valueOf(locked(item.unit)));
                unit.add("room_types", new JsonArray());
                byUnit.put(item.unit.get("id").getAsString(), unit);
                units.add(unit);
            }
            JsonObject roomType = null;
            for (JsonElement rt : unit.getAsJsonArray("room_types")) {
                if (rt.getAsJsonObject().get("id").equals(item.roomType.get("id"))) {
                    roomType = rt.getAsJsonObject();
                }
            }
            if (roomType == null) {
                roomType = new JsonObject();
                roomType.add("id", item.roomType.get("id"));
                roomType.addProperty("is_locked", String.valueOf(locked(item.unit) || locked(item.roomType)));
                roomType.add("checklists", new JsonArray());
                unit.getAsJsonArray("room_types").add(roomType);
            }
            JsonArray checklists = roomType.getAsJsonArray("checklists");
            boolean listed = false;
            for (JsonElement c : checklists) {
                listed |= c.getAsJsonObject().get("id").equals(item.checklist.get("id"));
            }
            if (!listed) {
                JsonObject checklist = new JsonObject();
                checklist.add("id", item.checklist.get("id"));
                checklist.addProperty("is_locked", String.valueOf(locked(item.unit) || locked(item.checklist)));
                checklists.add(checklist);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("lock_units", units);
        return new BackendServer.Reply(200, reply);
    }

    private static boolean locked(JsonObject record) {
        return record.has("locked") && record.get("locked").getAsBoolean();
    }

    /** The user's schedules, with their unit's place and stage, in a status and from a date (null: any). */
    private List<JsonObject> schedules(JsonObject user, String status, String startDate) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject s : all("schedules", "user_id", user.get("id").getAsString())) {
            if ((status == null || s.get("current_status").getAsString().equals(status))
                    && (startDate == null || s.get("start_date").getAsString().equals(startDate))) {
                JsonObject schedule = s.deepCopy();
                JsonObject unit = server.find("units", "id", s.get("unit_id").getAsString());
                JsonObject level = server.find("levels", "id", unit.get("level_id").getAsString());
                JsonObject tower = server.find("towers", "id", level.get("tower_id").getAsString());
                schedule.add("unit_name", unit.get("name"));
                schedule.add("stage_name", s.get("stage"));
                schedule.add("level_id", level.get("id"));
                schedule.add("entity_id", tower.get("id"));
                schedule.add("project_id", tower.get("project_id"));
                result.add(schedule);
            }
        }
        return result;
    }

    private BackendServer.Reply mySchedules(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        schedules(call.user, call.query.get("q[current_status_eq]"), call.query.get("q[start_date_eq]")).forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("schedules", list);
        return new BackendServer.Reply(200, reply);
    }

    private BackendServer.Reply datewiseSchedules(BackendServer.Call call) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject s : schedules(call.user, call.query.get("q[current_status_eq]"), null)) {
            byDate.computeIfAbsent(s.get("start_date").getAsString(), d -> new JsonArray()).add(s);
        }
        JsonArray days = new JsonArray();
        byDate.forEach((date, list) -> {
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            day.add("schedules", list);
            days.add(day);
        });
        JsonObject reply = new JsonObject();
        reply.add("datewise_schedules", days);
        return new BackendServer.Reply(200, reply);
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }
}
