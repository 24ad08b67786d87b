// Endpoints of the settings screens (backend stand-in): the profile update of the personal
// details screen. (The delivery schedules the settings screen fetches are ProjectsApi's.)
package snag.backend;

import com.google.gson.JsonObject;

public class SettingsApi {

    public static void register(BackendServer server) {
        server.route("PUT", "/users", false, call -> updateProfile(server, call));
    }

    /** Saves name, email and mobile of the user whose API key is the token; the next account fetch returns them. */
    static BackendServer.Reply updateProfile(BackendServer server, BackendServer.Call call) {
        JsonObject user = server.findUser("spree_api_key", call.query.get("token"));
        if (user == null) {
            return new BackendServer.Reply(401, error("You are not signed in."));
        }
        JsonObject fields = call.body != null && call.body.has("user") ? call.body.getAsJsonObject("user") : new JsonObject();
        for (String name : new String[]{"firstname", "lastname", "email", "mobile"}) {
            if (!fields.has(name) || fields.get(name).getAsString().trim().isEmpty()) {
                return new BackendServer.Reply(422, error(name + " can't be blank."));
            }
        }
        String email = fields.get("email").getAsString();
        if (!email.contains("@")) {
            return new BackendServer.Reply(422, error("Email is invalid."));
        }
        JsonObject owner = server.findUser("email", email);
        if (owner != null && owner != user) {
            return new BackendServer.Reply(422, error("Email has already been taken."));
        }
        for (String name : new String[]{"firstname", "lastname", "email", "mobile"}) {
            user.addProperty(name, fields.get(name).getAsString());
        }
        JsonObject reply = user.deepCopy();
        reply.remove("password");
        reply.remove("otp");
        return new BackendServer.Reply(200, reply);
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("error", message);
        return object;
    }
}
