/*
 * Shows a static screen by setting activity_propos as its content, with no state or logic.
 */
package sn.safina.safinagroupe;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ProposActivity extends ActionBarActivity  {
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propos);

    }
	
    
}
