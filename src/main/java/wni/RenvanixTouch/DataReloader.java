/*
 * Single-method callback for anything whose data can be reloaded on demand.
 */
package wni.RenvanixTouch;

public interface DataReloader {
	public void reload();
}
