/*
 * Task callback that keeps the cards fragment it was made for.
 */
package app.launcher.cards.host;

import app.launcher.cards.CardsLoadTask;

/**
 * Hands CardsLoadTask the fragment whose cards and adapter it fills.
 */
public class CardsLoadedCallback implements CardsLoadTask.TaskCallback {
    public final CardsFragment fragment;

    public CardsLoadedCallback(CardsFragment fragment) {
        this.fragment = fragment;
    }
}
