/*
 * Shows one project. onCreate reads the project_id extra, sends a getproject request through
 * PostTask and shows a progress dialog. The handlePostResponse override then renders the reply as
 * an HTML page in a WebView and dismisses that dialog.
 */
package com.ixbevo.projects;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixbevo.snyp.BaseActivity;
import com.ixbevo.snyp.PostTask;
import com.ixbevo.snyp.R;

public class ProjectScreen extends BaseActivity {
    ProgressDialog Dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup vg = (ViewGroup)findViewById(R.id.main_content);
        ViewGroup.inflate(this, R.layout.project_screen, vg);

        // A missing extra gives id 0, which is still sent to the server as the string "0".
        int id = getIntent().getIntExtra("project_id", 0);

        new PostTask(this).execute("getproject", "id", Integer.toString(id));
        Dialog = new ProgressDialog(this);
        Dialog.setMessage("Te rog sa astepti...");
        Dialog.show();
    }

    @Override
    protected void handlePostResponse(String service, String response) {
        Log.e(TAG, service + "*******" + response);
        Log.i("method", service);

        WebView webView = (WebView)findViewById(R.id.project_screen_webview);
        // The whole response string is loaded as the page, with empty base and history URLs.
        webView.loadDataWithBaseURL("", response, "text/html", "ISO-8859-1", "");

        Dialog.dismiss();
    }
}
