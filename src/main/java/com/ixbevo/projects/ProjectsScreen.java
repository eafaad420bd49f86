/*
 * Lists projects. onCreate inflates the list layout, sends a getprojects request through PostTask
 * and shows a progress dialog. handlePostResponse parses the reply as a JSON array of rows into
 * Project objects and appends a placeholder. It then binds the list to a ProjectsAdapter and wires
 * item clicks to open ProjectScreen with the chosen id.
 */
package com.ixbevo.projects;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProjectsScreen extends BaseActivity {
    ProgressDialog Dialog;
    ProjectsAdapter adapter;
    ListView projects_list;
    List<Project> projects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
        ViewGroup.inflate(this, R.layout.projects_screen, vg);

        projects_list = (ListView)findViewById(R.id.projects_list);

        new PostTask(this).execute("getprojects");
        Dialog = new ProgressDialog(this);
        Dialog.setMessage("Te rog sa astepti...");
        Dialog.show();
    }

    @Override
    protected void handlePostResponse(String service, String response) {
        Log.e(TAG, service + "*******" + response);
        Log.i("method", service);

        // A fresh list is built on each response, so a repeated reply replaces the earlier list
        // rather than appending to it.
        projects = new ArrayList<Project>();

        try {
            JSONArray jarr = new JSONArray(response);
            // The loop starts at index 1, so element 0 of the reply never becomes a project. For a
            // reply of three elements, elements 1 and 2 become projects.
            for(int index = 1; index < jarr.length(); index++) {
                // Each row is read by position: id, finished flag, image path, text. A row that is
                // shorter or holds a non-numeric id throws JSONException. That skips the remaining
                // rows, the placeholder and the adapter setup.
                projects.add(
                        new Project(
                                jarr.getJSONArray(index).getInt(0),
                                jarr.getJSONArray(index).getInt(1),
                                jarr.getJSONArray(index).getString(2),
                                jarr.getJSONArray(index).getString(3)
                        ));
                Log.i("project", "" + jarr.getJSONArray(index).getInt(0));
                Log.i("project", "" + jarr.getJSONArray(index).getInt(1));
                Log.i("project", "" + jarr.getJSONArray(index).getString(2));
                Log.i("project", "" + jarr.getJSONArray(index).getString(3));
            }
            // trailing placeholder entry with id -1, ignored on click
            projects.add(new Project(-1));

            // The placeholder is the last list item, so the adapter always has at least one entry
            // once parsing succeeds.
            adapter = new ProjectsAdapter(this, R.layout.project_item, projects);
            projects_list.setAdapter(adapter);

            projects_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is looked up in the adapter, not in the projects field. The -1
                    // check makes a tap on the placeholder do nothing.
                    if(adapter.getItem(position).getID() != -1) {
                        Intent i = new Intent(ProjectsScreen.this, ProjectScreen.class);
                        i.putExtra("project_id", adapter.getItem(position).getID());
                        // If a ProjectScreen is already in the task, the activities above it are
                        // finished before it is shown.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }
            });

            // On a JSONException no adapter is set, and the catch below dismisses the dialog.
            Dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            Dialog.dismiss();
        }
    }
}
