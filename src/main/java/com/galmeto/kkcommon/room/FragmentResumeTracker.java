/*
 * Visitor that sets room.isLoading to true only when every fragment it visits has created its
 * view: the first visit assigns the value and later visits AND into it. Build a new tracker for
 * each pass, because firstCall is never reset.
 */
package com.galmeto.kkcommon.room;

class FragmentResumeTracker implements RoomFragmentManager.FragmentVisitor {
    private boolean firstCall;
    private final BaseKKRoom room;

    FragmentResumeTracker(BaseKKRoom room) {
        this.room = room;
        this.firstCall = true;
    }

    @Override
    public void visit(int type, RoomFragment frag) {
        if (firstCall) {
            room.isLoading = frag.isViewCreated();
            firstCall = false;
        } else {
            room.isLoading &= frag.isViewCreated();
        }
    }
}
