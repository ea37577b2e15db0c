/*
 * Receives MyAPICallingClass results; each callback gets a JSONObject, success or failure.
 */
package com.cytario.elpasocitizenesd;

import org.json.JSONObject;

public interface MyAPICallingClassListener {

    void onResponse(JSONObject response);
    void onError(JSONObject response);

}
