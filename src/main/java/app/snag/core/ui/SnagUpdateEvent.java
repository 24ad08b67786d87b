package app.snag.core.ui;

import org.json.JSONArray;

/**
 * Posted on the event bus by the question tabs whenever their answers change: the answers not
 * sent yet, and (offline) every checklist of the room rebuilt as JSON with those answers in it.
 * A null field means "unchanged".
 */
public class SnagUpdateEvent {
    public JSONArray checklists;
    public JSONArray answers;
}
