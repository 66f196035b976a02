package gr.fenredor.video;

import android.app.Application;
import android.view.OrientationEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the device's orientation for the screens: the last reading, and a callback on each
 * change.
 */
public class CameraApplication extends Application
{
	public interface OrientationCallback
	{
		void onDeviceOrientationChanged(int orientation);
	}

	/**
	 * Copy-on-write, so callbacks can be added or removed while a change is being dispatched, even
	 * from inside a callback.
	 */
	private final List<OrientationCallback> callbacks = new CopyOnWriteArrayList<OrientationCallback>();
	/**
	 * Written by the listener and read by getOrientation without a lock.
	 */
	private volatile int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	OrientationEventListener orientationListener;

	@Override
	public void onCreate()
	{
		super.onCreate();
		this.orientationListener = new OrientationEventListener(this)
		{
			@Override
			public void onOrientationChanged(final int orientation)
			{
				// Degrees 0 to 359, or ORIENTATION_UNKNOWN while the device lies flat.
				CameraApplication.this.orientation = orientation;
				for(final OrientationCallback callback: CameraApplication.this.callbacks)
					callback.onDeviceOrientationChanged(orientation);
			}
		};
		this.orientationListener.enable();
	}

	/** The last orientation in degrees, or ORIENTATION_UNKNOWN while it is not known. */
	public int getOrientation()
	{
		return this.orientation;
	}

	public void addOrientationCallback(final OrientationCallback callback)
	{
		this.callbacks.add(callback);
	}

	public void removeOrientationCallback(final OrientationCallback callback)
	{
		this.callbacks.remove(callback);
	}
}
