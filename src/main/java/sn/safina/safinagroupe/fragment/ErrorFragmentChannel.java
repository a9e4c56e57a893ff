/*
 * Shows the channel-screen error view from the error_fragment_channel layout, choosing its title,
 * message, picture and configuration button from a StrHDPreferences.APP_ERROR value. The host
 * calls setErrorType and registerForListener with an ErrorFragmentListenerchannel before the view
 * is created. Button taps go to that listener, and initView fills the texts. The error type is
 * carried through the saved-state bundle when the fragment is recreated, but the listener is not
 * and has to be registered again.
 */
package sn.safina.safinagroupe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sn.safina.safinagroupe.R;
import sn.safina.safinagroupe.network.StrHDPreferences;

public class ErrorFragmentChannel extends Fragment {

    private StrHDPreferences.APP_ERROR mOccurredError;
    /**
     * May be null: both button handlers check it and ignore the tap if it is.
     */
    private ErrorFragmentListenerchannel mListener;

    public interface ErrorFragmentListenerchannel {
         void onRetryListener();
         void onConfigListener();
    }

    public void registerForListener(ErrorFragmentListenerchannel listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets its error type back from its saved state.
        if (savedInstanceState != null)
            mOccurredError = (StrHDPreferences.APP_ERROR) savedInstanceState.getSerializable("errorType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads, so a recreated fragment shows the same error.
        outState.putSerializable("errorType", mOccurredError);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.error_fragment_channel,container,false);
        TextView tryBtn=(TextView) view.findViewById(R.id.errorBtn);
        TextView confBtn=(TextView) view.findViewById(R.id.configBtn);

        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null) {
                    mListener.onRetryListener();
                }
            }
        });
        confBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null) {
                    mListener.onConfigListener();
                }
            }
        });
        // initView switches on mOccurredError, so setErrorType must be called, or state restored,
        // before this runs; a null value throws in the switch.
        initView(view);
        return view;
    }

    public void setErrorType(StrHDPreferences.APP_ERROR errorType) {
        mOccurredError = errorType;
    }

    private void initView(View v) {
        TextView tx = (TextView)v.findViewById(R.id.errorLabel);
        TextView eTitle = (TextView)v.findViewById(R.id.errorHeader);
        TextView eBody = (TextView)v.findViewById(R.id.errorBody);
        ImageView ePic = (ImageView)v.findViewById(R.id.errorPic);
        TextView confBtn=(TextView) v.findViewById(R.id.configBtn);
        // The configuration button starts hidden and only the grouped server and GSM cases make it
        // visible; retry is always shown.
        confBtn.setVisibility(View.GONE);

        switch(mOccurredError) {
            case NO_NETWORK_CONNECTION:
                eTitle.setText(R.string.networkErrorTitle);
                eBody.setText(R.string.networkErrorMsg);
                ePic.setBackgroundResource(R.drawable.wifi);
                break;
            // These three errors share the GSM title, message and picture, and they alone show the
            // configuration button.
            case SERVER_RESPONSE_EMPTY:
            case SERVER_NOT_REACHABLE:
            case GSM_AVAILABLE:
                eTitle.setText(R.string.gsmErrorTitle);
                eBody.setText(R.string.gsmErrorMsg);
                ePic.setBackgroundResource(R.drawable.wifi);
                //configuration
                confBtn.setVisibility(View.VISIBLE);
                break;
            // Errors not listed get generic texts and keep the picture from the layout.
            default:
                eTitle.setText(R.string.unknownErrorTitle);
                eBody.setText(R.string.unknownErrorMsg);
                break;
        }
        // After the case-specific texts, the label shows the error's toString text.
        tx.setText(mOccurredError.toString());
    }
}
