/*
 * Declares one asynchronous GET of /alldata that hands back the raw response.
 */
package latest.updates.fb;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;

public interface RetrofitInterface {
    @GET("/alldata")

    public void getData(Callback<Response> cb);
}
