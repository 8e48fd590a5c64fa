package app.gesture;

/**
 * Receives the gestures that TouchGestureHandler recognises.
 */
public interface TouchCallback {
}
