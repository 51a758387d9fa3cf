/*
 * Holds a single public string constant named TAG for the package.
 */
package edu.gallazo.exam2boutell;

public class Constants {

    public static final String TAG = "MATHFACTS";
}
