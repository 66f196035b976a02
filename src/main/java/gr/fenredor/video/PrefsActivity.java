/*
 * A preference screen filled from the preferences XML resource when created; the framework stores
 * changed values itself.
 */
package gr.fenredor.video;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings: play_sounds, hd_video and hd_resolution.
 */
public class PrefsActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
