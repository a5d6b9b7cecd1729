/*
 * Broadcasts a single integer to the consumers added so far.
 */
package su.j2e.af.function;

import java.util.ArrayList;
import java.util.List;

public class BaseIntSource implements IntSource {

    private final List<Consumer> mConsumers = new ArrayList<>();

    @Override
    public void add(Consumer consumer) {
        mConsumers.add(consumer);
    }

    /**
     * Calls the consumers in registration order, so a consumer added twice is called twice.
     */
    public void acceptAll(int value) {
        for (Consumer consumer : mConsumers) {
            consumer.accept(value);
        }
    }
}
