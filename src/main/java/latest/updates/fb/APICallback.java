/*
 * Single-method callback through which a caller receives a string result.
 */
package latest.updates.fb;

public interface APICallback {
    void getData(String result);
}
