// Stand-in for the store's billing service (the store app's in-app billing, not rebuilt). It keeps,
// for this device, the packs bought and not yet consumed and the prices it knows. It answers
// unpaid: no purchase completes here, nothing is owned and no price is known, unless test code
// records a purchase or a price with addPurchase or setPrice.
package store;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingService {

	/** The store's purchase screen, and the SKU it is asked to sell. */
	public static final String ACTION_BUY = "store.action.BUY";
	public static final String EXTRA_SKU = "store.extra.SKU";

	public interface PriceListener {
		void onPrices(Map<String, String> prices);
	}

	/** The store's record for one device (one application). */
	private static class Account {
		final Map<String, Integer> owned = new HashMap<String, Integer>();
		final Map<String, String> prices = new HashMap<String, String>();
	}

	private static final Map<Context, Account> accounts = new WeakHashMap<Context, Account>();

	private static Account account(Context context) {
		synchronized (accounts) {
			Context app = context.getApplicationContext();
			Account account = accounts.get(app);
			if (account == null) {
				account = new Account();
				accounts.put(app, account);
			}
			return account;
		}
	}

	/** For tests: the store records one pack of sku as bought. */
	public static void addPurchase(Context context, String sku) {
		Account account = account(context);
		synchronized (accounts) {
			Integer n = account.owned.get(sku);
			account.owned.put(sku, n == null ? 1 : n + 1);
		}
	}

	/** For tests: the store's price of sku. */
	public static void setPrice(Context context, String sku, String price) {
		Account account = account(context);
		synchronized (accounts) {
			account.prices.put(sku, price);
		}
	}

	private final Account account;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean open = true;

	/** Connects to the store. */
	public BillingService(Context context) {
		account = account(context);
	}

	/** Answers later, on the main thread, with the prices the store knows of skus (maybe none). */
	public void queryPrices(final String[] skus, final PriceListener listener) {
		main.post(new Runnable() {
			public void run() {
				Map<String, String> found = new HashMap<String, String>();
				synchronized (accounts) {
					for (String sku : skus) {
						if (account.prices.containsKey(sku)) {
							found.put(sku, account.prices.get(sku));
						}
					}
				}
				if (open) {
					listener.onPrices(found);
				}
			}
		});
	}

	/** The intent that opens the store's purchase screen for sku. */
	public Intent getBuyIntent(String sku) {
		return new Intent(ACTION_BUY).putExtra(EXTRA_SKU, sku);
	}

	/** Each SKU bought and not yet consumed, with how many of it. */
	public Map<String, Integer> getOwnedPurchases() {
		synchronized (accounts) {
			return open ? new HashMap<String, Integer>(account.owned) : new HashMap<String, Integer>();
		}
	}

	/** Uses up count packs of sku, so the store no longer reports them owned. */
	public void consume(String sku, int count) {
		synchronized (accounts) {
			Integer n = account.owned.get(sku);
			if (open && n != null) {
				if (n > count) {
					account.owned.put(sku, n - count);
				} else {
					account.owned.remove(sku);
				}
			}
		}
	}

	public void close() {
		open = false;
	}
}
