/*
 * Runs the app's main screen as a Capacitor BridgeActivity, inheriting all its behavior unchanged.
 */
package solutions.defyne.chat;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}
