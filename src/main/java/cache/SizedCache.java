package cache;

/**
 * A cache of at most maxSize entries.
 */
public class SizedCache<K, V>
{
	protected final int maxSize;

	public SizedCache(final int maxSize)
	{
		// The value is kept as given, without any check on its range.
		this.maxSize = maxSize;
	}
}
