/*
 * Counts app launches in shared preferences and offers a rating dialog once there have been at
 * least two launches and a day has passed since the first. Showing the dialog sets a flag that
 * stops every later check. The dialog offers the store page, a feedback email, or dismissal.
 */
package app.filter.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateAppHelper
{

	private static final String APP_TITLE = "Clipster Studio";
	private static final String APP_PNAME = "gr.fenredor.video";

	public static void checkRateReminder(final Context context)
	{
		final SharedPreferences prefs = context.getSharedPreferences("gr.fenredor.video", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
		{
			return;
		}

		// One editor collects the new count and first-launch time and is committed at the end, so
		// both persist even when no dialog appears.
		final SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch was recorded yet, so the current time becomes the start of
		// the one-day wait.
		if (date_firstLaunch == 0)
		{
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Show the rate dialog if ready
		if (launch_count >= 2)
		{
			// With a first launch at time T the dialog can appear from one day after T on.
			if (System.currentTimeMillis() >= date_firstLaunch + DateUtils.DAY_IN_MILLIS)
			{
				// E.g. a second launch 25 hours after the first shows the dialog; a second launch
				// after 2 hours does not, but a later launch past 24 hours does.
				showRateDialog(context, editor);
			}
		}

		editor.commit();
	}

	/**
	 * With a null editor the dialog still shows but the flag is not set, so automatic checks may
	 * show it again.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor)
	{
		if (editor != null)
		{
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Rate " + APP_TITLE);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// TextView.setWidth takes pixels, so the text's width varies with screen density.
		int maxWidth = 240;

		TextView tv = new TextView(context);

		tv.setText("Thanks for using " + APP_TITLE + ", please take a moment to rate it. " + "Thanks for your support!");
		tv.setWidth(maxWidth);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(context);
		b1.setText("I love it!");
		b1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});
		ll.addView(b1);

		Button b2 = new Button(context);
		b2.setText("Needs work!");

		b2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@studio.example" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, APP_TITLE + " Needs Improvement!");
				emailIntent.setType("plain/text");

				context.startActivity(emailIntent);
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(context);
		b3.setText("No, thanks");
		b3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}

}
