/*
 * Handles the recommended-singer request for a SingerListPage. onHttpComplete parses the JSON into
 * an AlbumList and keeps its items only when the HTTP status is 0 and the list code is 1.
 * onComplete then fills the recommend grid, or hides its section when nothing came back.
 */
package com.weltetia.app.music.adapter.online;

import java.util.ArrayList;

import org.json.JSONObject;

import android.view.View;

import com.weltetia.app.music.parse.AlbumList;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

final class RecommendCallback extends HttpResponseHandler {

    final SingerListPage owner;
    private ArrayList results = null;

    RecommendCallback(SingerListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        if (task.statusCode == 0) {
            JSONObject json = (JSONObject)task.result;

            AlbumList list = new AlbumList(json);

            if (list.code == 1) {
                results = list.items; // extract data
            }
        }

        super.onHttpComplete(task);
    }

    @Override
    public void onComplete(HttpTask task) {
        // Drops the result once the page has isFinished set, leaving its views untouched.
        if (owner.isFinished) {
            return;
        }

        if (results != null && !results.isEmpty()) {
            owner.recommendAdapter.setItems(results);
            owner.recommendSection.setVisibility(View.VISIBLE);
            owner.recommendGrid.setVisibility(View.VISIBLE);
        } else {
            // An empty or failed result hides only the section view; the grid's own visibility is
            // left as it was.
            owner.recommendSection.setVisibility(View.GONE);
        }

    }

}
