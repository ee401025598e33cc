package com.belnevio;

/** Answer of a payment started with MainActivity.egamePay. */
public interface PayLis {
	/**
	 * Called when BillingService.pay returns true; failed is called otherwise.
	 */
	public void succeed();

	public void failed();
}
