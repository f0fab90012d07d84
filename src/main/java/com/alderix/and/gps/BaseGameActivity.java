package com.alderix.and.gps;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity's activity with a GameHelper for the games sign-in. Subclasses hear the outcome through
 * onSignInFailed and onSignInSucceeded, and pass activity results on to mHelper.
 */
public abstract class BaseGameActivity extends UnityPlayerActivity implements GameHelper.GameHelperListener {

	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this, this);
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	protected boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	protected ConnectionResult getSignInError() {
		return mHelper.getSignInError();
	}
}
