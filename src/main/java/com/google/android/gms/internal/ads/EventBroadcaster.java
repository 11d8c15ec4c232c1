/*
 * Forwards dispatchEvent to the listeners in the given set through ListenerSet.notifyListeners,
 * casting each one to EventListener.
 */
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class EventBroadcaster extends ListenerSet implements EventListener {
  public EventBroadcaster(Set set) {
    super(set);
  }

  @Override
  public final void dispatchEvent() {
    notifyListeners(listener -> ((EventListener) listener).dispatchEvent());
  }
}
