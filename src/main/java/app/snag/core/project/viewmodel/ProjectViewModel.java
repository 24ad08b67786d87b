/*
 * Acts as its own Volley listener for the project list response. It turns each "snag_project"
 * entry into a SnagProjects object, publishes the list through projectList, and queues a
 * ProjectListSaveTask with the same response and Gson to store it off the main thread. Request
 * errors go to NetworkUtils.showApiError.
 */
package app.snag.core.project.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.Snaggingapplication.Model.SnagProjectList.SnagProjects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.common.util.NetworkUtils;
import app.snag.core.network.ApiManager;
import app.snag.core.project.task.ProjectListSaveTask;
import tasks.TaskExecutors;

/**
 * Fetches the user's projects ("snag_project" of snag_projects.json) for the project list, and
 * hands the projects to the offline cache.
 */
public class ProjectViewModel extends AndroidViewModel implements Response.Listener<JSONObject>, Response.ErrorListener {

    public String requestTag = "GET_PROJECT_LIST";
    public ApiManager apiManager;
    public MutableLiveData<List<SnagProjects>> projectList = new MutableLiveData<>();

    public ProjectViewModel(@NonNull Application application) {
        super(application);
        apiManager = ApiManager.getInstance(application);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A response without this key is ignored: projectList keeps its last value and nothing
            // is saved.
            if (response.has("snag_project")) {
                Gson gson = new Gson();
                JSONArray array = response.getJSONArray("snag_project");
                List<SnagProjects> projects = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    projects.add(gson.fromJson(array.getJSONObject(i).toString(), SnagProjects.class));
                }
                // setValue must run on the main thread, which is where Volley delivers responses
                // by default.
                projectList.setValue(projects);
                // The task gets the whole response rather than the parsed list, so it parses the
                // projects again on its own while the list is already showing.
                TaskExecutors.getInstance().execute(new ProjectListSaveTask(this, response, gson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.showApiError(getApplication(), error);
    }
}
