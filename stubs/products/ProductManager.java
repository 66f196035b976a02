package products;

import android.app.Activity;

/**
 * Stand-in for the offers library, which no registry serves: there is never an offer to show.
 */
public class ProductManager
{
	private static final ProductManager INSTANCE = new ProductManager();

	public static ProductManager getInstance()
	{
		return INSTANCE;
	}

	public ProductManager select(final Product product)
	{
		return this;
	}

	public ProductManager prepare(final Activity activity)
	{
		return this;
	}

	/** Shows the selected offer; false, as there is nothing to show. */
	public boolean show(final Activity activity)
	{
		return false;
	}
}
