package app.interfaces;

/**
 * Marks the lock set-up screens. Nothing is called through it.
 */
public interface PatternListener {
}
