// Stand-in for TuSDK 2.x: the editor's modules.
package org.lasque.tusdk.modules.components.edit;

public enum TuEditActionType {
    TypeUnknow, TypeCuter, TypeFilter, TypeSticker, TypeAdjust, TypeSharpness, TypeAperture, TypeVignette,
    TypeHolyLight, TypeSmudge, TypeWipeFilter
}
