/*
 * Value source whose consumers take one integer.
 */
package su.j2e.af.function;

public interface IntSource {

    void add(Consumer consumer);

    interface Consumer {
        void accept(int value);
    }
}
