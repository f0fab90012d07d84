package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client. It connects, on the main looper, when the device has
 * a Google account (type "com.google"), and that account is the player. With none the connection
 * fails with SIGN_IN_REQUIRED, whose resolution is the screen that adds an account.
 */
public class GoogleApiClient
{
	public static final String ACCOUNT_TYPE = "com.google";
	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting;
	private String accountName;

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
		{
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(context, callbacks, failedListener);
		}
	}

	GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
	{
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect()
	{
		if (connecting || isConnected())
			return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				connecting = false;
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length > 0)
				{
					accountName = accounts[0].name;
					callbacks.onConnected(null);
				}
				else
				{
					Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT).putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { ACCOUNT_TYPE });
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, addAccount));
				}
			}
		});
	}

	public void disconnect()
	{
		accountName = null;
	}

	public boolean isConnected()
	{
		return accountName != null;
	}

	public boolean isConnecting()
	{
		return connecting;
	}

	/**
	 * The signed-in account, for the games stand-in; null when not connected.
	 */
	public String getAccountName()
	{
		return accountName;
	}
}
