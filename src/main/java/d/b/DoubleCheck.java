package d.b;

import dagger.Lazy;
import javax.inject.Provider;

/**
 * A provider that memoizes the first instance returned by the wrapped provider.
 */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
  /**
   * Sentinel meaning "not yet obtained". It is a private instance, so no provider result can equal
   * it by accident.
   */
  public static final Object UNINITIALIZED = new Object();

  /** Wraps {@code provider} such that the wrapped provider is only called once. */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> provider(P provider) {
    if (provider == null) throw new NullPointerException();
    if (provider instanceof DoubleCheck) {
      // Already memoizing; no need to wrap it twice.
      return provider;
    }

    return new DoubleCheck<T>(provider);
  }

  /**
   * Volatile so the unlocked first read in get() sees a fully published result.
   */
  public volatile Object instance = UNINITIALIZED;
  public volatile Provider<T> provider;

  public DoubleCheck(Provider<T> provider) {
    this.provider = provider;
  }

  /**
   * proposed is instance after the provider call. It differs from UNINITIALIZED only if a
   * re-entrant get() already stored a value, and a different value throws.
   */
  public static Object reentrantCheck(Object proposed, Object existing) {
    boolean initialized = proposed != UNINITIALIZED;
    if (initialized && proposed != existing) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + proposed
              + " & "
              + existing
              + ". This is likely due to a circular dependency.");
    }
    return existing;
  }

  /**
   * Returns the memoized instance, obtaining it from the wrapped provider on first use.
   * @return the object returned by the provider
   */
  @Override
  public T get() {
    Object result = instance;

    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // The result goes to a local first so that a re-entrant initialization by the
          // wrapped provider, as happens with a circular dependency, can be detected.
          result = provider.get();
          reentrantCheck(instance, result);
          instance = result;
          // Once instance holds a value, provider is never read again.
          provider = null; // allow GC
        }
      }
    }

    return (T) result;
  }
}
