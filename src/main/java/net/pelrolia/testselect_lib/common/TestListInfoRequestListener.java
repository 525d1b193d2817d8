/*
 * Callback that receives a test's name, details and description when info about it is requested.
 */
package net.pelrolia.testselect_lib.common;

public interface TestListInfoRequestListener {
    public void onInfoRequest(String name, String details, String description);
}
