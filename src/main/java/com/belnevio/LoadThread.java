package com.belnevio;

import com.belnevio.sprite.Loading;

import org.torrovia.model.Model;

/**
 * Runs each handed-over model's onCreate off the game thread, with the Loading actor over the
 * screen until it returns.
 */
public class LoadThread extends Thread {
	private Model model;
	private Loading loading = new Loading();

	public synchronized void setModel(Model model) {
		this.model = model;
		notify();
	}

	/**
	 * Waits for setModel, then empties the slot so each handed-over model is created once; a
	 * second setModel before the take replaces the first.
	 */
	private synchronized Model takeModel() throws InterruptedException {
		while (model == null)
			wait();
		Model m = model;
		model = null;
		return m;
	}

	@Override
	public void run() {
		// An interrupt while waiting ends the thread.
		try {
			while (true) {
				Model m = takeModel();
				loading.onCollide(null);
				Model.addActor(loading);
				m.onCreate();
				Model.removeActor(loading);
			}
		} catch (InterruptedException e) {
		}
	}
}
