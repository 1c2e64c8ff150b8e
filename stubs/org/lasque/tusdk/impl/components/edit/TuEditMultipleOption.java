// Stand-in for TuSDK 2.x: the editor's options.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

import java.util.EnumSet;

public class TuEditMultipleOption {
    private final EnumSet<TuEditActionType> disabled = EnumSet.noneOf(TuEditActionType.class);

    /**
     * Only records the type in this stub, and nothing reads it; TuSDK's editor leaves that module
     * out.
     */
    public void disableModule(TuEditActionType type) {
        disabled.add(type);
    }
}
