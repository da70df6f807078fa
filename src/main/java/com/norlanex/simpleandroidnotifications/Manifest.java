/*
 * Holds one permission name as a constant string for other code to reference.
 */
package com.norlanex.simpleandroidnotifications;

public final class Manifest {
	
	public static final class permission {	    
		public static final String C2D_MESSAGE = "com.Company.ProductName.permission.C2D_MESSAGE"; 
	} 
}
