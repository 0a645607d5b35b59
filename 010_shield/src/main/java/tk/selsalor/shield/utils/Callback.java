/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package tk.selsalor.shield.utils;

public interface Callback<T> {

	void invoke(T t);

}
