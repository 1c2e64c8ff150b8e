/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galmeto.meshow.room.openplatform.share;

class ShareReserved {
}
