/*
 * Empty package-private class with no fields or methods.
 */
package com.galmeto.meshow.main.more;

class PlaceholderHolder {
}
