/*
 * The launcher activity: on creation it starts the starter service and then the home activity.
 * initializeProcessGlobals resets starter's globals before codemodule's and rethrows any failure
 * unchecked.
 */
package com.cyrator.mehrdad;


public class main extends android.app.Activity{
    public static void initializeProcessGlobals() {
        try {
            starter._process_globals();
            codemodule._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new android.content.Intent(this, starter.class));
        startActivity(new android.content.Intent(this, home.class));
    }
}
