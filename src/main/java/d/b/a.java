package d.b;

import dagger.Lazy;
import javax.inject.Provider;

/**
 * A provider that memoizes the first instance returned by the wrapped provider.
 */
public final class a<T> implements Provider<T>, Lazy<T> {
  /**
   * Sentinel meaning "not yet obtained". It is a private instance, so no provider result can equal
   * it by accident.
   */
  public static final Object c = new Object();

  /** Wraps {@code provider} such that the wrapped provider is only called once. */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> a(P provider) {
    if (provider == null) throw new NullPointerException();
    if (provider instanceof a) {
      // Already memoizing; no need to wrap it twice.
      return provider;
    }

    return new a<T>(provider);
  }

  /**
   * Volatile so the unlocked first read in get() sees a fully published result.
   */
  public volatile Object b = c;
  public volatile Provider<T> a;

  public a(Provider<T> provider) {
    this.a = provider;
  }

  /**
   * proposed is b after the provider call. It differs from c only if a re-entrant get() already
   * stored a value, and a different value throws.
   */
  public static Object a(Object proposed, Object existing) {
    boolean initialized = proposed != c;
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
    Object result = b;

    if (result == c) {
      synchronized (this) {
        result = b;
        if (result == c) {
          // The result goes to a local first so that a re-entrant initialization by the
          // wrapped provider, as happens with a circular dependency, can be detected.
          result = a.get();
          a(b, result);
          b = result;
          // Once b holds a value, a is never read again.
          a = null; // allow GC
        }
      }
    }

    return (T) result;
  }
}
