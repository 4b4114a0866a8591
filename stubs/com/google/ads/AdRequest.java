// Stand-in for the ad service's ad request; it asks for nothing.
package com.google.ads;

/**
 * This stub has no members; the library request carries ad options.
 */
public class AdRequest {
}
