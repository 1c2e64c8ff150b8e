/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.galmeto.kkplugin.room.animation;

class EmptyHolder {
}
