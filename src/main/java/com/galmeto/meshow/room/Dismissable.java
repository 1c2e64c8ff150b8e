/*
 * Contract for objects that can be closed on request through dismiss.
 */
package com.galmeto.meshow.room;

public interface Dismissable {
    void dismiss();
}
