package com.galmeto.kkcommon.room;

/**
 * Marks the room as loading while any of its fragments has not created its view yet.
 */
class RoomLoadingChecker implements RoomFragmentManager.FragmentVisitor {

    final BaseKKRoom room;

    RoomLoadingChecker(BaseKKRoom room) {
        this.room = room;
        room.isLoading = false;
    }

    @Override
    public void visit(int type, RoomFragment fragment) {
        if (fragment != null && !fragment.isViewCreated()) {
            room.isLoading = true;
        }
    }
}
