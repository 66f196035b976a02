package app.compat;

import app.platform.PlatformSupport;

import java.lang.reflect.Field;

/**
 * Adds suppressed exceptions natively when the SDK that it currently executes in supports it,
 * otherwise falls back to the base implementation.
 */
public class ThrowableSuppressor extends PlatformSupport
{
	/** is SDK at minimum running version (captured when class loaded) */
	private boolean isSdkAtLeast(final int minVersion)
	{
		// A null version means the lookup failed or gave no positive value; treating it as new
		// enough makes non-Android runtimes use the native call.
		return SdkVersion.sdkInt == null	/* if unknown, assume best */
			|| SdkVersion.sdkInt >= minVersion;
	}

	@Override public void addSuppressed(final Throwable cause, final Throwable exception)
	{
		// Throwable.addSuppressed exists from API 19 onward; older devices take the base
		// implementation instead.
		if(isSdkAtLeast(19))
			cause.addSuppressed(exception);
		else
			super.addSuppressed(cause, exception);
	}

	/** lightweight reflective utility to get the SDK_INT Android field (evaluated only once when class loaded) */
	static private final class SdkVersion
	{
		private SdkVersion()
		{
			/* singleton */
		}
		public static final SdkVersion INSTANCE = new SdkVersion();

		/**
		 * Returns null rather than throwing, so class loading never fails on runtimes without
		 * android.os.Build.
		 */
		private static Integer sdkInt()
		{
			Integer result = null;

			try
			{
				/* looked up reflectively; any failure leaves the version unknown */
				final Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
				final Field field = buildVersionClass.getField("SDK_INT");
				final Object value = field.get(null);

				if(value instanceof Integer) result = (Integer) value;
			}
			catch(final Throwable ignore) {}

			// Zero or negative values are treated the same as a failed lookup.
			return(result != null && result > 0? result: null);
		}

		/**
		 * Declared after INSTANCE, so both are set once during class initialisation and never
		 * change afterwards.
		 */
		public static final Integer sdkInt = sdkInt();
	}
}
