/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmeto.kkcommon.event;

class EmptyImPlaceholder {
}
