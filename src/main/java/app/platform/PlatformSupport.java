package app.platform;

/**
 * Base for runtimes without Throwable.addSuppressed: the suppressed exception is reported on the
 * error stream under its cause, so it is not lost.
 */
public class PlatformSupport
{
	public void addSuppressed(final Throwable cause, final Throwable exception)
	{
		// The stack trace also goes to System.err, so both parts stay on one stream.
		System.err.println("Suppressed by " + cause + ":");
		exception.printStackTrace();
	}
}
