/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmeto.game.room.infocard;

class ShareBase {

}
