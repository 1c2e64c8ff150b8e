/*
 * Visitor whose visit step does nothing; RoomFragmentManager.release passes it to visitFragments
 * before dropping its map.
 */
package com.galmeto.kkcommon.room;

class NoOpFragmentVisitor implements RoomFragmentManager.FragmentVisitor {
    private final RoomFragmentManager manager;

    NoOpFragmentVisitor(RoomFragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void visit(int type, RoomFragment frag) {
        // No operation
    }
}
