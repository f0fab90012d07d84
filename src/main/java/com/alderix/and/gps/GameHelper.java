/*
 * Wraps a GoogleApiClient that is built with this object as both its connection callback and its
 * failure listener, so every connect attempt ends in onConnected or onConnectionFailed, and each
 * of those reports to the one GameHelperListener. mSignInError holds the last failed
 * ConnectionResult until a new sign-in attempt or a successful connection clears it. The owning
 * activity has to forward onActivityResult here; a resolution started under RC_RESOLVE only
 * reaches the reconnect or the failure step through that call.
 */
package com.alderix.and.gps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in through GoogleApiClient. A failed connection that has a resolution starts
 * it for a result; an OK result connects again, any other result fails the sign-in.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Request code for resolution screens. onActivityResult ignores results that carry any other
	 * code, so other screens' results pass through untouched.
	 */
	static final int RC_RESOLVE = 9001;

	Activity mActivity;
	GameHelperListener mListener;
	GoogleApiClient mGoogleApiClient;
	ConnectionResult mSignInError = null;

	public GameHelper(Activity activity, GameHelperListener listener) {
		mActivity = activity;
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(activity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	/**
	 * If the client is already connected, success is reported at once and connect is not called
	 * again. Otherwise the old error is cleared, so hasSignInError reflects only this attempt.
	 */
	public void beginUserInitiatedSignIn() {
		if (mGoogleApiClient.isConnected()) {
			mListener.onSignInSucceeded();
			return;
		}
		mSignInError = null;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mGoogleApiClient.disconnect();
	}

	public boolean hasSignInError() {
		return mSignInError != null;
	}

	public ConnectionResult getSignInError() {
		return mSignInError;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mSignInError = null;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The result is kept even when a resolution is started, so getSignInError still returns it
		// while the resolution screen is open.
		mSignInError = result;
		if (result.hasResolution()) {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			mListener.onSignInFailed();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			mListener.onSignInFailed();
		}
	}
}
