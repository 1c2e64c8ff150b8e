/*
 * Declares an empty package-private class with no members.
 */
package com.galmeto.meshow.dynamic.adapter;

class AdapterPlaceholder {
}
