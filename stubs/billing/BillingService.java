package billing;

import android.content.Context;

/**
 * Stand-in for the carrier billing service, which can't be had here: it takes no payment and
 * answers every request unpaid. Only a test's own call to answerPaid may make it answer paid.
 */
public final class BillingService {
	private static boolean paid = false;

	private BillingService() {
	}

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** Asks for payment of the given item; true when paid. */
	public static boolean pay(Context context, int item) {
		return paid;
	}
}
