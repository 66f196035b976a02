package billing;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the app store's billing service, which cannot be reached here. It answers unpaid:
 * a purchase is never completed, unless a test's own call to setAnswerPaid(true) makes it answer
 * paid.
 */
public class BillingService
{
	private static final BillingService INSTANCE = new BillingService();

	private final Set<String> purchased = new CopyOnWriteArraySet<String>();
	private volatile boolean answerPaid;

	public static BillingService getInstance()
	{
		return INSTANCE;
	}

	/** Asks the store to sell the product; true when the product is now owned. */
	public boolean purchase(final Activity activity, final String product)
	{
		if(this.answerPaid)
			this.purchased.add(product);
		return isPurchased(product);
	}

	public boolean isPurchased(final String product)
	{
		return this.purchased.contains(product);
	}

	/** For tests only: whether the store completes the purchases asked for from now on. */
	public void setAnswerPaid(final boolean paid)
	{
		this.answerPaid = paid;
	}
}
