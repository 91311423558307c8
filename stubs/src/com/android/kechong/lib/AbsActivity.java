package com.android.kechong.lib;

import android.app.Activity;

import com.android.kechong.lib.http.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the kechong library's base activity: requests handed to cancelRequest are
 * cancelled when the activity is destroyed.
 */
public class AbsActivity extends Activity {

    private final List<Request> requests = new ArrayList<>();

    public void cancelRequest(Request request) {
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        for (Request request : requests) {
            request.cancel();
        }
        requests.clear();
        super.onDestroy();
    }
}
