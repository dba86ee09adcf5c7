/*
 * Callback set mirroring Activity lifecycle methods plus back press, new intents and activity
 * results, each passing the same arguments the Activity receives.
 */
package com.u8.sdk;

import android.content.Intent;

/**
 * Receives the host Activity's lifecycle events that U8SDK forwards.
 */
public interface IActivityListener {

	public void onPause();

	public void onResume();

	public void onStart();

	public void onStop();

	public void onRestart();

	public void onDestroy();

	public void onBackPressed();

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
