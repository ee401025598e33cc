package com.belnevio;

/** Answer of a payment started with MainActivity.egamePay. */
public interface PayLis {
	public void succed();

	public void failed();
}
