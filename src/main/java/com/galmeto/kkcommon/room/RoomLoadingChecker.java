/*
 * Visits the room's fragments as a FragmentVisitor. Construction presets the room's isLoading to
 * true, and any visit can only clear it, so after a full pass it stays true only if every fragment
 * has its view.
 */
package com.galmeto.kkcommon.room;

/**
 * Tells the room whether all its fragments have created their views (isLoading true: all
 * created); a fragment without its view yet turns it false.
 */
class RoomLoadingChecker implements RoomFragmentManager.FragmentVisitor {

    final BaseKKRoom room;

    RoomLoadingChecker(BaseKKRoom room) {
        this.room = room;
        room.isLoading = true;
    }

    @Override
    public void visit(int type, RoomFragment fragment) {
        // A null fragment is skipped, so an empty slot never counts as still loading.
        if (fragment != null && !fragment.isViewCreated()) {
            room.isLoading = false;
        }
    }
}
