/*
 * Any outcome of the chooser, including a cancel, finishes this activity. Only RESULT_OK starts
 * MainActivity, and the picked URI is passed as the string extra "pathname". The request code 1 is
 * not checked.
 */
package com.quarifen.ghostcameraprank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher: asks for a picture, then opens MainActivity on it. */
public class StartActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated from saved state, so the chooser is not opened a
		// second time.
		if (savedInstanceState == null)
			startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select Contact Image"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
			startActivity(new Intent(this, MainActivity.class).putExtra("pathname", data.getData().toString()));
		finish();
	}
}
