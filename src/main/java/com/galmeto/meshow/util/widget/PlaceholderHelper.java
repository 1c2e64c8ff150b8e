/*
 * Empty package-private class with no members and no behaviour.
 */
package com.galmeto.meshow.util.widget;

class PlaceholderHelper {
}
