package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for Google+'s +1 button: a plain button that, on a click, hands its listener the +1
 * intent for the URL it was initialised with.
 */
public class PlusOneButton extends Button
{
	public static final int SIZE_STANDARD = 3;
	public static final int ANNOTATION_INLINE = 2;

	public interface OnPlusOneClickListener
	{
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context)
	{
		super(context);
		setText("+1");
	}

	public void setSize(int size)
	{
	}

	public void setAnnotation(int annotation)
	{
	}

	public void initialize(final String url, final OnPlusOneClickListener listener)
	{
		setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				listener.onPlusOneClick(new Intent("com.google.android.gms.plus.PLUS_ONE", Uri.parse(url)));
			}
		});
	}
}
