/*
 * Receives a call's outcome: onFailure with an IOException, or onResponse with an okhttp3
 * Response.
 */
package net.jalvovia;

import java.io.IOException;

import okhttp3.Response;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
