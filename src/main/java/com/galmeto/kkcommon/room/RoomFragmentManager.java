/*
 * Process-wide singleton that holds at most two fragments and their delegates, keyed by type & 2,
 * so only slots 0 and 2 exist. addFragment registers a fragment, getFragment, hasFragment and
 * getCurrent look it up by any type with the same masked key, and visitFragments passes each
 * stored fragment to a visitor. release walks the fragments with a visitor that does nothing, then
 * drops the map and the singleton, so the next getInstance starts empty.
 */
package com.galmeto.kkcommon.room;

import android.util.SparseArray;

import com.galmeto.kkcommon.exception.InvalidImplementationException;
import com.galmeto.kkcommon.socket.MessageListener2;

public class RoomFragmentManager {
    static RoomFragmentManager instance;

    /**
     * Created only in getInstance and set to null by release; visitFragments and size check for
     * null, but the lookups do not.
     */
    SparseArray<RoomFragment> fragments;
    private SparseArray<MessageListener2> fragmentTypes = new SparseArray<>(2);
    /**
     * Stored unmasked; getCurrent applies the mask when it reads the value.
     */
    int currentType;

    public void setCurrentType(int type) {
        currentType = type;
    }

    public RoomFragment getCurrent() {
        return getFragment(RoomFragmentManager.toFragmentKey(currentType));
    }

    public static RoomFragmentManager getInstance() {
        if (instance == null) {
            synchronized (RoomFragmentManager.class) {
                if (instance == null) {
                    instance = new RoomFragmentManager();
                    instance.fragments = new SparseArray<>();
                }
            }
        }
        return instance;
    }

    public boolean hasFragment(int type) {
        return fragments.get(RoomFragmentManager.toFragmentKey(type)) != null;
    }

    public static int toFragmentKey(int type) {
        // For example, 1 maps to 0, 2 and 3 map to 2, and 6 maps to 2.
        return type & 2;
    }

    public RoomFragmentManager removeFragment(int type) {
        fragments.remove(toFragmentKey(type));
        fragmentTypes.remove(toFragmentKey(type));
        return this;
    }

    public RoomFragmentManager addFragment(RoomFragment fragment) {
        if (fragment != null) {
            // A null fragment is ignored, and a type at or below zero throws; adding to an
            // occupied slot replaces both the fragment and its delegate.
            if (fragment.getFragmentType() > 0) {
                fragmentTypes.put(toFragmentKey(fragment.getFragmentType()), fragment.getFragmentDelegate());
                fragments.put(toFragmentKey(fragment.getFragmentType()), fragment);
            } else {
                throw new InvalidImplementationException("getFragmentType()", RoomFragment.class);
            }
        }
        return this;
    }

    public RoomFragment getFragment(int type) {
        RoomFragment ret = fragments.get(toFragmentKey(type));
        // Returns null when the slot is empty.
        return ret != null ? ret : null;
    }

    public void visitFragments(FragmentVisitor visitor) {
        if (fragments != null)
            for (int i = fragments.size() - 1; i >= 0; i--) {
                int key = fragments.keyAt(i);
                visitor.visit(key, fragments.get(key));
            }
    }

    public void release() {
        // After this, the stored managers reference no map, and getInstance builds a new manager
        // with an empty map.
        this.visitFragments(new NoOpFragmentVisitor(this));
        fragments = null;
        instance = null;
    }

    public int size() {
        // Returns 0 after release.
        return fragments != null ? fragments.size() : 0;
    }

    public SparseArray<MessageListener2> getDelegates() {
        // Returns the field itself, so a change made by a caller changes the manager's delegates.
        return fragmentTypes;
    }

    public interface FragmentVisitor {
        /**
         * By default visit calls invoke, which does nothing; an implementer overrides either one,
         * and the visitors here override visit.
         */
        default void visit(int type, RoomFragment frag) {
            invoke(type, frag);
        }

        /** The same step under the name most visitors use. */
        default void invoke(int type, RoomFragment frag) {
        }
    }
}
