/*
 * Declares an empty package-private holder class with no members.
 */
package com.galmeto.meshow.room.chat;

class EmptyChatHolder {
}
