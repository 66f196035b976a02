/*
 * Shows the shop layout and, when the buy button is pressed, runs a purchase through
 * PurchaseManager; it closes with RESULT_CHANGED only when the premium state differs afterwards.
 */
package gr.fenredor.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import gr.fenredor.video.R;

import store.PurchaseManager;

/**
 * Offers the premium effects; returns RESULT_CHANGED when a purchase changed the premium state.
 */
public class ShopActivity extends Activity
{
	public static final int REQUEST_CODE = 1001;
	public static final int RESULT_CHANGED = RESULT_FIRST_USER + 1;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_layout);
	}

	public void buttonClicked(final View v)
	{
		if(v.getId() == R.id.buy)
		{
			final PurchaseManager manager = PurchaseManager.getInstance();
			final boolean premium = manager.isPremium();
			// The answer of purchase is compared with the premium state read just before it, and
			// equal values keep the shop open with a toast.
			if(manager.purchase(this) != premium)
			{
				setResult(RESULT_CHANGED);
				finish();
			}
			else
			{
				Toast.makeText(this, "The purchase was not completed", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
