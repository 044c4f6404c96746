/*
 * An empty activity whose getObject hands callers its class.
 */
package com.cyrator.mehrdad;


public class home extends android.app.Activity{
    public static Class<?> getObject() {
		return home.class;
	}
}
