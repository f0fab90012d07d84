package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google+ sharing: the builder makes a send intent with the text and the link.
 */
public class PlusShare
{
	public static final String EXTRA_CONTENT_URL = "content_url";

	public static class Builder
	{
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity)
		{
		}

		public Builder setType(String type)
		{
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text)
		{
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri uri)
		{
			intent.putExtra(EXTRA_CONTENT_URL, uri.toString());
			return this;
		}

		public Intent getIntent()
		{
			return intent;
		}
	}
}
