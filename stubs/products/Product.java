package products;

/**
 * Stand-in for the offers library's products: the offer shown when the app is left.
 */
public enum Product
{
	EXIT
}
