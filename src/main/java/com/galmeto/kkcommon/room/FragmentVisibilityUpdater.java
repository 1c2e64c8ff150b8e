/*
 * Visitor that, in room.fragmentTransaction, shows the fragment whose slot equals
 * currentFragmentId & 2 and hides the others, turning logging on only for the shown one. For
 * example, with id 3 the slot-2 fragment is shown and the slot-0 fragment is hidden.
 */
package com.galmeto.kkcommon.room;

class FragmentVisibilityUpdater implements RoomFragmentManager.FragmentVisitor {
    private final BaseKKRoom room;

    FragmentVisibilityUpdater(BaseKKRoom room) {
        this.room = room;
    }

    @Override
    public void visit(int type, RoomFragment frag) {
        if ((room.currentFragmentId & 2) == type)
            room.fragmentTransaction.show(frag);
        else
            room.fragmentTransaction.hide(frag);
        frag.setLogEnabled(type == (room.currentFragmentId & 2));
    }
}
