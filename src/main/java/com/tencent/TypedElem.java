/*
 * Exposes TIMElem's element type by returning the superclass result unchanged.
 */
package com.tencent;

final class TypedElem extends TIMElem {
    @Override
    public final TIMElemType getType() {
        return super.getType();
    }
}
