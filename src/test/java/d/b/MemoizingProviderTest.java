package d.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

/**
 * Checks DoubleCheck.provider: the wrapped provider is called on the first get only and its value
 * is kept, rewrapping returns the same object, and a re-entrant get ending in a different value
 * throws.
 */
public class MemoizingProviderTest {
    @Test
    public void callsTheWrappedProviderOnceAndKeepsItsValue() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> counting = () -> "value " + calls.incrementAndGet();
        Provider<Object> memo = DoubleCheck.provider(counting);
        assertEquals("value 1", memo.get());
        assertEquals("value 1", memo.get());
        assertEquals(1, calls.get());
        assertSame(memo, DoubleCheck.provider(memo));
    }

    @Test
    public void recursiveCallWithADifferentResultThrows() {
        Provider<Object>[] self = new Provider[1];
        AtomicInteger depth = new AtomicInteger();
        // The outer get sees depth 1 and calls get again; the inner one sees depth 2 and returns
        // "inner". The outer call then yields "outer inner", a different value, hence the throw.
        self[0] = DoubleCheck.provider(() -> depth.incrementAndGet() == 1 ? "outer " + self[0].get() : "inner");
        assertThrows(IllegalStateException.class, () -> self[0].get());
    }
}
