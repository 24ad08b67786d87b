// The project endpoints of the backend stand-in: the signed-in user's projects as a tree (towers,
// levels, units, room types), the download list of one project, and the delivery schedules of the
// user's flats with their place. All computed from the collections projects, towers, levels,
// units, room_types and schedules.
package snag.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ProjectsApi {

    private final BackendServer server;

    private ProjectsApi(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer server) {
        ProjectsApi api = new ProjectsApi(server);
        server.route("GET", "/snag_projects.json", true, api::projects);
        server.route("GET", "/project_download_array_android.json", true, api::downloadArray);
        server.route("GET", "/snag_unit_schedules.json", true, api::schedules);
    }

    /** {"snag_project": [...]}: the projects the user is on, each with its whole tree. */
    private BackendServer.Reply projects(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject project : userProjects(call.user)) {
            list.add(tree(project));
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_project", list);
        return new BackendServer.Reply(200, reply);
    }

    /** {"download_array": [...]}: one entry per room type of each unit of the project. */
    private BackendServer.Reply downloadArray(BackendServer.Call call) {
        JsonObject project = server.find("projects", "id", call.query.get("project_id"));
        if (project == null || !onProject(call.user, project)) {
            return new BackendServer.Reply(404, error("No such project."));
        }
        JsonArray array = new JsonArray();
        for (JsonObject tower : children("towers", "project_id", project)) {
            for (JsonObject level : children("levels", "tower_id", tower)) {
                for (JsonObject unit : children("units", "level_id", level)) {
                    for (JsonElement roomId : unit.getAsJsonArray("room_type_ids")) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("projectId", project.get("id").getAsInt());
                        entry.addProperty("levelId", level.get("id").getAsInt());
                        entry.addProperty("unitId", unit.get("id").getAsInt());
                        entry.addProperty("roomId", roomId.getAsInt());
                        entry.addProperty("projectName", project.get("name").getAsString());
                        entry.addProperty("entityName", tower.get("name").getAsString());
                        entry.addProperty("levelName", level.get("name").getAsString());
                        entry.addProperty("unitName", unit.get("name").getAsString());
                        array.add(entry);
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("download_array", array);
        return new BackendServer.Reply(200, reply);
    }

    /** {"snag_unit_schedules": [...]}: the schedules of the flats of the user's projects. */
    private BackendServer.Reply schedules(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.array("schedules")) {
            JsonObject schedule = element.getAsJsonObject();
            JsonObject unit = server.find("units", "id", schedule.get("unit_id").getAsString());
            JsonObject level = server.find("levels", "id", unit.get("level_id").getAsString());
            JsonObject tower = server.find("towers", "id", level.get("tower_id").getAsString());
            JsonObject project = server.find("projects", "id", tower.get("project_id").getAsString());
            if (!onProject(call.user, project)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", schedule.get("id").getAsInt());
            row.addProperty("snag_unit_id", unit.get("id").getAsInt());
            row.addProperty("unit_name", unit.get("name").getAsString());
            row.addProperty("flat_number", unit.get("name").getAsString());
            row.addProperty("snag_project_id", project.get("id").getAsInt());
            row.addProperty("project_name", project.get("name").getAsString());
            row.addProperty("entity_id", tower.get("id").getAsInt());
            row.addProperty("entity_name", tower.get("name").getAsString());
            row.addProperty("tower_id", tower.get("id").getAsInt());
            row.addProperty("tower_name", tower.get("name").getAsString());
            // the app's block is the level (a level's list opens its flats as the "block")
            row.addProperty("block_id", level.get("id").getAsInt());
            row.addProperty("floor_name", level.get("name").getAsString());
            row.addProperty("level_id", level.get("id").getAsInt());
            row.addProperty("level_name", level.get("name").getAsString());
            row.addProperty("stage_name", schedule.get("stage").getAsString());
            row.add("stage_color", schedule.get("stage_color"));
            row.add("start_date", schedule.get("start_date"));
            row.add("due_date", schedule.get("due_date"));
            row.add("current_status", schedule.get("status"));
            row.add("checklist_ids", schedule.get("checklist_ids"));
            row.addProperty("is_locked", unit.has("locked") && unit.get("locked").getAsBoolean());
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("snag_unit_schedules", list);
        return new BackendServer.Reply(200, reply);
    }

    private List<JsonObject> userProjects(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : server.array("projects")) {
            if (onProject(user, element.getAsJsonObject())) {
                mine.add(element.getAsJsonObject());
            }
        }
        return mine;
    }

    private static boolean onProject(JsonObject user, JsonObject project) {
        return project.has("user_ids") && project.getAsJsonArray("user_ids").contains(user.get("id"));
    }

    private JsonObject tree(JsonObject project) {
        JsonObject node = named(project);
        if (project.has("user_snag")) {
            node.add("user_snag", project.get("user_snag"));
        }
        JsonArray entities = new JsonArray();
        for (JsonObject tower : children("towers", "project_id", project)) {
            JsonObject entity = named(tower);
            JsonArray levels = new JsonArray();
            for (JsonObject level : children("levels", "tower_id", tower)) {
                JsonObject levelNode = named(level);
                JsonArray units = new JsonArray();
                for (JsonObject unit : children("units", "level_id", level)) {
                    JsonObject unitNode = named(unit);
                    unitNode.addProperty("level_id", level.get("id").getAsInt());
                    unitNode.addProperty("project_id", project.get("id").getAsInt());
                    unitNode.addProperty("entity_id", tower.get("id").getAsString());
                    JsonArray roomTypes = new JsonArray();
                    for (JsonElement roomId : unit.getAsJsonArray("room_type_ids")) {
                        roomTypes.add(named(server.find("room_types", "id", roomId.getAsString())));
                    }
                    unitNode.add("room_types", roomTypes);
                    units.add(unitNode);
                }
                levelNode.add("snag_units", units);
                levels.add(levelNode);
            }
            entity.add("snag_levels", levels);
            entities.add(entity);
        }
        node.add("snag_entities", entities);
        return node;
    }

    private List<JsonObject> children(String collection, String parentField, JsonObject parent) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array(collection)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get(parentField).getAsInt() == parent.get("id").getAsInt()) {
                found.add(record);
            }
        }
        return found;
    }

    private static JsonObject named(JsonObject record) {
        JsonObject node = new JsonObject();
        node.addProperty("id", record.get("id").getAsInt());
        node.addProperty("name", record.get("name").getAsString());
        return node;
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }
}
