/*
 * Package-private class that declares no members.
 */
package com.galmeto.game.room.vr;

class VRConstants {
}
