/*
 * Retrofit callback that puts the program list from a ProgramResponse into MainActivity's
 * channelsList field and logs it. When the request fails, the field is left as it was.
 */
package sn.telecom.excafstreaming;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sn.telecom.excafstreaming.rest.modele.ProgramResponse;

class MainActivityProgramCallback implements Callback<ProgramResponse> {

    final MainActivity activity;

    MainActivityProgramCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void success(ProgramResponse programResponse, Response response) {
        // Code elsewhere that reads activity.channelsList sees the old value until this response
        // has arrived.
        activity.channelsList = programResponse.getEmbedded().getProgram();
        Log.e("**************", activity.channelsList.toString());
        Log.e("size", "size" + activity.channelsList);

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
