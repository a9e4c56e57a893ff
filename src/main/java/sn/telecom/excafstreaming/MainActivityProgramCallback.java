/*
 * Retrofit callback that puts the program list from a ProgramResponse into MainActivity's
 * programList field and logs it. When the request fails, the field is left as it was.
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
        // Code elsewhere that reads activity.programList sees the old value until this response
        // has arrived.
        activity.programList = programResponse.getEmbedded().getProgram();
        Log.e("**************", activity.programList.toString());
        Log.e("size", "size" + activity.programList);

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
