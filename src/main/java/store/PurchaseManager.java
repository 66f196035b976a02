package store;

import android.app.Activity;

import billing.BillingService;

/**
 * The premium state: bought through the store's billing service; ads show only without premium.
 */
public class PurchaseManager
{
	public static final String PREMIUM = "premium_effects";

	/**
	 * A single shared instance, created when the class loads.
	 */
	private static final PurchaseManager INSTANCE = new PurchaseManager();

	public static PurchaseManager getInstance()
	{
		return INSTANCE;
	}

	public boolean isPremium()
	{
		// The billing service is asked on every call; no state is kept here.
		return BillingService.getInstance().isPurchased(PREMIUM);
	}

	public boolean adsEnabled()
	{
		// Ads are exactly the opposite of premium.
		return !isPremium();
	}

	/** Buys the premium effects; true when they are owned afterwards. */
	public boolean purchase(final Activity activity)
	{
		return BillingService.getInstance().purchase(activity, PREMIUM);
	}
}
