/*
 * Event source whose consumers take an integer event plus varargs.
 */
package su.j2e.af.function;

public interface IntEventSource {

    void add(Consumer consumer);

    interface Consumer {
        void accept(int event, Object... args);
    }
}
