/*
 * An empty base class that StreamModes extends.
 */
package com.galmeto.game.room.model;

public class RoomBase {
}
