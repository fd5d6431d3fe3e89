/*
 * Stand-in for the SMS code SDK's callback (cn.smssdk.EventHandler): the SDK calls onRegister when it is
 * registered, beforeEvent before it handles a request and afterEvent with the result.
 */
package cn.smssdk;

public class EventHandler {

    public void onRegister() {
    }

    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }
}
