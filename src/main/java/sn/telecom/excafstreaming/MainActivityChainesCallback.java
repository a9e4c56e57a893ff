/*
 * Retrofit callback that puts the channel list from a ChainesResponse into MainActivity's Chaines
 * field and logs it. When the request fails, the field keeps its previous value.
 */
package sn.telecom.excafstreaming;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.rest.modele_channel.ChainesResponse;

class MainActivityChainesCallback implements Callback<ChainesResponse> {

    final MainActivity activity;

    MainActivityChainesCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void success(ChainesResponse chainesResponse, Response response) {
        // Code elsewhere that reads activity.Chaines sees the old value until this response has
        // arrived.
        activity.Chaines = chainesResponse.getEmbedded().getChaines();
        Log.e("**************", activity.Chaines.toString());
        Log.e("size", "size" + activity.Chaines);
        activity.showChaines();

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
